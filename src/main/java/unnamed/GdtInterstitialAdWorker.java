/*
 * Loads and shows one full-screen interstitial ad through the com.qq.e unified interstitial SDK
 * and forwards its lifecycle to the shared IAdListener. loadBiddingAd needs an Activity from the
 * parent loader. It builds an SDK listener, creates the ad, with the bidding id when one is set,
 * and starts the full-screen load. When the ad arrives, the listener records the eCPM, sets
 * loadSucceed and signals onAdLoaded. doShow, reportBidWin, reportBidLoss and destroy all act on
 * the same interstitialAd field and do nothing while it is null, so they only take effect after
 * loadBiddingAd has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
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

/**
 * 描述	：广点通插屏广告
 *
 */
public class GdtInterstitialAdWorker extends GdtAdLoader {

    /**
     * Set only in loadBiddingAd, so it stays null until the first load call.
     */
    private UnifiedInterstitialAD interstitialAd;
    public GdtInterstitialAdWorker(Context context,
                                   AdSource adPlatform,
                                   PositionConfigBean.PositionConfigItem positionConfigItem,
                                   IAdListener adListener,
                                   AdWorkerParams slotParams,
                                   String requestId) {
        super(context, adPlatform, positionConfigItem, adListener, slotParams, requestId);
    }

    /**
     * The parent loader releases its own state first; the SDK ad is then destroyed only if a load
     * ever created it.
     */
    @Override
    public void destroy() {
        super.destroy();

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * There is no check that onADReceive has fired, only that the ad object exists, so showing
     * before the ad arrives is passed straight to the SDK.
     */
    @Override
    protected void doShow(Activity activityToShow) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activityToShow);
        }
    }

    /**
     * Reports this interstitial as a video ad to the parent's logic; onVideoComplete is forwarded
     * as onVideoFinish further down.
     */
    @Override
    protected boolean isVideo() {
        return true;
    }

    /**
     * Supported because onADReceive passes the SDK's eCPM and eCPM level to updateEcpmPrice.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Walks four levels of private fields by reflection, then calls a no-argument method on the
     * last object's superclass and casts the result to JSONObject. Field and method names come
     * from StringDecoder. Called before a load, interstitialAd is null and this throws a
     * NullPointerException; a null field value on the way does the same. A missing field or
     * method, or a non-JSONObject result, surfaces as a Throwable for the caller to handle.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // getDeclaredField sees only fields declared on that exact class, so the lookup starts two
        // levels above the ad's runtime class.
        Class<?> aClass = interstitialAd.getClass().getSuperclass().getSuperclass();
        Field apiCgiDataDolphin = aClass.getDeclaredField(StringDecoder.decode(""));
        apiCgiDataDolphin.setAccessible(true);
        Object dolphin = apiCgiDataDolphin.get(interstitialAd);

        Field apiCgiDataHermes = dolphin.getClass().getDeclaredField(StringDecoder.decode(""));
        apiCgiDataHermes.setAccessible(true);
        Object hermes = apiCgiDataHermes.get(dolphin);

        Field callbackJsonObject = hermes.getClass().getDeclaredField(StringDecoder.decode(""));
        callbackJsonObject.setAccessible(true);
        Object o = callbackJsonObject.get(hermes);

        Field jsonObject = o.getClass().getDeclaredField(StringDecoder.decode(""));
        jsonObject.setAccessible(true);
        Object o1 = jsonObject.get(o);

        // For the same reason, the method is looked up on the superclass that declares it but
        // invoked on o1 itself.
        Class<?> aClass1 = o1.getClass().getSuperclass();
        Method getJsonRepresentation = aClass1.getDeclaredMethod(StringDecoder.decode(""));
        Object o2 = getJsonRepresentation.invoke(o1);
        return (JSONObject) o2;
    }

    @Override
    protected void reportBidWin() {
        // winEcpm comes from the parent loader and is sent as the winning price.
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winEcpm);
        }
    }

    @Override
    protected void loadBiddingAd() {
        // Without an Activity the SDK ad cannot be constructed. The failure is logged, the next
        // source is tried, and the failure is recorded. In debug mode a toast also shows the scene
        // ad id with the message.
        if (activity == null) {
            String errorMessage = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, errorMessage);
            loadNext();
            loadFailStat(errorMessage);
            if (SceneAdSdk.getAdParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + errorMessage, Toast.LENGTH_SHORT).show();
            }

            return;
        }

        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));

                // The price is read before onAdLoaded so that listeners reacting to the load
                // already see the updated eCPM.
                updateEcpmPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                loadSucceed = true;
                if (GdtInterstitialAdWorker.this.adListener != null) {
                    GdtInterstitialAdWorker.this.adListener.onAdLoaded();
                }

                // The media listener is attached only after the ad is received. Of its callbacks,
                // only onVideoComplete reaches the IAdListener; the others just log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringDecoder.decode(""));

                        if (GdtInterstitialAdWorker.this.adListener != null) {
                            GdtInterstitialAdWorker.this.adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // The error text and code are appended only when adError is non-null;
                        // otherwise just the prefix is logged.
                        LogUtils.logi(null, StringDecoder.decode("") + (adError != null ? StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // Sends a report with an empty string, 0 and 3, then hands over to the next source
                // and records the failure as code, separator and message.
                sendReport("", 0, 3);
                LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));


            }

            @Override
            public void onADExposure() {
                // Exposure, not onADOpened, is the event forwarded as onAdShowed.
                LogUtils.logi(null, StringDecoder.decode(""));
                if (GdtInterstitialAdWorker.this.adListener != null) {
                    GdtInterstitialAdWorker.this.adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (GdtInterstitialAdWorker.this.adListener != null) {
                    GdtInterstitialAdWorker.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // onRewardFinish is sent before onAdClosed, in the same order as the full-screen
                // video worker.
                LogUtils.logi(null, StringDecoder.decode(""));
                if (GdtInterstitialAdWorker.this.adListener != null) {
                    GdtInterstitialAdWorker.this.adListener.onRewardFinish();
                    GdtInterstitialAdWorker.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        // TextUtils.isEmpty treats null and "" alike. Either one selects the plain constructor;
        // any other value uses the five-argument form with a null fourth argument and the bidding
        // id.
        if (TextUtils.isEmpty(biddingId)) {
            interstitialAd = new UnifiedInterstitialAD(
                    activity,
                    positionId,
                    adListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(
                    activity,
                    positionId,
                    adListener, null, biddingId);
        }
        // The load starts only after construction; every result arrives later through adListener.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected void reportBidLoss(String secBidToken, int winnerPrice) {
        if (interstitialAd != null) {
            // Logs source type, position id, token and winning price before the loss is sent to
            // the SDK with the fixed value 1.
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + secBidToken + StringDecoder.decode("") + winnerPrice);
            interstitialAd.sendLossNotification(winnerPrice, 1, secBidToken);
        }
    }
}
