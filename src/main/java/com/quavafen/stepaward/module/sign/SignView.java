/*
 * Screen contract through which sign-in data, the reminder state, and the reward dialog or its
 * failure reach the UI. It extends ActivityMarker, so a sign-in screen also carries that marker
 * type.
 */
package com.quavafen.stepaward.module.sign;

import com.quavafen.stepaward.base.activity.ActivityMarker;
import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.SignResponseData;

public interface SignView extends ActivityMarker {

    /**
     * 加载全部签到数据
     */
    void showSignData(SignResponseData data);

    /**
     * 更新签到提醒
     */
    void updateSignRemindStatus(boolean remind);

    /**
     * 加载签到奖励弹窗
     */
    void loadRewardDialog(SignDialogRewardResData dialogRewardResData);

    /**
     * 加载签到奖励弹窗失败
     */
    void loadRewardDialogFail();
}
