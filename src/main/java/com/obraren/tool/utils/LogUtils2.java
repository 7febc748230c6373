/*
 * Sends debug, info, warning and error messages to android.util.Log, but only while
 * DebugLog.isEnabled() returns true. The alias methods route to d or i, and the one-argument forms
 * use DEFAULT_TAG.
 */
package com.obraren.tool.utils;

import android.util.Log;

/**
 * 调试日志: 与 {@link DebugLog} 共用开关, 关闭时不输出
 */
public class LogUtils2 {

    private static final String DEFAULT_TAG = "LogUtils2";

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DebugLog.isEnabled()) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DebugLog.isEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (DebugLog.isEnabled()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * Unlike the other levels, this one takes no tag and always logs under DEFAULT_TAG.
     */
    public static void logError(String msg) {
        if (DebugLog.isEnabled()) {
            Log.e(DEFAULT_TAG, String.valueOf(msg));
        }
    }
}
