// Stand-in for the Sigmob ad SDK (com.sigmob.windad): a rewarded video.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.PlainAd;

import java.util.HashMap;

/**
 * loadAd() answers on the main thread with the plain ad (onVideoAdPreLoadSuccess, onVideoAdLoadSuccess) or
 * onVideoAdLoadError for an empty placement id; show() plays it to the end: play start, play end, closed with a
 * complete reward.
 */
public class WindRewardedVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final WindRewardedVideoAdListener l = listener;
        final String placementId = request.getPlacementId();
        if (l == null) {
            return;
        }
        if (PlainAd.isEmpty(placementId)) {
            PlainAd.post(() -> l.onVideoAdLoadError(PlainAd.noAdError(), placementId));
            return;
        }
        PlainAd.post(() -> {
            ready = true;
            l.onVideoAdPreLoadSuccess(placementId);
            l.onVideoAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final WindRewardedVideoAdListener l = listener;
        final String placementId = request.getPlacementId();
        if (!ready || l == null) {
            return;
        }
        ready = false;
        PlainAd.post(() -> l.onVideoAdPlayStart(placementId));
        PlainAd.post(() -> l.onVideoAdPlayEnd(placementId));
        PlainAd.post(() -> l.onVideoAdClosed(new WindRewardInfo(true), placementId));
    }
}
