/*
 * Before WebView is first used in a process, gives each non-main process its own WebView data
 * directory by using its process name as the suffix. This applies on Android P and later only.
 */
package com.obraren.tool.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obraren.tool.utils.AppUtils2;

/**
 * WebView 组件初始化: Android P 起一个数据目录只能被一个进程的 WebView 使用,
 * 非主进程为 WebView 设置以进程名区分的数据目录
 */
public class WebViewHelper {

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AppUtils2.getCurrentProcessName();
            // An empty process name, or one equal to the package name (the main process), keeps
            // the default directory.
            if (!TextUtils.isEmpty(processName) && !processName.equals(context.getPackageName())) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
