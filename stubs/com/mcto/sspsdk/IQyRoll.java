// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): a roll (in-stream) ad of one plain ad.
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

/**
 * Its view reports the ad's start once on screen, then its completion and the end of the roll; a tap reports a
 * click.
 */
public class IQyRoll {
    private static final int AD_ID = 1;
    private final Context context;
    private final PlainAd ad;
    private IRollAdInteractionListener listener;
    private View view;

    IQyRoll(Context context, String codeId) {
        this.context = context;
        this.ad = new PlainAd(codeId);
    }

    public void setRollInteractionListener(IRollAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getRollView() {
        if (view == null) {
            view = ad.makeView(context, () -> {
                if (listener == null) {
                    return;
                }
                final IRollAdInteractionListener l = listener;
                l.onAdStart(AD_ID);
                PlainAd.post(() -> {
                    l.onAdComplete(AD_ID);
                    l.onAllComplete();
                });
            }, () -> {
                if (listener != null) {
                    listener.onAdClick(AD_ID, "");
                }
            }, null);
        }
        return view;
    }

    public void destroy() {
        ad.destroyed = true;
    }

    public interface IRollAdInteractionListener {
        void onAdStart(int adId);

        void onAdClick(int adId, String url);

        void onAdComplete(int adId);

        void onAllComplete();

        void onAdSkipped();

        void onAdError(int errorCode);
    }
}
