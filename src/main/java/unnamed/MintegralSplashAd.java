/*
 * Adapts a splash ad from MBSplashHandler to ActivityAdLoader, and works only when an Activity is
 * available. loadBiddingAd builds a new handler, attaches load and show listeners, then preloads.
 * It preloads by token when biddingId is set, and plainly otherwise. doShow makes the same token
 * choice when it shows the ad in the banner container from params. The lifecycle hooks forward to
 * the handler after the base class runs. Cache and preload support both depend on the activity
 * being present.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.ref.WeakReference;

public class MintegralSplashAd extends ActivityAdLoader {
    /**
     * Replaced on each successful-path loadBiddingAd and null before that. The lifecycle methods
     * check for null, but doShow calls it directly, so a show must follow a load made with an
     * Activity.
     */
    private MBSplashHandler splashHandler;

    public MintegralSplashAd(Context context, AdSource adPlatform, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkerParams, String extras) {
        super(context, adPlatform, positionConfigItem, iAdListener, adWorkerParams, extras);
    }

    @Override
    protected void doShow(Activity activity) {
        // With no params or no container, nothing is shown and no callback fires.
        if (params != null && params.getBannerContainer() != null) {
            // Gives the SDK the showing Activity through a WeakReference, so the SDK's reference
            // does not by itself keep that Activity alive.
            MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
            // An empty biddingId uses the plain show; otherwise the token is passed, which matches
            // the preLoadByToken branch in loadBiddingAd.
            if (TextUtils.isEmpty(biddingId)) {
                splashHandler.show(params.getBannerContainer());
            } else {
                splashHandler.show(params.getBannerContainer(), biddingId);
            }
        }
    }

    @Override
    public boolean isSupportCache() {
        // Both this and isSupportPreLoad hinge on activity, because the handler can only be built
        // from an Activity.
        return activity != null;
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public void destroy() {
        // destroy and onDestroy both release the handler after the base teardown.
        super.destroy();
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashHandler != null) {
            splashHandler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashHandler != null) {
            splashHandler.onPause();
        }
    }

    @Override
    protected void loadBiddingAd() {
        // Without an Activity the load fails at once: log, loadNext, stat, plus a short toast in
        // debug builds that names sceneAdId.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (SceneAdSdk.isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        splashHandler = new MBSplashHandler(activity, placeId, positionId, false, 5);
        splashHandler.setLoadTimeOut(8);
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds unitId, int i) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    // Loading only notifies onAdLoaded; no price is read on this path.
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds unitId, String msg, int i1) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadNext();
                // The stat text is the code i1 followed by msg.
                loadFailStat(i1 + StringDecoder.decode("") + msg);
            }

            @Override
            public void isSupportZoomOut(MBridgeIds unitId, boolean isSupport) {

            }
        });
        splashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds unitId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // The base onBeforeShow runs only after adListener has heard onAdShowed.
                onBeforeShow();
            }

            @Override
            public void onShowFailed(MBridgeIds unitId, String msg) {
                // The SDK gives no code here, so -1 is passed along with its message.
                notifyShowFailed(-1, msg);
            }

            @Override
            public void onAdClicked(MBridgeIds unitId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdTick(MBridgeIds unitId, long l) {
                // Countdown ticks are only logged.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + l);
            }

            @Override
            public void onDismiss(MBridgeIds unitId, int i) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i);
                if (adListener != null) {
                    // The dismiss reason i is only logged; every dismiss is reported to adListener
                    // as a close.
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds unitId) {

            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds unitId) {

            }
        });

        // The same biddingId test as in doShow picks plain or token preload, so load and show stay
        // paired.
        if (TextUtils.isEmpty(biddingId)) {
            splashHandler.preLoad();
        } else {
            splashHandler.preLoadByToken(biddingId);
        }
    }
}
