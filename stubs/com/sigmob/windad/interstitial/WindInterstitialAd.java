// Stand-in for the Sigmob ad SDK (com.sigmob.windad): an interstitial.
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.sigmob.windad.PlainAd;

import java.util.HashMap;

/**
 * loadAd() answers on the main thread with the plain ad (onInterstitialAdPreLoadSuccess, onInterstitialAdLoadSuccess)
 * or onInterstitialAdLoadError for an empty placement id; show() plays it to the end: shown, play end, closed.
 */
public class WindInterstitialAd {
    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final WindInterstitialAdListener l = listener;
        final String placementId = request.getPlacementId();
        if (l == null) {
            return;
        }
        if (PlainAd.isEmpty(placementId)) {
            PlainAd.post(() -> l.onInterstitialAdLoadError(PlainAd.noAdError(), placementId));
            return;
        }
        PlainAd.post(() -> {
            ready = true;
            l.onInterstitialAdPreLoadSuccess(placementId);
            l.onInterstitialAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final WindInterstitialAdListener l = listener;
        final String placementId = request.getPlacementId();
        if (!ready || l == null) {
            return;
        }
        ready = false;
        PlainAd.post(() -> l.onInterstitialAdShow(placementId));
        PlainAd.post(() -> l.onInterstitialAdPlayEnd(placementId));
        PlainAd.post(() -> l.onInterstitialAdClosed(placementId));
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
