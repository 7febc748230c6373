// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): a splash ad.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * preLoad() answers on the main thread with the plain ad (onLoadSuccessed) or onLoadFailed for an empty unit id.
 * show(container) puts its view in the container: shown once on screen, a click when tapped, a tick each second of
 * its countdown, then dismissed (also by its corner mark when it can be skipped).
 */
public class MBSplashHandler {
    private final MBridgeIds ids;
    private final boolean canSkip;
    private final int countdownSeconds;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private PlainAd ad;
    private boolean dismissed;

    public MBSplashHandler(Activity activity, String placementId, String unitId, boolean canSkip, int countdownSeconds) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.canSkip = canSkip;
        this.countdownSeconds = countdownSeconds;
    }

    public void setLoadTimeOut(long seconds) {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    public void preLoad() {
        final MBSplashLoadListener l = loadListener;
        if (l == null) {
            return;
        }
        if (PlainAd.isEmpty(ids.getUnitId())) {
            PlainAd.post(() -> l.onLoadFailed(ids, "no ad for an empty unit id", 1));
            return;
        }
        PlainAd.post(() -> {
            ad = new PlainAd(ids.getUnitId());
            l.isSupportZoomOut(ids, false);
            l.onLoadSuccessed(ids, 1);
        });
    }

    public void preLoadByToken(String bidToken) {
        preLoad();
    }

    public void show(ViewGroup container) {
        final MBSplashShowListener l = showListener;
        if (l == null) {
            return;
        }
        if (ad == null || ad.destroyed) {
            PlainAd.post(() -> l.onShowFailed(ids, "no ad loaded"));
            return;
        }
        final long countdownMillis = countdownSeconds * 1000L;
        container.addView(ad.makeView(container.getContext(), () -> {
            l.onShowSuccessed(ids);
            for (long left = countdownMillis - 1000; left >= 0; left -= 1000) {
                final long millisLeft = left;
                PlainAd.postDelayed(() -> {
                    if (!dismissed) {
                        l.onAdTick(ids, millisLeft);
                    }
                }, countdownMillis - left);
            }
            PlainAd.postDelayed(() -> dismiss(l, 2), countdownMillis);
        }, () -> l.onAdClicked(ids), canSkip ? () -> dismiss(l, 1) : null));
    }

    public void show(ViewGroup container, String bidToken) {
        show(container);
    }

    private void dismiss(MBSplashShowListener l, int type) {
        if (!dismissed && ad != null && !ad.destroyed) {
            dismissed = true;
            l.onDismiss(ids, type);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (ad != null) {
            ad.destroyed = true;
        }
    }
}
