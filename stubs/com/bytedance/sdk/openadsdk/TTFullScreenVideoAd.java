// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): a full-screen video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

/**
 * Showing it plays it to the end: shown, video complete, closed, each reported in turn on the main thread.
 */
public class TTFullScreenVideoAd {
    private final PlainAd ad;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        this.ad = new PlainAd(slot);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return ad.extra;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        PlainAd.post(l::onAdShow);
        PlainAd.post(l::onVideoComplete);
        PlainAd.post(l::onAdClose);
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        showFullScreenVideoAd(activity);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
