/*
 * Loads and shows an iQIYI splash ad within the scene ad framework. loadAfterInit requests the ad
 * using the position id and wait time. onSplashAdLoad keeps the returned splash and its view and
 * reports the ad as loaded. doShow wires interaction callbacks that forward to the framework
 * listener on the UI thread, then attaches the view to the banner container. Load errors and
 * timeouts both end in onLoadFailed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.iqiyicore.R;
import com.obraren.step_obraren.StringDecoder;

public final class IqiyiSplashAd extends AbstractAdLoader implements IQYNative.SplashAdListener {
    /**
     * Set only by a successful onSplashAdLoad. doShow does nothing while it is null, so calling
     * show before a load succeeds has no effect.
     */
    private IQySplash splashAd;
    /**
     * The splash's view, captured at load time. doShow adds it only when it has no parent, so a
     * second doShow call does not add it twice.
     */
    private View splashView;

    /**
     * Each of these static accessors just returns the inherited log tag or listener. The anonymous
     * callbacks in doShow reach those fields through them.
     */
    public static String getLogTagForClick(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.AD_LOG_TAG;
    }

    public static String getLogTagForShow(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.AD_LOG_TAG;
    }

    public static String getLogTagForSkip(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.AD_LOG_TAG;
    }

    public static String getLogTagForTimeOver(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.AD_LOG_TAG;
    }

    public static IAdListener getAdListenerForClickCheck(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.adListener;
    }

    public static IAdListener getAdListenerForClicked(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.adListener;
    }

    public static IAdListener getAdListenerForSkipCheck(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.adListener;
    }

    public static IAdListener getAdListenerForShowCheck(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.adListener;
    }

    public static IAdListener getAdListenerForTimeCheck(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.adListener;
    }

    public static IAdListener getAdListenerForClosedOnClick(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.adListener;
    }

    public static IAdListener getAdListenerForShowed(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.adListener;
    }

    public static IAdListener getAdListenerForVideoFinish(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.adListener;
    }

    public static IAdListener getAdListenerForSkipClosed(IqiyiSplashAd iqiyiSplashAd) {
        return iqiyiSplashAd.adListener;
    }

    /**
     * Passes everything to AbstractAdLoader. This class keeps no state of its own until a load
     * succeeds.
     */
    public IqiyiSplashAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkerParams, String str) {
        super(context, adSource, positionConfigItem, iAdListener, adWorkerParams, str);
    }

    @Override
    public void loadAfterInit() {
        // Pre-request is enabled, the position id selects the ad slot, and the inherited wait time
        // is narrowed to an int and used as the SDK load timeout.
        QyAdSlot build = QyAdSlot.newQySplashAdSlot().supportPreRequest(true).codeId(this.positionId).splashLogo(R.drawable.sceneadsdk_iqiyi_logo).timeout(Long.valueOf(this.bestWaiting).intValue()).build();
        QyClient adClient = QySdk.getAdClient();
        // If QySdk has no client, the method returns without starting a load and without calling
        // any callback.
        if (adClient != null) {
            adClient.createAdNative(this.context).loadSplashAd(build, this);
        }
    }

    @Override
    public void onSplashAdLoad(IQySplash iQySplash) {
        // A splash without a view cannot be placed on screen, so it is treated as a load error
        // with code -1 through onError.
        if (iQySplash == null || iQySplash.getSplashView() == null) {
            onError(-1);
            return;
        }
        LogUtils.logd(this.AD_LOG_TAG, StringDecoder.decode(""));
        this.splashAd = iQySplash;
        this.splashView = iQySplash.getSplashView();
        IAdListener iAdListener = this.adListener;
        if (iAdListener != null) {
            // The listener can be null; in that case the ad is still stored for doShow, but no one
            // is told it has loaded.
            iAdListener.onAdLoaded();
        }
    }

    @Override
    public void onError(int i) {
        LogUtils.logd(this.AD_LOG_TAG, StringDecoder.decode("") + i);
        // The SDK error code is logged and passed on with a null message.
        onLoadFailed(i, null);
    }

    @Override
    public void onTimeout() {
        LogUtils.logd(this.AD_LOG_TAG, StringDecoder.decode(""));
        // A timeout is reported with code -1, the same code a splash without a view gets. Only the
        // decoded message tells the two cases apart.
        onLoadFailed(-1, StringDecoder.decode(""));
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public void doShow(Activity activity) {
        IQySplash iQySplash = this.splashAd;
        if (iQySplash != null) {
            View view = this.splashView;
            if (view != null && view.getParent() == null) {
                AdWorkerParams adWorkerParams = this.params;
                // Without params or a banner container there is nowhere to put the view, so the
                // method returns before any interaction listener is set.
                if (adWorkerParams == null || adWorkerParams.getBannerContainer() == null) {
                    return;
                }
                // The interaction listener is installed before the view is added to the container.
                // Each callback logs, then posts its work to the UI thread, so framework listener
                // methods always run on the main thread.
                iQySplash.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
                    @Override
                    public void onAdClick() {
                        LogUtils.logd(IqiyiSplashAd.getLogTagForClick(IqiyiSplashAd.this), StringDecoder.decode(""));
                        ThreadUtils.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (IqiyiSplashAd.getAdListenerForClickCheck(IqiyiSplashAd.this) != null) {
                                    // A click reports onAdClicked and then onAdClosed, so the
                                    // framework treats a click as the end of the splash.
                                    IqiyiSplashAd.getAdListenerForClicked(IqiyiSplashAd.this).onAdClicked();
                                    IqiyiSplashAd.getAdListenerForClosedOnClick(IqiyiSplashAd.this).onAdClosed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.logd(IqiyiSplashAd.getLogTagForSkip(IqiyiSplashAd.this), StringDecoder.decode(""));
                        ThreadUtils.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (IqiyiSplashAd.getAdListenerForSkipCheck(IqiyiSplashAd.this) != null) {
                                    // A skip maps only to onAdClosed, with no click reported.
                                    IqiyiSplashAd.getAdListenerForSkipClosed(IqiyiSplashAd.this).onAdClosed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.logd(IqiyiSplashAd.getLogTagForTimeOver(IqiyiSplashAd.this), StringDecoder.decode(""));
                        ThreadUtils.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (IqiyiSplashAd.getAdListenerForTimeCheck(IqiyiSplashAd.this) != null) {
                                    // When the display time runs out, the SDK callback maps to
                                    // onVideoFinish, not to onAdClosed.
                                    IqiyiSplashAd.getAdListenerForVideoFinish(IqiyiSplashAd.this).onVideoFinish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logd(IqiyiSplashAd.getLogTagForShow(IqiyiSplashAd.this), StringDecoder.decode(""));
                        ThreadUtils.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (IqiyiSplashAd.getAdListenerForShowCheck(IqiyiSplashAd.this) != null) {
                                    // The show callback maps to onAdShowed, which is how the
                                    // framework learns the splash is visible.
                                    IqiyiSplashAd.getAdListenerForShowed(IqiyiSplashAd.this).onAdShowed();
                                }
                            }
                        });
                    }
                });
                // Attaching the view to the banner container is what puts the splash on screen. It
                // runs only after all the guards above have passed.
                this.params.getBannerContainer().addView(this.splashView);
            }
        }
    }
}
