/*
 * Static logging front end over android.util.Log. Each call first asks one shared
 * LogLevelThreshold, created when the class loads, whether its level passes (3 for debug, 4 for
 * info, 6 for error), then builds the tag with buildTag and writes the line.
 */
package com.obraren.tool.statistics.internal.crashreport;

import android.util.Log;

import com.obraren.step_obraren.StringDecoder;

public final class CrashLog
{
    public static final String TAG = StringDecoder.decode("");

    private static LogLevelThreshold levelFilter = new LogLevelThreshold();

    /**
     * 获取异常的堆栈信息，并且返回堆栈信息字符串
     */
    public static final String getStackTraceString(Throwable t)
    {
        return Log.getStackTraceString(t);
    }

    /**
     * debug级别的日志打印
     */
    public static final void debug(String tag, String message)
    {
        if (levelFilter.isLoggable(3))
        {
            Log.d(buildTag(tag, null), message);
        }
    }

    /**
     * info级别的日志打印
     */
    public static final void info(String tag, String message, Object clazz)
    {
        if (levelFilter.isLoggable(4))
        {
            Log.i(buildTag(tag, clazz), message);
        }
    }

    /**
     * error级别的日志打印，包括tag信息，错误消息，调用对象等
     */
    public static final void error(String tag, String message, Object clazz)
    {
        if (levelFilter.isLoggable(6))
        {
            Log.e(buildTag(tag, clazz), message);
        }
    }

    /**
     * 错误消息打印，包括tag，消息，异常信息
     */
    public static final void error(String tag, String message, Throwable t)
    {
        if (levelFilter.isLoggable(6))
        {
            // Unlike the Object overload, this one hands the Throwable to Log.e so its stack trace
            // is written, and never adds a class or method name to the tag.
            Log.e(buildTag(tag, null), message, t);
        }
    }

    /**
     * 根据参数，构建tag
     *
     * @param clazz
                    class instanciation | null
     */
    private static final String buildTag(String tag, Object clazz)
    {
        // The result is the decoded prefix, then, only when clazz is given, the object's class
        // name and the calling method's name each followed by a decoded separator, and finally the
        // given tag.
        String builtTag = StringDecoder.decode("");

        try
        {
            // Frame 0 of the new Exception is buildTag and frame 1 is info or error, so frame 2 is
            // the method that called the logger; if that step throws, the catch returns the tag
            // without the given tag appended.
            if (clazz != null)
            {
                builtTag += clazz.getClass().getName();
                builtTag += StringDecoder.decode(""); //$NON-NLS-1$

                // Getting the name of the Caller Method
                builtTag += new Exception().getStackTrace()[2].getMethodName();
                builtTag += StringDecoder.decode(""); //$NON-NLS-1$
            }
            builtTag += tag;
        }
        catch (Exception e)
        {
            // ignored, the tag built so far is used
        }

        return builtTag;
    }
}
