// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): an interstitial ad.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * load() answers on the main thread with the plain ad (onADLoaded, onVideoDownloadSuccess) or onNoAd for an empty
 * ad place id; show() puts it in a dialog: exposed when the dialog shows, clicked when tapped, closed when the
 * dialog closes.
 */
public class ExpressInterstitialAd {
    private final PlainAd ad;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.ad = new PlainAd(adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final ExpressInterstitialListener l = listener;
        if (PlainAd.isEmpty(ad.posId)) {
            PlainAd.post(() -> l.onNoAd(40001, "no ad for an empty ad place id"));
            return;
        }
        PlainAd.post(() -> {
            ready = true;
            l.onADLoaded();
            l.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ExpressInterstitialListener l = listener;
        if (!ready) {
            return;
        }
        ready = false;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad.makeView(activity, l::onADExposed, l::onAdClick, dialog::dismiss));
        dialog.setOnDismissListener(d -> l.onAdClose());
        dialog.show();
    }

    /** The eCPM in cents. */
    public String getECPMLevel() {
        return ad.ecpmLevel();
    }

    public void biddingFail(String reason) {
    }
}
