/*
 * Opens the app's notification settings screen and checks whether notifications are allowed,
 * picking the approach by device model and API level. openAppNotificationSettings builds an Intent
 * whose action, data and extras depend on isTargetModel and SDK_INT, then starts it.
 * isNotificationEnabled looks up an AppOpsManager method and field by reflection below Android N
 * and uses NotificationManagerCompat from N on. The two reflective names are held in static fields
 * set once when the class loads.
 */
package unnamed;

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

public class NotificationUtils {

    /**
     * Name of the AppOpsManager method that is looked up and invoked with (int, int, String)
     * arguments.
     */
    private static final String opMethodName = StringDecoder.decode("");

    /**
     * Name of the static AppOpsManager field read to get the op code passed to that method.
     */
    private static final String opModeFieldName = StringDecoder.decode("");

    /**
     * 根据机型与系统版本构造 Intent 并启动
     * @param context 上下文
     */
    public static void openAppNotificationSettings(Context context) {
        Intent intent = new Intent();
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On the target model a data URI built from the package name is used, whatever the API
        // level.
        if (isTargetModel()) {
            intent.setAction(StringDecoder.decode(""));
            intent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
        } else {
            // Android O and later, and API 22 to 25, both pass the package name and uid as extras.
            // Because the check is > LOLLIPOP, API 21 itself falls through to the URI branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), context.getPackageName());
                intent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { //5.0
                intent.setAction(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), context.getPackageName());
                intent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);
            } else {
                intent.setAction(StringDecoder.decode(""));
                intent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
            }
        }
        // Android throws ActivityNotFoundException here if no activity handles the built Intent.
        context.startActivity(intent);
    }

    /**
     * 判断是否开启通知栏
     *
     * @param context the context
     * @return true,已经开启
     * false,未开启
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // Below KitKat the method returns true without checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                final String CHECK_OP_NO_THROW = opMethodName;
                final String OP_POST_NOTIFICATION = opModeFieldName;

                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    // The method and field are found by name at runtime; any failure, such as a
                    // missing member, access error or bad cast, is caught and the result is false.
                    Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                    // The field is static, so the argument passed to get is ignored.
                    int value = (Integer) opPostNotificationValue.get(Integer.class);
                    // Only MODE_ALLOWED counts as enabled; every other mode returns false.
                    return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                return notificationManagerCompat.areNotificationsEnabled();
            }
        } else {
            return true;
        }
    }

    /**
     * 判断本机型是否为目标机型
     * @return true if it is the target model
     */
    public static boolean isTargetModel() {
        // Exact, case-sensitive match against Build.MODEL; a null model gives false.
        return StringDecoder.decode("").equals(Build.MODEL);
    }
}
