// Stand-in for the Tencent GDT ad SDK (com.qq.e): a banner view.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.PlainAd;

import java.util.Map;

/**
 * loadAD() fills it with the plain ad (onADReceive) or reports onNoAD for an empty slot id; it reports exposure
 * once on screen, a click when tapped, and closed when its corner mark is tapped.
 */
public class UnifiedBannerView extends FrameLayout implements IBidding {
    private final PlainAd ad;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.ad = new PlainAd(posId);
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> extra, String token) {
        this(activity, posId, listener);
    }

    /** Seconds between banner refreshes; the plain banner does not refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (PlainAd.rejects(ad.posId, listener::onNoAD)) {
            return;
        }
        PlainAd.post(() -> {
            removeAllViews();
            addView(ad.makeView(getContext(), listener::onADExposure, listener::onADClicked, () -> {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                listener.onADClosed();
            }));
            listener.onADReceive();
        });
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
        removeAllViews();
    }
}
