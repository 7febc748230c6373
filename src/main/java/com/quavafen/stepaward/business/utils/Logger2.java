/*
 * Wraps android.util.Log, so a message reaches logcat only when logging was enabled at class load
 * and the message is non-empty.
 */
package com.quavafen.stepaward.business.utils;

import android.text.TextUtils;
import android.util.Log;

import com.obraren.tool.utils.EnvironmentCheck;

public class Logger2 {

    /**
     * Read once when the class loads; later changes in EnvironmentCheck are not picked up.
     */
    public static final boolean enabled = EnvironmentCheck.isCheckEnabled();

    public static void error(String tag, String msg) {
        if (enabled && isNotEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled && isNotEmpty(msg)) {
            Log.w(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled && isNotEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either message is dropped; the tag is not
     * checked.
     */
    private static boolean isNotEmpty(String msg) {
        return !TextUtils.isEmpty(msg);
    }

    public static void info(String tag, String msg) {
        if (enabled && isNotEmpty(msg)) {
            Log.i(tag, msg);
        }
    }
}
