/*
 * Every log call checks the single static sDebug switch set by setDebug. Each call replaces an
 * empty tag with "SceneAdSdk" and turns a null message into "null" through String.valueOf.
 * saveLocal returns a new WriteLogger for the named file whether or not the switch is on.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * The ad SDK's logger: writes to android.util.Log while debug logging is on.
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "SceneAdSdk";

    private static boolean sDebug;

    private LogUtils() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isLogEnable() {
        return sDebug;
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }

    public static void logv(String tag, String msg) {
        if (sDebug) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        if (sDebug) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (sDebug) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    /**
     * A line is written only when both show and the global switch are on.
     */
    public static void logi(String tag, String msg, boolean show) {
        if (show) {
            logi(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (sDebug) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (sDebug) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, Throwable throwable) {
        if (sDebug) {
            // The throwable serves both as the message text and as the attached stack trace.
            Log.e(tag(tag), String.valueOf(throwable), throwable);
        }
    }

    public static WriteLogger saveLocal(String fileName) {
        return new WriteLogger(fileName);
    }
}
