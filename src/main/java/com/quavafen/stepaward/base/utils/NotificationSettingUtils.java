/*
 * Opens the app's notification settings screen and reports whether notifications are enabled for
 * the app. openNotificationSettings builds a single intent whose action and payload depend first
 * on a device model check and then on the platform version, and launches it from the given
 * context. isNotificationEnabled uses NotificationManagerCompat on API 24 and up, a reflective
 * AppOpsManager check on API 19 to 23, and returns true below API 19.
 */
package com.quavafen.stepaward.base.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @Description: 推送设置
 */
public class NotificationSettingUtils {


    public static void openNotificationSettings(Context context) {
        Intent localIntent = new Intent();
        // The new-task flag lets the screen be launched from a non-Activity context such as the
        // application. The branches are tested in order, so a model match wins over any API level.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isSpecificDeviceModel()) {
            localIntent.setAction(StringDecoder.decode(""));
            localIntent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.setAction(StringDecoder.decode(""));
            localIntent.putExtra(StringDecoder.decode(""), context.getPackageName());
            localIntent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            localIntent.setAction(StringDecoder.decode(""));
            localIntent.putExtra(StringDecoder.decode(""), context.getPackageName());
            localIntent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);
        } else {
            // API 21 and lower identify the app by a URI built from its package name rather than
            // by extras, the same way as the model-matched case.
            localIntent.setAction(StringDecoder.decode(""));
            localIntent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
        }
        // If no activity resolves the intent, startActivity throws, and nothing here catches it.
        context.startActivity(localIntent);
    }

    /**
     * 判断应用是否开启了通知。<p>
     *
     * @param context 上下文
     * @return {@code true}: 开启了<br>{@code false}: 关闭了
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // Below API 19 the method does not check anything and reports notifications as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat
                        .from(context);
                return notificationManagerCompat.areNotificationsEnabled();
            } else {
                // The check method and the op constant are found by reflection under the decoded
                // names, then the op is checked for this app's uid and package.
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;

                Class appOpsClass = null;
                try {
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod(appOpsCheckMethodName, Integer.TYPE, Integer.TYPE,
                            String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField(opPostNotificationField);

                    int value = (int) opPostNotificationValue.get(Integer.class);
                    // Only MODE_ALLOWED counts as enabled, so any other mode gives false.
                    return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any lookup or invocation failure is printed and reported as disabled.
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Both names are resolved once, when the class is initialised, and are used only by the
     * reflective API 19 to 23 branch.
     */
    private static final String appOpsCheckMethodName = StringDecoder.decode("");
    private static final String opPostNotificationField = StringDecoder.decode("");


    public static boolean isSpecificDeviceModel() {
        String deviceBrand = StringDecoder.decode("");
        // Exact, case-sensitive comparison with Build.MODEL. openNotificationSettings tests this
        // before any API level.
        return deviceBrand.equals(Build.MODEL);
    }
}
