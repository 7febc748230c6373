/*
 * Decides whether to ask the user for one runtime permission before device activation, ending with
 * a mode of 1 or 2 passed to DeviceActivateManager.requestActivateOnUiThread. Below Android M the
 * mode is 1, and on Q and above it is 2. With the permission already granted the mode is 1, and
 * within 24 hours of the last request it is 2. Otherwise the request time is persisted and
 * PermissionUtils asks for the permission, with grant giving 1 and denial giving 2.
 * PermissionStatementActivity is started 2 seconds later from a worker thread.
 */
package com.obraren.sceneadsdk.standard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 * Func: 获取权限
 */
public class PermissionRequester {
    private static final String LOG_TAG = StringDecoder.decode("");
    private static PermissionRequester instance;
    /**
     * Time of the last permission prompt in epoch milliseconds, loaded from shared preferences in
     * the constructor so the 24-hour limit holds across process restarts. A value of 0 is treated
     * as no recorded request.
     */
    private long lastRequestTime;

    private PermissionRequester() {
        SharePrefenceUtils mPref = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
        lastRequestTime = mPref.getLong(StringDecoder.decode(""));
    }

    public static PermissionRequester getInstance() {
        if (instance == null) {
            synchronized (PermissionRequester.class) {
                if (instance == null) {
                    instance = new PermissionRequester();
                }
            }
        }
        return instance;
    }

    /**
     * The in-memory time and the stored copy are updated together, so this instance and later
     * processes agree.
     */
    private void saveRequestTime() {
        this.lastRequestTime = System.currentTimeMillis();
        SharePrefenceUtils mPref = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
        mPref.putLong(StringDecoder.decode(""), this.lastRequestTime);
    }

    public void requestPermission(Context context) {

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.M) {
            // 6.0以下版本无需授权激活设备
            LogUtils.loge(LOG_TAG, StringDecoder.decode(""));
            DeviceActivateManager.getInstance().requestActivateOnUiThread(1);
            return;
        }

        if (sdkInt >= Build.VERSION_CODES.Q) {
            // 系统大于等于Q
            LogUtils.loge(LOG_TAG, StringDecoder.decode(""));
            DeviceActivateManager.getInstance().requestActivateOnUiThread(2);
            return;
        }

        // This point is reached only on API levels 23 to 28, the range where the runtime check
        // decides the outcome.
        int result = ContextCompat.checkSelfPermission(context, StringDecoder.decode(""));
        if (result == PackageManager.PERMISSION_GRANTED) {
            //有权限，无需等待
            LogUtils.loge(LOG_TAG, StringDecoder.decode(""));
            DeviceActivateManager.getInstance().requestActivateOnUiThread(1);
            return;
        }

        //24小时内不重新申请权限
        if (lastRequestTime != 0 && System.currentTimeMillis() - lastRequestTime < (24 * 60 * 60 * 1000)) {
            // 24 * 60 * 60 * 1000 is 86,400,000 ms. A request made 10 hours ago gives 36,000,000,
            // which is below the limit, so activation proceeds with 2 and no prompt is shown.
            LogUtils.loge(LOG_TAG, StringDecoder.decode(""));
            DeviceActivateManager.getInstance().requestActivateOnUiThread(2);
            return;
        }

        LogUtils.loge(LOG_TAG, StringDecoder.decode(""));
        // The time is saved before prompting, so the throttle applies even if the prompt's
        // callbacks never run.
        saveRequestTime();

        PermissionUtils.permission(StringDecoder.decode(""))
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                        // After the rationale step the request continues immediately instead of
                        // stopping.
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode(""));
                        DeviceActivateManager.getInstance().requestActivateOnUiThread(1);
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode(""));
                        DeviceActivateManager.getInstance().requestActivateOnUiThread(2);
                    }
                })
                .theme(activity -> {
                    // The library's transient activity that hosts the request is made full screen.
                    ScreenUtils.setFullScreen(activity);
                })
                .request();

        // The statement screen starts 2000 ms later on a worker thread. FLAG_ACTIVITY_NEW_TASK is
        // required whenever the given context is not an Activity.
        ThreadUtils.runInGlobalWorkThreadDelay(() -> {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, PermissionStatementActivity.class);

            context.startActivity(intent);
        }, 2000);

    }
}
