/*
 * Static helpers that work on a Context. They find the top activity class of this app's task,
 * start activities or other apps, read process and version names, open a data URI, and show a
 * notification that removes itself soon after. The launch helpers catch any exception and return
 * false instead of throwing, and openDataUri goes through startActivitySafely for that reason.
 * showNotification posts under a fixed tag and id, and a background thread later cancels the
 * notification with that same pair.
 */
package com.quavafen.stepaward.base.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 * app工具类
 *
 */
public class AppHelper {

    /**
     * 获取当前正在运行的activity
     * @param context 上下文
     * @return activity全类名
     */
    public static String getTopActivityClassName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        // Asks for at most 10 tasks, which the platform lists most recent first.
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(10);
        String packageName = context.getPackageName();
        if(taskList != null && !taskList.isEmpty()) {
            int len = taskList.size();
            // If no task matches this package, the index stays 0, so the class of the first listed
            // task's top activity is returned.
            int foregroundTaskIndex = 0;
            for (int i = 0; i < len; ++i) {
                ActivityManager.RunningTaskInfo task = taskList.get(i);
                // A task counts as this app's when either its top or its base activity is in this
                // package, and the first match wins. Example: tasks [other app, this app] pick
                // index 1.
                if (task.topActivity.getPackageName().equals(packageName)
                        || task.baseActivity.getPackageName().equals(packageName)) {
                    foregroundTaskIndex = i;
                    break;
                }
            }

            return taskList.get(foregroundTaskIndex).topActivity.getClassName();
        }

        // null only when the task list is null or empty.
        return null;
    }

    /**
     * @return 是否启动成功
     */
    public static boolean startActivitySafely(Context context, Intent intent){
        // Any exception from startActivity becomes a false return, for example when nothing can
        // handle the intent.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean launchAppByPackage(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Any exception while resolving or starting the package's launch intent is caught and
            // reported as false.
            context.startActivity(packageManager.getLaunchIntentForPackage(packageName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取进程名称
     * @param context 上下文
     * @return 当前进程名
     */
    public static String getProcessName(Context context) {
        return AppUtils.getCurProcessName(context);
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            // Flags 0 ask for basic package info only. A missing package lands in the catch and
            // yields "".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void openDataUri(String data, Context context) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        // The URI is a decoded prefix joined to the caller's data, paired with a decoded MIME
        // type.
        intent.setDataAndType(Uri.parse(StringDecoder.decode("") + data), StringDecoder.decode(""));
        // NEW_TASK lets a non-activity context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHelper.startActivitySafely(context, intent);
    }

    /**
     * 显示一条通知，2秒后自动取消
     */
    public static void showNotification(@DrawableRes int smallIcon, final Context context, String title, String content) {
        // The empty catch below means a failure to post is silently ignored.
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
            // The id is fixed, so a new call replaces a notification still showing with the same
            // tag.
            final int nId = 65670;
            Notification anotification = new NotificationCompat.Builder(context)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(Notification.PRIORITY_HIGH)// 设置该通知优先级
                    .setAutoCancel(true)
                    .build();
            // The app name string is the notification tag. cancel must pass the same tag and id to
            // remove this notification.
            final String channel_id = context.getString( cn.obraren.company.base.R.string.app_name);
            manager.notify(channel_id, nId, anotification);
            PushAutoTrackHelper.onNotify(manager, channel_id, nId, anotification);
            // A separate thread does the two-second wait so the caller is not blocked. An
            // interrupt only cuts the wait short, and the cancel still runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    manager.cancel(context.getString(cn.obraren.company.base.R.string.app_name), nId);
                }
            }).start();
        } catch (Exception e) {
        }
    }
}
