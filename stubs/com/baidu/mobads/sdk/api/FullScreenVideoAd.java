// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): a full-screen video.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * load() answers on the main thread with the plain ad (onAdLoaded, onVideoDownloadSuccess) or onAdFailed for an
 * empty ad place id; show() plays it to the end: shown, play completion, closed.
 */
public class FullScreenVideoAd {
    private final PlainAd ad;
    private final FullScreenVideoAdListener listener;
    private boolean loaded;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener,
                             boolean useSurfaceView) {
        this.ad = new PlainAd(adPlaceId);
        this.listener = listener;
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

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdFailed(String message);

        void onAdShow();

        void onAdClick();

        void playCompletion();

        void onAdSkip(float playProgress);

        void onAdClose(float playProgress);
    }
}
