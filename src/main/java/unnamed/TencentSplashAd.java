/*
 * Loads a Tencent splash ad for bidding without showing it, then shows it later in the banner
 * container from the worker params. loadBiddingAd builds a listener that forwards SDK events to
 * the IAdListener and records the eCPM on load. A no-ad error becomes a show failure if the ad had
 * already loaded; otherwise it is a load failure that moves on to the next source. reportBidWin
 * and reportBidLoss send the bid outcome to the loaded ad, and getAdvertisersInformation reads
 * advertiser data from it by reflection. doShow must follow a successful load, because showAd uses
 * splashAd directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 优量汇开屏广告
 *
 */
public class TencentSplashAd extends GdtAdLoader {

    /**
     * Created by loadBiddingAd; the bid-report methods do nothing while it is null.
     */
    private SplashAD splashAd;
    /**
     * Makes onVideoFinish fire only once, even though later ticks also pass the threshold.
     */
    private boolean videoFinished;
    /**
     * Set on load so that a later onNoAD counts as a show failure instead of a load failure.
     */
    private boolean adLoaded;

    public TencentSplashAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener,
                           AdWorkerParams adWorkerParams, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, positionId);
    }

    @Override
    protected void doShow(Activity activity) {
        showAd(activity);
    }

    private void showAd(Activity activity) {
        // Showing needs params with a container and an activity that exists and is not finishing;
        // otherwise the listener and the fail statistics receive a show failure.
        boolean isCanShow = (params != null && params.getBannerContainer() != null) &&
                !(activity == null || activity.isFinishing());

        // When params exists but its container is null, isCanShow is already false and the &&
        // short-circuits before isAttachedToWindow can be called on null.
        if (params != null) {
            isCanShow = isCanShow && params.getBannerContainer().isAttachedToWindow();
        }

        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + isCanShow);
        if (isCanShow) {
            splashAd.showAd(params.getBannerContainer());
        } else {
            LogUtils.loge(null, StringDecoder.decode(""));
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            showFailStat(StringDecoder.decode(""));
        }
    }


    /**
     * 加载开屏广告，只拉取不展示
     */
    @Override
    protected void loadBiddingAd() {
        SplashADListener splashListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded(long l) {
                updateEcpmPrice(splashAd.getECPM(), splashAd.getECPMLevel());
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // 500 is the code reported when the SDK passes no error object.
                int code = 500;
                String msg = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    msg = adError.getErrorMsg();
                }
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code +
                        StringDecoder.decode("") + msg);
                loadSucceed = false;
                if (adLoaded) {
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    showFailStat(code + StringDecoder.decode("") + msg);
                } else {
                    // Before any load succeeds, the failure is reported and loadNext hands over to
                    // the next source.
                    sendReport("", 0, 3);
                    loadFailStat(code + StringDecoder.decode("") + msg);
                    loadNext();
                }
            }

            @Override
            public void onADTick(long l) {
                // Ticks carry the remaining milliseconds, and the first tick at or below 900
                // counts as the end of the splash; for example, ticks 1900, 900 and 0 fire
                // onVideoFinish at 900 only.
                if (l <= 900) {
                    if (adListener != null && !videoFinished) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + l);
                        adListener.onVideoFinish();
                        videoFinished = true;
                    }
                }
            }
        };

        // Without a bidding id the plain constructor is used, otherwise the bidding constructor
        // receives it; 5000 is the fetch timeout in milliseconds passed to the SDK.
        if (TextUtils.isEmpty(biddingId)) {
            splashAd = new SplashAD(context, getPositionId(), splashListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashListener, 5000, null, null, biddingId);
        }
        splashAd.fetchAdOnly();
    }

    /**
     * 回传竞争失败的竞价
     */
    @Override
    protected void reportBidLoss(String winnerLevel, int winnerECPM) {
        if (splashAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId +
                    StringDecoder.decode("") + winnerLevel + StringDecoder.decode("") + winnerECPM);
            // Passes the winner's eCPM and level together with a fixed reason value of 1.
            splashAd.sendLossNotification(winnerECPM, 1, winnerLevel);
        }
    }

    @Override
    protected void reportBidWin() {
        if (splashAd != null) {
            // winEcpm is held by the base class.
            splashAd.sendWinNotification(winEcpm);
        }
    }

    /**
     * 通过反射逐层读取广告主信息
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Climbs two superclasses from the splash ad's class to a decoded field, follows three
        // more decoded fields through the objects they hold, and then invokes a decoded
        // no-argument method declared on the last object's superclass; any missing field or method
        // throws to the caller through the throws clause.
        Field wrapperField = splashAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        wrapperField.setAccessible(true);
        Object wrapper = wrapperField.get(splashAd);

        Field delegateField = wrapper.getClass().getDeclaredField(StringDecoder.decode(""));
        delegateField.setAccessible(true);

        Object delegate = delegateField.get(wrapper);
        Field implField = delegate.getClass().getDeclaredField(StringDecoder.decode(""));
        implField.setAccessible(true);
        Object impl = implField.get(delegate);

        Field adDataField = impl.getClass().getDeclaredField(StringDecoder.decode(""));
        adDataField.setAccessible(true);
        Object adData = adDataField.get(impl);
        Method infoMethod = adData.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) infoMethod.invoke(adData);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // eCPM is available because onADLoaded reads it from the SDK and passes it to
        // updateEcpmPrice.
        return true;
    }
}
