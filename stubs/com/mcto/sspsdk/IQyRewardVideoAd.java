// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): a rewarded video.
package com.mcto.sspsdk;

import android.app.Activity;

/**
 * Showing it plays it to the end: shown, video complete, closed, each reported in turn on the main thread.
 */
public class IQyRewardVideoAd {
    private final PlainAd ad;
    private IAdInteractionListener listener;

    IQyRewardVideoAd(String codeId) {
        this.ad = new PlainAd(codeId);
    }

    public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final IAdInteractionListener l = listener;
        if (l == null || ad.destroyed) {
            return;
        }
        PlainAd.post(l::onAdShow);
        PlainAd.post(l::onVideoComplete);
        PlainAd.post(l::onAdClose);
    }

    public void destroy() {
        ad.destroyed = true;
    }

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onVideoError(int code);

        void onAdClose();
    }
}
