package com.quavafen.stepaward.module.dialog.guide;

import com.obraren.tool.utils.MmkvStore;

/**
 * 新手引导状态
 */
public class GuideRewardUtils {
    private static final String KEY_FINISH_GUIDE = "guide_reward_finish";

    /**
     * 引导进度
     */
    private static int sProgressCount;

    public static boolean isFinishGuide() {
        return MmkvStore.getBoolean(KEY_FINISH_GUIDE, false);
    }

    public static void setIsFinishGuide(boolean finish) {
        MmkvStore.putBoolean(KEY_FINISH_GUIDE, finish);
    }

    public static int getsProgressCount() {
        return sProgressCount;
    }
}
