/*
 * Sends a PendingIntent to launch an activity and posts a notification that carries the same
 * intent. showGuardNotification casts its untyped arguments to Context and Intent and stores the
 * context in AppContextHolder. It then creates the PendingIntent with request code 200, reporting
 * it to the analytics hooks before and after creation, and sends it. Next it reposts the tagged
 * notification using AppContextHolder's channel and builder helpers, and finally queues message
 * 101 on AppContextHolder's handler one second later.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 展示防骚扰弹窗：发送{@link android.app.PendingIntent}启动弹窗，并向系统通知管理器发布携带该意图的通知。
 */
public class GuardNotifier  {

    public static Context appContext;

    /**
     * 开始展示防骚扰弹窗通知
     *
     * @param context  上下文
     * @param iIntent  控制弹窗启动的意图
     */
    public static void showGuardNotification(Object context, Object iIntent,int notificationId) {
        // These casts throw ClassCastException if the caller passes objects of any other type.
        Intent intent = (Intent) iIntent;
        Context ctx = (Context) context;
        AppContextHolder.context = ctx;
        PushAutoTrackHelper.hookIntentGetActivity(ctx, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT with the fixed request code 200 means a matching PendingIntent that
        // already exists is reused, with its extras replaced by this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, ctx, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
            NotificationManager notificationManager = (NotificationManager) AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification with this tag and id 10101 is cancelled before notify, so it is
            // posted fresh rather than updated in place.
            notificationManager.cancel("phone_guard_tg_1", 10101);
            AppContextHolder.createNotificationChannel(notificationManager);
            Notification notification = AppContextHolder.buildNotification(pendingIntent, "popup_guard_channel_id");
            notificationManager.notify("phone_guard_tg_1", 10101, notification);
            PushAutoTrackHelper.onNotify(notificationManager, "phone_guard_tg_1", 10101, notification);
            AppContextHolder.handler.sendEmptyMessageDelayed(101, 1000);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
