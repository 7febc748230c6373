package com.obraren.sceneadsdk.matrix;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.ActivityUtils;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class MatrixLauncher {
    private static final List<MatrixListener> listeners = new ArrayList<>();
    private static String pendingPackage;
    private static String pendingExtra;

    /**
     * 将消息写入指定包名的 Provider，并回调本地监听者；没有监听者时先缓存
     * @param context Context
     * @param packageName 包名
     * @param extra 附加信息
     */
    static void publish(Context context, String packageName, @Nullable String extra) {
        if (!TextUtils.isEmpty(packageName)) {
            ThreadUtils.runInGlobalWorkThread(() -> insertRequest(packageName, context, extra));
        } else {
            LogUtils.logw(null, StringDecoder.decode(""));
        }
        if (listeners.isEmpty()) {
            pendingPackage = packageName;
            pendingExtra = extra;
        } else for (MatrixListener listener : listeners) {
            listener.onPublish(packageName, extra);
        }
    }

    /**
     * 通知所有监听者
     * @param packageName  包名
     * @param extra 附加信息
     */
    static void notifyListeners(String packageName, String extra) {
        for (MatrixListener listener : listeners) {
            listener.onForward(packageName, extra);
        }
    }

    /**
     * 查询指定包名的 Provider 是否返回就绪状态
     * @param context Context
     * @param packageName 包名
     * @return true or false
     */
    public static boolean isProviderReady(final Context context, String packageName) {
        int code;

        String authority = packageName + StringDecoder.decode("");
        Uri uri = Uri.parse(StringDecoder.decode("") + authority + StringDecoder.decode("") + StringDecoder.decode(""));
        Cursor provider = context.getContentResolver().query(uri, null, null, null, null);
        if (provider != null && provider.moveToPosition(0)) {
            String info = provider.getString(provider.getColumnIndex(StringDecoder.decode("")));
            code = provider.getInt(provider.getColumnIndex(StringDecoder.decode("")));
            LogUtils.logi(null, StringDecoder.decode("") + info + StringDecoder.decode("") + code);
        } else {
            code = -1;
        }
        if (provider != null) {
            provider.close();
        }
        return code == 1001;
    }

    private static void insertRequest(String packageName, Context context, String extra) {
        String authority = packageName + StringDecoder.decode("");
        Uri uri = Uri.parse(StringDecoder.decode("") + authority + StringDecoder.decode("") + StringDecoder.decode(""));
        ContentValues values = new ContentValues();
        String source = context.getPackageName();
        values.put(StringDecoder.decode(""), source);
        values.put(StringDecoder.decode(""), extra);
        context.getContentResolver().insert(uri, values);
        LogUtils.logi(null, StringDecoder.decode(""));
    }

    public static void addListener(MatrixListener listener) {
        if (!TextUtils.isEmpty(pendingPackage)) {
            listener.onPublish(pendingPackage, pendingExtra);
        }
        listeners.add(listener);
    }


    public static boolean isMetaFlagEnabled(Context context, String target) {
        boolean isEnabled;
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(target, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null || applicationInfo.metaData == null) {
            isEnabled = false;
        } else {
            isEnabled = applicationInfo.metaData.getBoolean(StringDecoder.decode(""));
        }
        LogUtils.logi(null, StringDecoder.decode("") + target + StringDecoder.decode("") + isEnabled + StringDecoder.decode(""));
        return isEnabled;
    }

    public static boolean startActivity(Context context, String target, @Nullable String extra) {
        if (!isMetaFlagEnabled(context, target)) {
            return false;
        }
        Intent matrixIntent = new Intent();
        ComponentName componentName = new ComponentName(target, StringDecoder.decode(""));
        matrixIntent.setComponent(componentName);
        matrixIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String source = context.getPackageName();
        matrixIntent.putExtra(StringDecoder.decode(""), source);
        matrixIntent.putExtra(StringDecoder.decode(""), extra);

        //如果处于前台，直接就可以拉起activity
        if (AppUtils.isAppForeground(context)){
            try {
                context.startActivity(matrixIntent);
            } catch (Exception e){
                LogUtils.loge(null, e.getMessage());
            }
        } else {
            ActivityUtils.startActivityByAlarm(context, matrixIntent);
        }

        return true;
    }
}
