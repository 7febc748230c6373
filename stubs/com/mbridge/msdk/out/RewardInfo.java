// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the reward of a closed video.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;
    private final String rewardName;
    private final String rewardAmount;

    public RewardInfo(boolean completeView, String rewardName, String rewardAmount) {
        this.completeView = completeView;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public boolean isCompleteView() {
        return completeView;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    /** Whether a "watch to the end for the reward" alert was shown; the stand-in shows none. */
    public int getRewardAlertStatus() {
        return 0;
    }
}
