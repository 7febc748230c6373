// Stand-in for the Tencent GDT ad SDK (com.qq.e): a splash ad.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.PlainAd;

import java.util.Map;

/**
 * fetchAdOnly() answers on the main thread with the plain ad (onADLoaded) or onNoAD for an empty slot id.
 * showAd(container) puts its view in the container: present and exposed once on screen, a click when tapped, a
 * tick each second of a 5 second countdown, then dismissed.
 */
public class SplashAD implements IBidding {
    private static final long COUNTDOWN_MILLIS = 5000;
    private final PlainAd ad;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.ad = new PlainAd(posId);
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay,
                    Map<String, String> tags, View skipView, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        if (PlainAd.rejects(ad.posId, listener::onNoAD)) {
            return;
        }
        PlainAd.post(() -> {
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || ad.destroyed) {
            return;
        }
        View view = ad.makeView(container.getContext(), () -> {
            listener.onADPresent();
            listener.onADExposure();
            for (long left = COUNTDOWN_MILLIS - 1000; left >= 0; left -= 1000) {
                final long millisLeft = left;
                PlainAd.postDelayed(() -> listener.onADTick(millisLeft), COUNTDOWN_MILLIS - left);
            }
            PlainAd.postDelayed(listener::onADDismissed, COUNTDOWN_MILLIS);
        }, listener::onADClicked, null);
        container.addView(view);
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
}
