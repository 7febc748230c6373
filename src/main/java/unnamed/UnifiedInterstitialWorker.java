/*
 * Loads and shows a GDT UnifiedInterstitialAD within the bidding flow of GdtAdLoader.
 * loadBiddingAd needs an activity. It builds the ad with or without biddingId, and its listener
 * records eCPM, sets loadSucceed and forwards load, click, exposure and close events to
 * adListener; onNoAD reports the miss and falls through to the next source. doShow, reportBidWin
 * and reportBidLoss act on the cached interstitialAd and do nothing until it exists.
 * getAdvertisersInformation walks private SDK fields by reflection to pull out a JSONObject.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class UnifiedInterstitialWorker extends GdtAdLoader {

    /**
     * 用于缓存加载成功的广告数据
     */
    private UnifiedInterstitialAD interstitialAd;

    public UnifiedInterstitialWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Parent cleanup runs first; the SDK ad is destroyed only if a load had created it.
        if (interstitialAd != null) {
            //销毁广告
            interstitialAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    @Override
    protected void reportBidWin() {
        if(interstitialAd != null){
            // winEcpm comes from the parent's bidding state and is sent to the SDK as the winning
            // price.
            interstitialAd.sendWinNotification(winEcpm);
        }
    }

    @Override
    protected void loadBiddingAd() {
        // Without an activity the interstitial cannot be built, so the request passes to the next
        // source and is recorded as failed. Debug builds also show a toast that includes the scene
        // ad id.
        if (activity == null) {
            String message = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, message);
            loadNext();
            loadFailStat(message);

            if (SceneAdSdk.getAdParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {

            /**
             * 广告数据返回
             */
            @Override
            public void onADReceive() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                //加载当前广告成功
                updateEcpmPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                // The load is marked as successful before adListener is notified.
                loadSucceed = true;

                //加载广告成功
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            /**
             * 点击
             */
            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 关闭
             */
            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            /**
             * 广告曝光
             */
            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            /**
             * 广告加载失败
             */
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorMsg());

                // Unlike the missing-activity path, a no-fill also sends a report before loadNext.
                // The failure stat message joins the SDK error code and message.
                sendReport("", 0, 3);

                loadNext();

                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        // A null or empty biddingId builds a plain request. Otherwise the five-argument
        // constructor receives biddingId, with null in its fourth slot.
        if (TextUtils.isEmpty(biddingId)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, biddingId);
        }

        // Loading starts only after the field is assigned, because the listener reads
        // interstitialAd when the ad arrives.
        interstitialAd.loadAD();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Climbs two superclasses of the ad object to reach a declared field. Each
        // getDeclaredField call sees only fields declared on that exact class, so a different SDK
        // class layout throws NoSuchFieldException. A null interstitialAd throws
        // NullPointerException, and the Throwable signature leaves all handling to the caller.
        Field gdtCountry = interstitialAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        gdtCountry.setAccessible(true);
        Object uiaad = gdtCountry.get(interstitialAd);

        Field uiaadGdtNativeExpressAdData = uiaad.getClass().getDeclaredField(StringDecoder.decode(""));
        uiaadGdtNativeExpressAdData.setAccessible(true);
        Object object = uiaadGdtNativeExpressAdData.get(uiaad);
        Field gdtWebkitParam = object.getClass().getDeclaredField(StringDecoder.decode(""));
        gdtWebkitParam.setAccessible(true);
        Object nativeExpressADView = gdtWebkitParam.get(object);
        Field gdtNativeExpressAdExtraInfo = nativeExpressADView.getClass().getDeclaredField(StringDecoder.decode(""));
        gdtNativeExpressAdExtraInfo.setAccessible(true);
        Object o = gdtNativeExpressAdExtraInfo.get(nativeExpressADView);
        // The method is looked up on the superclass of the last object and invoked with no
        // arguments. Its result is cast to JSONObject, which throws ClassCastException for any
        // other type.
        Method m = o.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        JSONObject result = (JSONObject) m.invoke(o);
        return result;
    }

    @Override
    protected void reportBidLoss(String winAdType, int winPrice) {
        if (interstitialAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winAdType + StringDecoder.decode("") + winPrice);
            // Every loss notice sends the same platform value 1, together with the winner's price
            // and ad type.
            int unionPlatform = 1;
            interstitialAd.sendLossNotification(winPrice, unionPlatform, winAdType);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Reports that this worker can compute eCPM, which matches the updateEcpmPrice call in
        // onADReceive.
        return true;
    }
}
