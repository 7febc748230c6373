/*
 * Loads and shows a Sigmob splash ad. loadBiddingAd needs the activity held by the loader. Without
 * one it fails over at once. With one it builds a request whose fetch delay comes from
 * bestWaiting, registers a listener that maps SDK callbacks onto adListener and the load-next and
 * failure-stat helpers, and calls loadAdOnly so that loading and showing are separate steps.
 * doShow later places the loaded ad into the container taken from params.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * sigmobSDK 开屏
 */
public class SigmobSplashWorker extends SigmobBiddingLoader {

    /**
     * Assigned only by a load that had an activity; doShow does nothing while it is null or not
     * ready.
     */
    private WindSplashAD splashAd;

    public SigmobSplashWorker(Context context, AdSource platform, PositionConfigBean.PositionConfigItem params, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, platform, params, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void loadBiddingAd() {
        // The splash constructor needs an activity, so without one the load fails like an SDK
        // error: next source, failure stat, and a toast only when the SDK runs in debug mode.
        if (activity == null) {
            String logMessage = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, logMessage);
            loadNext();
            loadFailStat(logMessage);
            if (SceneAdSdk.getAdParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("")+sceneAdId+" "+logMessage, Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps the splash from being built without an activity.
            return;
        }

        // The request carries only the position id; both other arguments are null.
        WindSplashAdRequest splashRequest = new WindSplashAdRequest(positionId,null,null);
        splashRequest.setDisableAutoHideAd(false);
        // The long division truncates before the int cast, so a bestWaiting of 3500 gives a delay
        // of 3, and any value below 1000 gives 0.
        splashRequest.setFetchDelay((int) (bestWaiting / 1000L));

        splashAd = new WindSplashAD(activity, splashRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresent() {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onSplashAdClicked() {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onSplashClosed() {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onSplashAdSuccessLoad() {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError windAdError, String s) {
                // The message starts from a default and is replaced by the code plus the error
                // text when the SDK passes an error object, so a null error still yields a
                // message.
                String message = StringDecoder.decode("");
                if (windAdError != null) {
                    message = windAdError.getErrorCode() + StringDecoder.decode("")+ windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode("")+ message);
                loadNext();
                loadFailStat(message);
            }
        });

        // loadAdOnly fetches without displaying; the ad appears only when doShow is called.
        splashAd.loadAdOnly();
    }

    @Override
    protected void doShow(Activity activity) {
        // The ad is shown only when it is loaded and ready; otherwise the call returns without any
        // callback.
        if (splashAd != null && splashAd.isReady()) {
            splashAd.showAd(params.getBannerContainer());
        }
    }

}
