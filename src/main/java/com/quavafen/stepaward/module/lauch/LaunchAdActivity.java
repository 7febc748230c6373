/*
 * A launch page that shows a splash ad in place of the parent's privacy consent flow. It loads the
 * ad into the fl_launch_ad container and shows it once it is loaded. It calls onFinished when the
 * ad fails, is closed or its video ends, and passes along whether the ad was ever shown. The
 * AdWorker is kept in a field so onDestroy can release it.
 */
package com.quavafen.stepaward.module.lauch;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.quavafen.stepaward.R;

import unnamed.Callback2;

/**
 * 带开屏广告的启动页（通知栏、桌面快捷方式进入）：开屏广告关闭或失败后进入首页
 */
public class LaunchAdActivity extends LaunchActivity {

    /**
     * Set in showSplash and read by the listener and onDestroy. It stays null if showSplash never
     * ran.
     */
    private AdWorker adWorker;

    @Override
    protected void showSplash(Callback2 onFinished) {
        ViewGroup container = findViewById(R.id.fl_launch_ad);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        // The listener uses the adWorker field. It is assigned here, before load, so callbacks
        // find it set.
        adWorker = new AdWorker(this, new SceneAdRequest(getString(R.string.launch_splash_position)), params,
                new SimpleAdListener() {
                    // Records whether onAdShowed fired, so close and video-end report whether the
                    // ad actually appeared.
                    private boolean shown;

                    @Override
                    public void onAdLoaded() {
                        // Skips showing the ad when the activity is already finishing, for example
                        // after the user left during loading.
                        if (!isFinishing()) {
                            adWorker.show(LaunchAdActivity.this);
                        }
                    }

                    @Override
                    public void onAdShowed() {
                        shown = true;
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        // Load failures and show failures both report false, because no ad
                        // appeared.
                        onFinished.invoke(false);
                    }

                    @Override
                    public void onAdShowFailed() {
                        onFinished.invoke(false);
                    }

                    @Override
                    public void onAdClosed() {
                        // Reports true only if onAdShowed came first. A close without a show
                        // passes false.
                        onFinished.invoke(shown);
                    }

                    @Override
                    public void onVideoFinish() {
                        onFinished.invoke(shown);
                    }
                });
        // Loading starts only after the listener and the field are in place.
        adWorker.load();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a page destroyed before showSplash created the worker.
        if (adWorker != null) {
            adWorker.destroy();
        }
        super.onDestroy();
    }
}
