// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): the push/notification hooks.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The hooks that the SDK's build plugin places after PendingIntent.get*, NotificationManager.notify and
 * BroadcastReceiver.onReceive. The caller has already done the real work; the SDK only notes it for push-click
 * tracking, which this stand-in does not do: every hook leaves its arguments untouched.
 */
public class PushAutoTrackHelper {

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode,
                                                    Intent intent, int flags) {
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode,
                                                     Intent intent, int flags) {
    }

    public static void hookIntentGetService(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetService(PendingIntent pendingIntent, Context context, int requestCode,
                                                   Intent intent, int flags) {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onNotify(NotificationManager manager, int id, Notification notification) {
    }

    public static void onNotify(NotificationManager manager, String tag, int id, Notification notification) {
    }
}
