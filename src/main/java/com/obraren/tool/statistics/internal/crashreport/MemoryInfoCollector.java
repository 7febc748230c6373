/*
 * Builds a text report of the current process's memory use and offers a reflective cleanup of
 * input method references held for an activity. The constructor looks up the activity manager,
 * this process's pid and, by reflection, a method taking an int array; getProcessMemoryInfo
 * invokes that method for the one pid, and describeMemory formats its result together with runtime
 * heap and native heap figures. If a constructor step fails, the fields set so far remain and the
 * method stays null, so describeMemory then returns null.
 */
package com.obraren.tool.statistics.internal.crashreport;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 内存信息收集器
 */
public class MemoryInfoCollector {

    /** * 获取内存状态信息的反射方法 */
    private Method getMemoryInfoMethod = null;

    /** * Activity管理者对象 */
    private ActivityManager activityManager = null;

    /** * 进程的pid信息 */
    private int[] pids = null;

    /**
     * 构造器，用于实例化各种对象，反射
     *
     * @param ctx 应用上下文
     */
    public MemoryInfoCollector(Context ctx) {
        // Failures are swallowed here; a missing method is caught later by the null check in
        // getProcessMemoryInfo.
        try {
            activityManager = (ActivityManager) ctx.getSystemService(StringDecoder.decode(""));
            pids = new int[]{android.os.Process.myPid()};
            Class<?> activityManagerClz = Class.forName(StringDecoder.decode(""));
            getMemoryInfoMethod = activityManagerClz.getDeclaredMethod(StringDecoder.decode(""), new Class[]{int[].class});
        } catch (Exception e) {
        }

    }

    /**
     * 修复输入法所导致的内存泄漏问题
     *
     * @param activity
     */
    public static void fixInputMethodLeak(Activity activity) {
        if (null == activity) {
            return;
        }

        // Retry up to 4 times
        for (int i = 0; ++i != 5; ) {
            // The loop header increments i before testing it, so the body runs with i from 1 to 4,
            // at most four tries; the break after clearing the field ends it early, while an
            // exception or a null manager moves on to the next try.
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));

                if (imm != null) {
                    Method method = InputMethodManager.class.getMethod(StringDecoder.decode(""), IBinder.class);
                    if (method != null) {
                        method.invoke(imm, activity.getWindow().getDecorView().getWindowToken());
                    }

                    // The field is made accessible and set to null on this manager instance; a
                    // missing field throws NoSuchFieldException, which the catch prints before the
                    // next try.
                    Field declaredField = InputMethodManager.class.getDeclaredField(StringDecoder.decode(""));
                    if (declaredField != null) {
                        declaredField.setAccessible(true);
                        declaredField.set(imm, null);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Debug.MemoryInfo getProcessMemoryInfo() {

        // Returns null when the reflective lookup failed or the call throws; only element 0 of the
        // returned array is read, matching the single pid in pids.
        if (null != getMemoryInfoMethod) {
            try {
                return ((Debug.MemoryInfo[]) getMemoryInfoMethod.invoke(activityManager, new Object[]{pids}))[0];
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * 描述内存使用情况
     */
    public String describeMemory() {
        // Stays null when no memory info is available, so callers must handle a null description.
        String detail = null;
        Debug.MemoryInfo memInfo = getProcessMemoryInfo();
        if (null != memInfo) {
            detail = StringDecoder.decode("");
            // The Pss and dirty fields are appended as the int values MemoryInfo reports, each
            // after a decoded label.
            detail += memInfo.dalvikPss;
            detail += StringDecoder.decode("");
            detail += memInfo.dalvikSharedDirty;
            detail += StringDecoder.decode("");
            detail += memInfo.dalvikPrivateDirty;
            detail += StringDecoder.decode("");
            detail += memInfo.nativePss;
            detail += StringDecoder.decode("");
            detail += memInfo.nativeSharedDirty;
            detail += StringDecoder.decode("");
            detail += memInfo.nativePrivateDirty;
            detail += StringDecoder.decode("");
            detail += memInfo.otherPss;
            detail += StringDecoder.decode("");
            detail += memInfo.otherSharedDirty;
            detail += StringDecoder.decode("");
            detail += memInfo.otherPrivateDirty;
            detail += StringDecoder.decode("");

            // Runtime total and used memory are divided by 1024 twice into float megabytes, for
            // example 8388608 bytes gives 8.0, while free memory is divided once and so is
            // reported in kilobytes.
            long tmRuntime = Runtime.getRuntime().totalMemory();
            long fmRuntime = Runtime.getRuntime().freeMemory();
            detail += StringDecoder.decode("");
            detail += (tmRuntime / 1024f / 1024f);
            detail += StringDecoder.decode("");
            detail += StringDecoder.decode("");
            detail += ((tmRuntime - fmRuntime) / 1024f / 1024f);
            detail += StringDecoder.decode("");
            detail += StringDecoder.decode("");
            detail += (fmRuntime / 1024f);
            detail += StringDecoder.decode("");

            // JNI层内存
            long nthTotal = Debug.getNativeHeapSize();
            long nthAlloc = Debug.getNativeHeapAllocatedSize();
            long nthFree = Debug.getNativeHeapFreeSize();
            // Shifting right by 10 divides by 1024, turning native heap bytes into whole
            // kilobytes; for example 2097152 becomes 2048, and any remainder below 1024 bytes is
            // dropped.
            nthTotal = nthTotal >> 10;
            nthAlloc = nthAlloc >> 10;
            nthFree = nthFree >> 10;
            detail += StringDecoder.decode("");
            detail += nthTotal;
            detail += StringDecoder.decode("");
            detail += nthAlloc;
            detail += StringDecoder.decode("");
            detail += nthFree;
            detail += StringDecoder.decode("");
        }

        return detail;
    }
}
