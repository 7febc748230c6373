// Stand-in for the SensorsData analytics SDK's push hooks (com.sensorsdata.analytics.android.sdk.aop.push): the served
// SDK (5.2.1, whose other classes the build uses) has this class without the hooks that its build plugin places in the
// project's code, so this class takes its place (build/res.sh drops the AAR's copy).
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
 * tracking, which this stand-in does not do: every hook leaves its arguments untouched. The SDK's own scheme helper
 * calls trackJPushOpenActivity for a page that a JPush notification opened; there is no JPush here, so it records nothing.
 */
public class PushAutoTrackHelper {

    public static void trackJPushOpenActivity(Intent intent) {
    }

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
