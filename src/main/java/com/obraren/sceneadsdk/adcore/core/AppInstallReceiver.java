/*
 * Reacts to a package broadcast by taking the package name from the intent's data URI and passing
 * it to two download managers. For a URI such as package:com.example.app, getSchemeSpecificPart
 * yields com.example.app.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.MustangDownloadManager;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.RewardDownloadManager;

/**
 * 应用安装广播: 把装上的包名记入日志, 报给下载管理
 */
public class AppInstallReceiver extends BroadcastReceiver {

    private static final String TAG = "AppInstallReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or one without data, gives no name, and then neither manager is called.
        Uri data = intent != null ? intent.getData() : null;
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (packageName != null) {
            LogUtils.logi(TAG, packageName);
            // 交给等待安装结果的下载管理
            MustangDownloadManager.getInstance(context).handlePackageRemoved(packageName);
            RewardDownloadManager.getInstance().onAppInstalled(packageName);
        }
    }
}
