// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk): the push click hooks its plugin inserts.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** The hooks that the analytics build plugin puts around PendingIntent creation; they record nothing. */
public class PushAutoTrackHelper {

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookIntentGetService(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetService(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }
}
