// Stand-in for the Sigmob ad SDK (com.sigmob.windad): a splash ad.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.PlainAd;

/**
 * loadAdOnly() answers on the main thread with the plain ad (onSplashAdSuccessLoad) or onSplashAdFailToLoad for an
 * empty placement id. showAd(container) puts its view in the container: presented once on screen, clicked when
 * tapped, closed by its corner mark or after a 5 second countdown (and then taken off the container, unless auto
 * hide is disabled).
 */
public class WindSplashAD {
    private static final long COUNTDOWN_MILLIS = 5000;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private PlainAd ad;
    private boolean closed;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        String placementId = request.getPlacementId();
        if (PlainAd.isEmpty(placementId)) {
            PlainAd.post(() -> listener.onSplashAdFailToLoad(PlainAd.noAdError(), placementId));
            return;
        }
        PlainAd.post(() -> {
            ad = new PlainAd(placementId);
            listener.onSplashAdSuccessLoad();
        });
    }

    public boolean isReady() {
        return ad != null && !closed;
    }

    public void showAd(final ViewGroup container) {
        if (!isReady()) {
            return;
        }
        final View[] view = new View[1];
        Runnable close = () -> {
            if (!closed) {
                closed = true;
                if (!request.isDisableAutoHideAd()) {
                    container.removeView(view[0]);
                }
                listener.onSplashClosed();
            }
        };
        view[0] = ad.makeView(container.getContext(), () -> {
            listener.onSplashAdSuccessPresent();
            PlainAd.postDelayed(close, COUNTDOWN_MILLIS);
        }, listener::onSplashAdClicked, close);
        container.addView(view[0]);
    }
}
