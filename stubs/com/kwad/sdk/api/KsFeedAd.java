// Stand-in for the Kuaishou ad SDK (com.kwad): a template-rendered feed ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Its view reports shown once on screen, a click when tapped and a dislike from the corner mark.
 */
public class KsFeedAd {
    private final PlainAd ad;
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(KsScene scene) {
        this.ad = new PlainAd(scene.getPosId());
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = ad.makeView(context, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, () -> {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
            });
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
