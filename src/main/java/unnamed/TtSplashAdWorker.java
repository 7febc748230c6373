/*
 * Loads a TTAdSdk splash ad for one ad position. When the position's icon flag is set, it also
 * sets up click-eye mode, in which the splash is animated into a small view. loadBiddingAd builds
 * the slot. Its load callback stores the ad, installs SplashClickEyeListener and the shared
 * SplashClickEyeManager when click-eye is on, and forwards load, click, show, skip and time-over
 * events to adListener. doShow later attaches the stored splash view to the banner container.
 * Errors and timeouts move on to the next source through loadNext.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;
import com.obraren.step_obraren.StringDecoder;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲开屏广告加载器
 */
public class TtSplashAdWorker extends CsjBaseAdLoader {

    private TTSplashAd splashAd;

    /**
     * Copied from the position's icon flag at construction; it decides both how the slot is sized
     * and whether click-eye is set up after load.
     */
    private boolean useClickEye;
    /**
     * Kept so that a click on the ad can remove the floating click-eye view.
     */
    private SplashClickEyeListener clickEyeListener;
    private SplashClickEyeManager clickEyeManager;

    public TtSplashAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPosition,
                            IAdListener lazyLoadAdImpLIstener, AdWorkerParams adWorkerParams, String businessType) {
        super(context, adSource, adPosition, lazyLoadAdImpLIstener, adWorkerParams, businessType);
        useClickEye = adPosition.isUseIcon();
    }

    /**
     * Runs on skip and on time-over. In click-eye mode it logs whether the device supports
     * click-eye, and in debug builds it shows that message as a toast only when support is
     * missing.
     */
    private void showUnsupportedToast() {
        if (useClickEye) {
            boolean supportSplashClickEye = TTSplashUtil.isSupportSplashClickEye();
            String logStr = StringDecoder.decode("") + supportSplashClickEye;
            LogUtils.logw(null, logStr);
            if (SceneAdSdk.isDebug() && !supportSplashClickEye) {
                Toast.makeText(context, logStr, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 全屏点睛广告展示
     */
    private void showSplashWithClickEye(TTSplashAd ad, View bannerView) {
        // Click-eye needs the worker's context to be an Activity, because the listener and the
        // manager use its content and decor views; otherwise only an error is logged.
        if (ad == null || bannerView == null) {
            return;
        }
        Context context = this.context;
        if (!(context instanceof Activity)) {
            LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            return;
        }
        Activity activity = (Activity) context;
        // 设置开屏广告点睛广告监听器
        ad.setSplashClickEyeListener(
                clickEyeListener = new SplashClickEyeListener(activity, ad, params.getBannerContainer(), params.isShouldShowTTSplashAnim()));

        // The manager is a shared singleton; init hands it the ad, the splash view and the
        // activity's decor view.
        clickEyeManager = SplashClickEyeManager.getInstance();
        clickEyeManager.init(ad, bannerView, activity.getWindow().getDecorView());
    }

    @Override
    protected void doShow(Activity activity) {
        // Adds the splash view only if it has no parent yet. A repeated show therefore does not
        // re-add it, because Android throws when a view that already has a parent is added again.
        if (splashAd != null && splashAd.getSplashView().getParent() == null &&
                params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().addView(splashAd.getSplashView());
        }
    }

    @Override
    protected String getBidToken() {
        // Builds the default slot and asks the SDK's ad manager for a bidding token for it.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 3);
    }

    /**
     * Reads a private field of the loaded ad and invokes a no-argument method on that value by
     * reflection, returning the result as JSON. It needs splashAd to be loaded, and any reflection
     * failure propagates to the caller through the throws clause.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射读取广告内部对象的信息
        Field f = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        f.setAccessible(true);
        Object adModel = f.get(splashAd);
        Method m = adModel.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) m.invoke(adModel);
    }

    @Override
    protected void loadBiddingAd() {
        AdSlot adSlot;
        // Click-eye mode builds its own slot sized to the banner container, falling back to the
        // app screen size when the container is unmeasured. For example, a 0×0 container on a
        // 1080×2340 app screen requests 1080×2340. With no container, the 1080×1920 set first
        // stays.
        if (useClickEye) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int bannerContainerWidth = bannerContainer.getWidth();
                int bannerContainerHeight = bannerContainer.getHeight();
                if (bannerContainerWidth > 0 && bannerContainerHeight > 0) {
                    builder.setImageAcceptedSize(bannerContainerWidth, bannerContainerHeight);
                } else {
                    int appScreenWidth = ScreenUtils.getAppScreenWidth();
                    int appScreenHeight = ScreenUtils.getAppScreenHeight();
                    builder.setImageAcceptedSize(appScreenWidth, appScreenHeight);
                }
            }
            // A bid id is added to the slot only when it is non-empty; otherwise the slot is built
            // without one.
            if (!TextUtils.isEmpty(bidId)) {
                builder.withBid(bidId);
            }
            adSlot = builder.build();
        } else {
            adSlot = buildAdSlot();
        }
        // The final argument is the SDK's load timeout in milliseconds; when it elapses, onTimeout
        // runs instead of a load callback.
        createAdNative2().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // Both failure paths advance to the next source first and then record the failure.
                loadNext();
                loadFailStat(i + StringDecoder.decode("") + s);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onTimeout() {
                loadNext();
                loadFailStat(StringDecoder.decode(""));
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // The ad is stored first so that doShow, getAdObject and the reflection read can
                // reach it.
                splashAd = ad;
                bindCsjRequestId(splashAd.getMediaExtraInfo());
                // 开启点睛广告
                if (useClickEye) {
                    LogUtils.logw(AD_LOG_TAG, StringDecoder.decode(""));
                    // Installs the click-eye listener and the manager before the load is reported
                    // to adListener.
                    showSplashWithClickEye(splashAd, splashAd.getSplashView());
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // Download events from this ad are reported against this worker.
                splashAd.setDownloadListener(new AdDownloadListener(TtSplashAdWorker.this));
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        // A click removes any floating click-eye view and clears the reference, so
                        // the view is not removed again later.
                        if (clickEyeListener != null && clickEyeListener.clickEyeView != null) {
                            TTSplashUtil.removeFromParent(clickEyeListener.clickEyeView);
                            clickEyeListener.clickEyeView = null;
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    // Skip is reported as a close, while time-over below is reported as a video
                    // finish.
                    @Override
                    public void onAdSkip() {
                        showUnsupportedToast();
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        showUnsupportedToast();
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }
                });
            }
        }, 5000);
    }

    @Override
    protected Object getAdObject() {
        return splashAd;
    }

    /**
     * 开屏点睛广告监听器
     */
    public static class SplashClickEyeListener implements ISplashClickEyeListener {
        /**
         * The ad whose animation end is confirmed when the click-eye animation finishes.
         */
        private TTSplashAd splashAd;
        /**
         * Holds the banner container passed to the constructor, not the ad's own splash view; it
         * is the view animated into the content area.
         */
        private View splashView;
        /**
         * Set by showClickEyeView to the view the manager returns, and cleared by the worker when
         * the ad is clicked.
         */
        private View clickEyeView;
        private boolean shouldShowAnim;
        /**
         * A soft reference, so the listener does not hold the activity strongly; showClickEyeView
         * checks that it is still set.
         */
        private SoftReference<Activity> activityRef;

        public SplashClickEyeListener(Activity activity, TTSplashAd splashAd, View bannerView, boolean shouldShowAnim) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.splashView = bannerView;
            this.shouldShowAnim = shouldShowAnim;
        }

        /**
         * 展示点睛View到内容区域上
         */
        private void showClickEyeView() {
            // Skips when the activity has been cleared or when the ad or the view is missing.
            if (activityRef.get() == null || splashAd == null || splashView == null) {
                return;
            }
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            // The activity's content view is passed both as the target container and as the decor
            // argument of the animation.
            ViewGroup decorView = (ViewGroup) activityRef.get().findViewById(android.R.id.content);
            clickEyeView = splashClickEyeManager.animateIntoView(splashView, decorView, decorView,
                    new SplashClickEyeManager.ClickEyeListener() {
                        @Override
                        public void onAnimationStarted(int start) {

                        }

                        @Override
                        public void onAnimationFinished() {
                            // Tells the SDK when the click-eye animation has finished.
                            if (splashAd != null) {
                                splashAd.splashClickEyeAnimationFinish();
                            }
                        }
                    });
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            // Stores the SDK's support flag as the manager's animating state, and returns false
            // whatever the flag is.
            SplashClickEyeManager.getInstance().setAnimating(isSupport);
            return false;
        }

        /**
         * 开屏点睛动画结束后，点睛效果自动消失
         */
        @Override
        public void onSplashClickEyeAnimationFinish() {
            // Removes the click-eye view only when animation was requested and the manager reports
            // animating; the manager is reset in every case.
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            boolean isAnimating = splashClickEyeManager.isAnimating();

            if (shouldShowAnim && isAnimating) {
                LogUtils.logi(null, StringDecoder.decode(""));
                TTSplashUtil.removeFromParent(clickEyeView);
            }
            splashClickEyeManager.reset();
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            // The click-eye view is shown only when the host asked for the splash animation.
            if (shouldShowAnim) {
                showClickEyeView();
            }
        }
    }
}
