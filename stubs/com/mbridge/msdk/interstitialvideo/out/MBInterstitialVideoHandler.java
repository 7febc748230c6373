// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an interstitial video.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * load() answers on the main thread with the plain ad (onLoadSuccess, onVideoLoadSuccess) or onVideoLoadFail for
 * an empty unit id; show() plays it to the end: shown, video complete, end card, closed.
 */
public class MBInterstitialVideoHandler {
    private final MBridgeIds ids;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void load() {
        final InterstitialVideoListener l = listener;
        if (l == null) {
            return;
        }
        String unitId = ids.getUnitId();
        if (unitId == null || unitId.trim().isEmpty()) {
            post(() -> l.onVideoLoadFail(ids, "no ad for an empty unit id"));
            return;
        }
        post(() -> {
            ready = true;
            l.onLoadSuccess(ids);
            l.onVideoLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final InterstitialVideoListener l = listener;
        if (l == null) {
            return;
        }
        if (!ready) {
            post(() -> l.onShowFail(ids, "no ad loaded"));
            return;
        }
        ready = false;
        post(() -> l.onAdShow(ids));
        post(() -> l.onVideoComplete(ids));
        post(() -> l.onEndcardShow(ids));
        post(() -> l.onAdClose(ids, new RewardInfo(true, "", "0")));
    }
}
