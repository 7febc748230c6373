// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): a rewarded video.
package com.mbridge.msdk.out;

import android.content.Context;

/**
 * load() answers on the main thread with the plain ad (onLoadSuccess, onVideoLoadSuccess) or onVideoLoadFail for
 * an empty unit id; show() plays it to the end: shown, video complete, end card, closed with the reward of a
 * complete view.
 */
public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int muteState) {
    }

    public void setRewardPlus(boolean rewardPlus) {
    }

    public void load() {
        final RewardVideoListener l = listener;
        if (l == null) {
            return;
        }
        if (PlainAd.isEmpty(ids.getUnitId())) {
            PlainAd.post(() -> l.onVideoLoadFail(ids, "no ad for an empty unit id"));
            return;
        }
        PlainAd.post(() -> {
            ready = true;
            l.onLoadSuccess(ids);
            l.onVideoLoadSuccess(ids);
        });
    }

    public void show(String userId, String extra) {
        final RewardVideoListener l = listener;
        if (l == null) {
            return;
        }
        if (!ready) {
            PlainAd.post(() -> l.onShowFail(ids, "no ad loaded"));
            return;
        }
        ready = false;
        PlainAd.post(() -> l.onAdShow(ids));
        PlainAd.post(() -> l.onVideoComplete(ids));
        PlainAd.post(() -> l.onEndcardShow(ids));
        PlainAd.post(() -> l.onAdClose(ids, new RewardInfo(true, "reward", "1")));
    }
}
