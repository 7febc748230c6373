// Stand-in for the Kuaishou ad SDK (com.kwad): a full-screen ("draw") feed ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Its view reports shown once on screen and a click when tapped.
 */
public class KsDrawAd {
    private final PlainAd ad;
    private AdInteractionListener listener;
    private View view;

    KsDrawAd(KsScene scene) {
        this.ad = new PlainAd(scene.getPosId());
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = ad.makeView(context, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, null);
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
