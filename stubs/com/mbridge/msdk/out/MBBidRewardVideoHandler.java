// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): a rewarded video won in a server bid; as MBRewardVideoHandler.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler {
    private final MBRewardVideoHandler handler;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.handler = new MBRewardVideoHandler(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        handler.setRewardVideoListener(listener);
    }

    public void playVideoMute(int muteState) {
        handler.playVideoMute(muteState);
    }

    public void setRewardPlus(boolean rewardPlus) {
        handler.setRewardPlus(rewardPlus);
    }

    /**
     * Ignores the bid token, unlike the SDK, which loads the video that token won.
     */
    public void loadFromBid(String bidToken) {
        handler.load();
    }

    public void showFromBid(String userId, String extra) {
        handler.show(userId, extra);
    }
}
