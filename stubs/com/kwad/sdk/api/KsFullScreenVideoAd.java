// Stand-in for the Kuaishou ad SDK (com.kwad): a full-screen video.
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Showing it plays it to the end: play start, play end, page dismissed, each reported in turn on the main thread.
 */
public class KsFullScreenVideoAd {
    private final PlainAd ad;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(KsScene scene) {
        this.ad = new PlainAd(scene.getPosId());
    }

    public boolean isAdEnable() {
        return !ad.destroyed;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        PlainAd.post(l::onVideoPlayStart);
        PlainAd.post(l::onVideoPlayEnd);
        PlainAd.post(l::onPageDismiss);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
