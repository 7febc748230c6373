// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): a rewarded video.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * load() answers on the main thread with the plain ad (onAdLoaded, onVideoDownloadSuccess) or onAdFailed for an
 * empty ad place id; show() plays it to the end: shown, play completion, reward verified, closed.
 */
public class RewardVideoAd {
    private final PlainAd ad;
    private final RewardVideoAdListener listener;
    private boolean loaded;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.ad = new PlainAd(adPlaceId);
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void load() {
        if (PlainAd.isEmpty(ad.posId)) {
            PlainAd.post(() -> listener.onAdFailed("no ad for an empty ad place id"));
            return;
        }
        PlainAd.post(() -> {
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        PlainAd.post(listener::onAdShow);
        PlainAd.post(listener::playCompletion);
        PlainAd.post(() -> listener.onRewardVerify(true));
        PlainAd.post(() -> listener.onAdClose(1f));
    }

    /** The eCPM in cents. */
    public String getECPMLevel() {
        return ad.ecpmLevel();
    }

    public void biddingSuccess(String ecpm) {
    }

    public void biddingFail(String reason) {
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdFailed(String message);

        void onAdShow();

        void onAdClick();

        void playCompletion();

        void onRewardVerify(boolean verified);

        void onAdSkip(float playProgress);

        void onAdClose(float playProgress);
    }
}
