/*
 * Keeps the new-user guide state. Whether the guide is finished is stored through PrefsUtil under
 * one key and reads as false until it is first written. The progress count is only a static field
 * held in memory, and it is returned as it stands.
 */
package com.quavafen.stepaward.module.dialog.guide;

import com.quavafen.stepaward.business.utils.PrefsUtil;

/**
 * 新人引导奖励状态
 */
public class GuideRewardUtils {

    private static final String KEY_FINISH_GUIDE = "guide_reward_finish";

    /**
     * 引导进度
     */
    private static int sProgressCount;

    public static void setIsFinishGuide(boolean finish) {
        PrefsUtil.putBoolean2(KEY_FINISH_GUIDE, finish);
    }

    public static boolean isFinishGuide() {
        return PrefsUtil.getBoolean2(KEY_FINISH_GUIDE, false);
    }

    public static int getsProgressCount() {
        return sProgressCount;
    }
}
