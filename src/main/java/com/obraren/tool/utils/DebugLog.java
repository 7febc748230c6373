/*
 * Wraps android.util.Log so that every call is dropped unless a static flag is on. setDebugEnabled
 * sets the flag, and also turns it on when a shell command's first output line equals a fixed
 * value. The *Auto variants build their tag from the caller's class, method and line number.
 */
package com.obraren.tool.utils;

import android.text.TextUtils;
import android.util.Log;

import com.obraren.step_obraren.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 打印调试信息的工具类
 */
public class DebugLog {

    public static String tagPrefix = "";
    private static boolean enabled = false;

    public static void logErrorAuto(String content) {
        if (enabled)
            Log.e(callerTag(), content);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String callerTag() {
        // Index 4 depends on a fixed stack depth: callerTag must be called directly from a public
        // log method so that the frame reached is that method's caller. Adding a wrapper layer
        // would shift it.
        StackTraceElement backTrace = Thread.currentThread().getStackTrace()[4];
        String callerClass = backTrace.getClassName();
        // Keeps the part after the last separator. If there is no separator, lastIndexOf returns
        // -1 and the whole name is kept.
        callerClass = callerClass.substring(callerClass.lastIndexOf(StringDecoder.decode("")) + 1);
        String format = StringDecoder.decode("");
        // The format receives the class name, method name and line number, in that order.
        String fullTag = String.format(format, callerClass, backTrace.getMethodName(), backTrace.getLineNumber());
        if (!TextUtils.isEmpty(tagPrefix))
            fullTag =  tagPrefix + StringDecoder.decode("") + fullTag;

        return fullTag;
    }

    public static void logDebug(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void logDebugAuto(String content) {
        if (enabled)
            Log.d(callerTag(), content);
    }

    public static void logError(String tag, String content) {
        if (enabled)
            Log.e(tag, content);
    }

    public static boolean matchesCommandOutput() {
        try {
            // Only the first line of the process output is compared. A failure to start the
            // process or to read from it is printed and yields false.
            Process process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            if (StringDecoder.decode("").equals(line)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setDebugEnabled(boolean enable) {
        // A true argument always enables logging. A false argument still enables it when the
        // command check matches, so every call may start a process.
        enabled = enable || matchesCommandOutput();
    }

    public static void logInfoAuto(String content) {
        if (enabled)
            Log.i(callerTag(), content);
    }
}
