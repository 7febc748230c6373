// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): a splash ad.
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

/**
 * Its view reports shown once on screen, a click when tapped, a skip by its corner mark, and time over after a 5
 * second countdown.
 */
public class IQySplash {
    private static final long COUNTDOWN_MILLIS = 5000;
    private final Context context;
    private final PlainAd ad;
    private IAdInteractionListener listener;
    private View view;
    private boolean ended;

    IQySplash(Context context, String codeId) {
        this.context = context;
        this.ad = new PlainAd(codeId);
    }

    public void setSplashInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = ad.makeView(context, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
                PlainAd.postDelayed(() -> {
                    if (!ended && listener != null) {
                        ended = true;
                        listener.onAdTimeOver();
                    }
                }, COUNTDOWN_MILLIS);
            }, () -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            }, () -> {
                if (!ended && listener != null) {
                    ended = true;
                    listener.onAdSkip();
                }
            });
        }
        return view;
    }

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdTimeOver();
    }
}
