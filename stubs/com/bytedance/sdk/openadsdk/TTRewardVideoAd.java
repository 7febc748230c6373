// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): a rewarded video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

/**
 * Showing it plays it to the end: shown, video complete, reward verified, closed, each reported in turn on the
 * main thread.
 */
public class TTRewardVideoAd {
    private final PlainAd ad;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.ad = new PlainAd(slot);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return ad.extra;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        PlainAd.post(l::onAdShow);
        PlainAd.post(l::onVideoComplete);
        PlainAd.post(() -> l.onRewardVerify(true, 1, "reward", 0, ""));
        PlainAd.post(l::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
