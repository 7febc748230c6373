// Stand-in for the Kuaishou ad SDK (com.kwad): an interstitial ad, shown in a dialog.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shown when the dialog shows, clicked when tapped, closed when the dialog closes (its corner mark closes it).
 */
public class KsInterstitialAd {
    private final PlainAd ad;
    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene) {
        this.ad = new PlainAd(scene.getPosId());
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad.makeView(activity, l::onAdShow, l::onAdClicked, dialog::dismiss));
        dialog.setOnDismissListener(d -> {
            l.onAdClosed();
            l.onPageDismiss();
        });
        dialog.show();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
