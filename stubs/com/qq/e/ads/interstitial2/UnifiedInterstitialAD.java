// Stand-in for the Tencent GDT ad SDK (com.qq.e): an interstitial ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.PlainAd;

import java.util.Map;

/**
 * A load answers on the main thread with the plain ad (onADReceive) or onNoAD for an empty slot id. show() puts it
 * in a dialog: opened and exposed when the dialog shows, clicked when tapped, closed when the dialog closes.
 * showFullScreenAD() plays its video to the end: opened, exposed, video start and complete, closed.
 */
public class UnifiedInterstitialAD implements IBidding {
    private final PlainAd ad;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.ad = new PlainAd(posId);
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extra, String token) {
        this(activity, posId, listener);
    }

    public void loadAD() {
        if (PlainAd.rejects(ad.posId, listener::onNoAD)) {
            return;
        }
        PlainAd.post(() -> {
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        if (PlainAd.rejects(ad.posId, listener::onNoAD)) {
            return;
        }
        PlainAd.post(() -> {
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void show(Activity activity) {
        if (!loaded || ad.destroyed) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad.makeView(activity, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, dialog::dismiss));
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded || ad.destroyed) {
            return;
        }
        PlainAd.post(listener::onADOpened);
        PlainAd.post(listener::onADExposure);
        PlainAd.post(() -> {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
        });
        PlainAd.post(listener::onADClosed);
    }

    public int getECPM() {
        return PlainAd.ECPM;
    }

    public String getECPMLevel() {
        return ad.ecpmLevel();
    }

    @Override
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void destroy() {
        ad.destroyed = true;
    }
}
