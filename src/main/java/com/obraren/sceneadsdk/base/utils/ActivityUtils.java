/*
 * Launches an activity indirectly: it wraps the intent in a PendingIntent and has AlarmManager
 * fire it as an RTC_WAKEUP alarm 100 ms from now.
 */
package com.obraren.sceneadsdk.base.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 启动 Activity
 */
public final class ActivityUtils {

    private static final long ALARM_DELAY_MILLIS = 100L;

    private ActivityUtils() {
    }

    /**
     * 应用不在前台时，经 AlarmManager 的 PendingIntent 拉起 activity
     */
    public static void startActivityByAlarm(Context context, Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From API 23 the pending intent is made immutable. FLAG_UPDATE_CURRENT makes a matching
        // existing intent with request code 0 take the new extras instead of keeping old ones.
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_DELAY_MILLIS, pendingIntent);
    }
}
