// Stand-in for the Kuaishou ad SDK (com.kwad): a rewarded video.
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Showing it plays it to the end: play start, play end, reward verified, page dismissed, each reported in turn on
 * the main thread.
 */
public class KsRewardVideoAd {
    private final PlainAd ad;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene) {
        this.ad = new PlainAd(scene.getPosId());
    }

    public boolean isAdEnable() {
        return !ad.destroyed;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        PlainAd.post(l::onVideoPlayStart);
        PlainAd.post(l::onVideoPlayEnd);
        PlainAd.post(l::onRewardVerify);
        PlainAd.post(l::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
