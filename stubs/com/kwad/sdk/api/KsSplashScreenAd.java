// Stand-in for the Kuaishou ad SDK (com.kwad): a splash ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Its view reports the show start once on screen, a click when tapped, a skip by its corner mark, and the show end
 * after a 5 second countdown.
 */
public class KsSplashScreenAd {
    private static final long COUNTDOWN_MILLIS = 5000;
    private final PlainAd ad;
    private boolean ended;

    KsSplashScreenAd(KsScene scene) {
        this.ad = new PlainAd(scene.getPosId());
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        return ad.makeView(context, () -> {
            listener.onAdShowStart();
            PlainAd.postDelayed(() -> {
                if (!ended) {
                    ended = true;
                    listener.onAdShowEnd();
                }
            }, COUNTDOWN_MILLIS);
        }, listener::onAdClicked, () -> {
            if (!ended) {
                ended = true;
                listener.onSkippedAd();
            }
        });
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
