/*
 * Static wrappers that pass the tag and message unchanged to Android's info and error log levels.
 */
package com.obraren.content;

import android.util.Log;

/**
 * 内容 SDK 日志
 */
public final class ContentLog {

    private ContentLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
