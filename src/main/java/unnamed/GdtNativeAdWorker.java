/*
 * Loads one GDT unified native ad for bidding, wraps it for display, and passes its lifecycle
 * calls and bidding outcome on to the SDK object. loadBiddingAd must run first. Its listener
 * stores the first returned NativeUnifiedADData in unifiedAd and builds nativeAdData, and until
 * then the bid, resume and destroy methods skip their SDK calls. When nothing is filled, or the
 * result is empty, control passes to loadNext. getAdvertisersInformation reads from unifiedAd by
 * reflection, so it also needs a finished load.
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
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

 /**
     * 广点通原生广告
     */
    public class GdtNativeAdWorker extends GdtAdLoader {

        /**
         * Holds the single ad taken from the load callback. It is null until a load succeeds, and
         * it is shared by the bid notifications, the lifecycle calls and the reflection read.
         */
        private NativeUnifiedADData unifiedAd;

        public GdtNativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdPath) {
            super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdPath);
        }

        @Override

        protected void doShow(Activity activity) {
            // A listener is attached only when a load produced nativeAdData. Its onAdShowed adds
            // nothing beyond the base behavior, and rendering below runs in either case.
            if (nativeAdData != null) {
                nativeAdData.setAdListener(new AdEventListener(adListener, null) {

                    @Override

                    public void onAdShowed() {

                        super.onAdShowed();

                    }

                });

            }



            renderNativeInteraction(activity);

        }

        @Override

        protected void reportBidWin() {

            if (unifiedAd != null) {

                // Reports the winning price kept in the inherited winEcpm. Nothing is sent when no
                // ad was loaded.
                unifiedAd.sendWinNotification(winEcpm);

            }

        }

        @Override

        protected JSONObject getAdvertisersInformation() throws Throwable {

            // 通过反射逐层读取广告内部对象并取出其信息

            Field field = unifiedAd.getClass().getDeclaredField(StringDecoder.decode(""));

            // Each step reads a declared member, possibly private, whose name comes from
            // StringDecoder, so access has to be forced. A null unifiedAd or a missing member
            // throws, and the declared Throwable leaves the handling to the caller.
            field.setAccessible(true);

            Object adInstance = field.get(unifiedAd);

            Field innerField = adInstance.getClass().getDeclaredField(StringDecoder.decode(""));

            innerField.setAccessible(true);

            Object adInstance1 = innerField.get(adInstance);

            // The final no-argument method is looked up on the superclass of the second inner
            // object, not on its own class, and its result is cast to JSONObject.
            Method fieldMethod = adInstance1.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));

            return (JSONObject) fieldMethod.invoke(adInstance1);

        }

        @Override

        protected void onDestroy() {

            super.onDestroy();

            if (unifiedAd != null) {

                // Base cleanup runs first, and then the SDK ad is released if one was loaded.
                unifiedAd.destroy();

            }

        }

        @Override

        protected void onResume() {

            super.onResume();

            if (unifiedAd != null) {

                unifiedAd.resume();

            }

        }

        @Override

        protected void loadBiddingAd() {

            //加载广告

            NativeADUnifiedListener listener = new NativeADUnifiedListener() {

                @Override

                public void onADLoaded(List<NativeUnifiedADData> nativeUnifiedADData) {

                    // Missing or empty data counts as a failed load: the next source is tried and
                    // unifiedAd is left unchanged.
                    if (nativeUnifiedADData == null || nativeUnifiedADData.isEmpty()) {

                        loadNext();

                        return;

                    }

                    // Only the first ad is used, which matches the request for one ad made by
                    // loadData below.
                    unifiedAd = nativeUnifiedADData.get(0);

                    // The price and level from the SDK feed the inherited ECPM bookkeeping before
                    // the wrapper is built and the listener is told that the ad loaded.
                    updateEcpmPrice(unifiedAd.getECPM(), unifiedAd.getECPMLevel());

                    nativeAdData = new GdtNativeAd(unifiedAd,

                            sceneAdId, getSource().getSourceType(), positionId, adListener);

                    // The ad is marked as loaded before adListener is notified, and adListener may
                    // be null.
                    loadSucceed = true;

                    if (adListener != null) {

                        adListener.onAdLoaded();

                    }

                }



                @Override

                public void onNoAD(AdError adError) {

                    // Reports the failure through sendReport with fixed arguments, then logs it,
                    // moves to the next source and records the error code and message as the
                    // failure reason.
                    sendReport("", 0, 3);

                    LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());

                    loadNext();

                    loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());

                }

            };

            //placeId 不为空时使用四参数构造

            NativeUnifiedAD mAdManager = TextUtils.isEmpty(placeId)

                    ? new NativeUnifiedAD(application, positionId, listener)

                    : new NativeUnifiedAD(application, positionId, listener, placeId);

            // Requests a single ad, and the result arrives in the listener built above.
            mAdManager.loadData(1);

        }

        @Override

        protected void reportBidLoss(String winSource, int winEcpm) {

            if (unifiedAd != null) {

                LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winSource + StringDecoder.decode("") + winEcpm);

                // Sends the winning source's name and price to the SDK together with a fixed
                // reason code. Nothing is sent when no ad loaded.
                unifiedAd.sendLossNotification(winEcpm, 1, winSource);

            }

        }

        @Override

        public boolean isSupportCalculateECPM() {
            // Always true for this worker, because the load path supplies an ECPM through
            // updateEcpmPrice.
            return true;
        }

    }
