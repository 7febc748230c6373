package com.obraren.tool.utils;

import android.util.Log;

/**
 * 工具模块的日志输出，调试模式（{@link DebugLog#isEnabled()}）下才打印
 */
public class LogUtils2 {

    public static void log(String tag, String msg) {
        logd(tag, msg);
    }

    public static void d(String tag, String msg) {
        logd(tag, msg);
    }

    public static void i(String tag, String msg) {
        logi(tag, msg);
    }

    public static void logd(String tag, String msg) {
        if (DebugLog.isEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (DebugLog.isEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        logi(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (DebugLog.isEnabled()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        if (DebugLog.isEnabled()) {
            Log.e(DebugLog.tagPrefix, String.valueOf(msg));
        }
    }
}
