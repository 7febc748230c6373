/*
 * Wraps a self-rendered native ad from NativeUnifiedAD for the GdtAdLoader base. loadBiddingAd
 * asks for one ad; onADLoaded keeps the first one, passes its ECPM to the base, wraps it in a
 * GdtNativeAd stored in nativeAdData, and flags the load as done before telling adListener. doShow
 * attaches an event listener and calls renderNativeView, and wrapperRender fills NativeAdStyle29
 * views with the ad's app details. Bid outcomes go back to the SDK object through reportBidWin and
 * reportBidLoss, and resume and destroy are forwarded to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.GdtNativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇原生广告-自渲染
 *
 */
public class TencentNativeAd extends GdtAdLoader {
    /**
     * The raw SDK object, set in onADLoaded; the base field nativeAdData holds the GdtNativeAd
     * wrapper built from it.
     */
    private NativeUnifiedADData nativeUnifiedAd;


    public TencentNativeAd(Context context, AdSource adPlatform, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener
            iAdListener, AdWorkerParams adWorkerParams, String extras) {
        super(context, adPlatform, positionConfigItem, iAdListener, adWorkerParams, extras);
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The override only calls super, so show events go to adListener exactly as
            // AdEventListener handles them.
            nativeAdData.setAdListener(new AdEventListener(adListener, null) {

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }

            });
        }
        // Rendering is requested even when nativeAdData is null.
        renderNativeView();
    }

    /**
     * 广告竞价成功后通知广点通
     */
    @Override
    protected void reportBidWin() {
        if (nativeUnifiedAd != null) {
            // Sends the base class's winEcpm only when an ad was loaded.
            nativeUnifiedAd.sendWinNotification(winEcpm);
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks two non-public fields by name, then calls a no-argument method declared on the
        // superclass of the inner object's class, and casts the result to JSONObject. Any missing
        // member, null step or wrong type throws to the caller.
        Field field = nativeUnifiedAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);

        Object fieldValue = field.get(nativeUnifiedAd);

        Field innerField = fieldValue.getClass().getDeclaredField(StringDecoder.decode(""));
        innerField.setAccessible(true);

        Object innerData = innerField.get(fieldValue);
        Method method = innerData.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(innerData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.resume();
        }
    }

    /**
     * 应用app相关信息
     */
    public void applyAppInfo(NativeAdStyle29 adStyle29) {
        // Returns without change unless an ad is loaded and it has app info; each of the four
        // values is then read from a fresh getAppMiitInfo call.
        if (nativeUnifiedAd != null && nativeUnifiedAd.getAppMiitInfo() != null) {
            adStyle29.setAdAppVersionName(nativeUnifiedAd.getAppMiitInfo().getVersionName());
            adStyle29.setAdAppAuthorName(nativeUnifiedAd.getAppMiitInfo().getAuthorName());
            adStyle29.setAdAppPrivacyAgreement(nativeUnifiedAd.getAppMiitInfo().getPrivacyAgreement());
            adStyle29.setAdAppPermissions(nativeUnifiedAd.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    protected void loadBiddingAd() {
        NativeUnifiedAD adManager;
        NativeADUnifiedListener nativeAdUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                // An empty result only calls loadNext, with no report or load-fail stat, unlike
                // onNoAD.
                if (adList == null || adList.isEmpty()) {
                    loadNext();
                } else {
                    nativeUnifiedAd = adList.get(0);
                    // The price is stored before onAdLoaded fires, so listeners already see the
                    // ECPM.
                    updateEcpmPrice(nativeUnifiedAd.getECPM(), nativeUnifiedAd.getECPMLevel());
                    nativeAdData = new GdtNativeAd(nativeUnifiedAd, sceneAdId,
                            getSource().getSourceType(), positionId, adListener);
                    // Set before onAdLoaded so the base class treats the load as done when
                    // listeners run.
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Reports before logging and failing over; the stat text is the error code
                // followed by the message.
                sendReport("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") +
                        adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };
        // An empty biddingId builds a plain request; otherwise the token goes into the
        // constructor.
        if (TextUtils.isEmpty(biddingId)) {
            adManager = new NativeUnifiedAD(application, positionId, nativeAdUnifiedListener);
        } else {
            adManager = new NativeUnifiedAD(application, positionId, nativeAdUnifiedListener, biddingId);
        }
        // Asks for exactly one ad, which matches onADLoaded reading only index 0.
        adManager.loadData(1);
    }

    /**
     * 广告竞价失败后通知优量汇失败原因;
     *
     * @param secondPriceLossParam 胜出的广告价格
     */
    @Override
    protected void reportBidLoss(String winnerPlatform, int secondPriceLossParam) {
        if (nativeUnifiedAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() +
                    StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerPlatform + StringDecoder.decode("") + secondPriceLossParam);
            // Forwards the price and winnerPlatform from the base class with a fixed reason
            // argument of 1; nothing is sent or logged when no ad was loaded.
            nativeUnifiedAd.sendLossNotification(secondPriceLossParam, 1, winnerPlatform);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * 应用app相关信息
     */
    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        // Only NativeAdStyle29 renders get app info; every render, changed or not, then goes
        // through the base wrapper.
        if (render instanceof NativeAdStyle29) {
            NativeAdStyle29 adStyle29 = (NativeAdStyle29) render;
            applyAppInfo(adStyle29);
        }
        return super.wrapperRender(render);
    }
}
