/*
 * View contract through which VideoRewardPresenter signals that a coin request has finished.
 */
package com.quavafen.stepaward.module.dialog.videoReward;

import com.quavafen.stepaward.base.activity.ActivityMarker;

public interface VideoRewardView extends ActivityMarker {

    void finishAddCoin();
}
