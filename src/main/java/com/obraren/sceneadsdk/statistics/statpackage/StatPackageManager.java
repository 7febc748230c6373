/*
 * Singleton that sends one package-info event per process. onAppStart reads the app's version
 * name, version code, first install time and last update time, and passes them to
 * StatisticsManager. A started flag, checked under the instance lock, makes later calls return at
 * once.
 */
package com.obraren.sceneadsdk.statistics.statpackage;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 打包统计：应用每次启动上报一次安装包信息（版本、安装与更新时间）
 */
public class StatPackageManager {

    private static volatile StatPackageManager instance;

    private final Context context;

    private boolean started;

    private StatPackageManager(Context context) {
        // Keeps the application context so the singleton holds no activity; a context passed to a
        // later getInstance is ignored.
        this.context = context.getApplicationContext();
    }

    public static StatPackageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatPackageManager.class) {
                if (instance == null) {
                    instance = new StatPackageManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void onAppStart() {
        if (started) {
            return;
        }
        // Set before the work, so a failure is not retried on a later call.
        started = true;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), info.versionName);
            params.put(StringDecoder.decode(""), info.versionCode);
            params.put(StringDecoder.decode(""), info.firstInstallTime);
            params.put(StringDecoder.decode(""), info.lastUpdateTime);
            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), params);
        } catch (Exception e) {
            // Any error, such as a package lookup or JSON failure, is logged, and no event is
            // sent.
            LogUtils.loge(null, e);
        }
    }
}
