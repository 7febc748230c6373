// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the reward of a closed video.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView, String rewardName, String rewardAmount) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }

    /** Whether a "watch to the end for the reward" alert was shown; the stand-in shows none. */
    public int getRewardAlertStatus() {
        return 0;
    }
}
