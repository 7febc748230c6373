/*
 * Remembers page labels in an in-memory set and logs a localized warning when a checked label is
 * empty or not in the set. StatisticsManager.trackActivity registers a label and checks it right
 * after, so on that path the warning appears only for an empty or null label.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.BaseApplicationProxy;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录统计过的活动，未注册时输出警告
 *
 */
class ActivityTracker {

    private static ActivityTracker instance;
    private final Set<String> activities = new HashSet<>();

    private ActivityTracker() {
    }

    static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }

        return instance;
    }

    private void logWarning(String message) {
        LogUtils.logw(null, message);
    }

    /**
     * Empty or null labels never count as registered, even after register has added them to the
     * set.
     */
    private boolean isRegistered(String activity) {
        if (TextUtils.isEmpty(activity)) {
            return false;
        }

        return activities.contains(activity);
    }

    /**
     * 检查活动是否已经注册
     *
     * @param label 页面标签
     */
    void checkActivity(String label) {
        Context context = BaseApplicationProxy.getContext();
        if (!isRegistered(label)) {
            logWarning(context.getResources().getString(R.string.activity_show_invalid_activity, label));
        }
    }

    void register(String label) {
        activities.add(label);
    }
}
