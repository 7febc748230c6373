// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): a pop-up ad, shown in a dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Shown when the dialog shows, clicked when its view is tapped, dismissed when the dialog closes (its corner mark
 * closes it).
 */
public class TTInteractionAd {
    private final PlainAd ad;
    private AdInteractionListener listener;

    TTInteractionAd(Context context, AdSlot slot) {
        this.ad = new PlainAd(slot);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return ad.extra;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        View view = ad.makeView(activity, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, dialog::dismiss);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdDismiss();
            }
        });
        dialog.show();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
