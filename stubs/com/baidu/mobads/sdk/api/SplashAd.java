// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): a splash ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

/**
 * load() answers on the main thread with the plain ad (onADLoaded, onAdCacheSuccess) or onAdFailed for an empty ad
 * place id. show(container) puts its view in the container: present once on screen, a click when tapped, dismissed
 * by its corner mark or after a 5 second countdown.
 */
public class SplashAd {
    private static final long COUNTDOWN_MILLIS = 5000;
    private final PlainAd ad;
    private final SplashInteractionListener listener;
    private boolean loaded;
    private boolean dismissed;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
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
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        if (!loaded || ad.destroyed) {
            return;
        }
        container.addView(ad.makeView(container.getContext(), () -> {
            listener.onAdPresent();
            PlainAd.postDelayed(this::dismiss, COUNTDOWN_MILLIS);
        }, listener::onAdClick, this::dismiss));
    }

    private void dismiss() {
        if (!dismissed && !ad.destroyed) {
            dismissed = true;
            listener.onAdDismissed();
        }
    }

    /** The eCPM in cents. */
    public String getECPMLevel() {
        return ad.ecpmLevel();
    }

    public void biddingSuccess(String ecpm) {
    }

    public void biddingFail(String reason) {
    }

    public void destroy() {
        ad.destroyed = true;
    }
}
