/*
 * Static logger that writes to android.util.Log under ImageLoader.TAG at info, warn, error or
 * debug level. Debug output stays off until setDebugEnabled(true). Every entry point goes through
 * printLog, which formats the message and appends a throwable's stack trace. The flags are
 * volatile, so a change made on one thread is seen by logging on the others.
 */
package unnamed;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class Logger2 {

    private static volatile boolean enabled = true;

    private static volatile boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logInfo(String message, Object... params) {
        printLog(Log.INFO, null, message, params);
    }

    public static void logDebug(String message, Object... params) {
        if (debugEnabled) {
            printLog(Log.DEBUG, null, message, params);
        }
    }

    public static void logWarn(String message, Object... params) {
        printLog(Log.WARN, null, message, params);
    }

    public static void logError(String message, Object... params) {
        printLog(Log.ERROR, null, message, params);
    }

    public static void logThrowable(Throwable throwable) {
        printLog(Log.ERROR, throwable, null);
    }

    private static void printLog(int logLevel, Throwable throwable,
                                 String message, Object... params) {
        if (!enabled) {
            return;
        }
        // Without params the message is logged as given, so a literal percent sign needs no
        // escaping; with params it is a String.format pattern.
        if (params.length > 0) {
            message = String.format(message, params);
        }

        if (throwable != null) {
            // logThrowable passes a null message, so the throwable's own message is used before
            // the stack trace is added.
            if (message == null) {
                message = throwable.getMessage();
            }
            // The result holds the message on the first line and the stack trace after a newline.
            message = String.format("%1$s\n%2$s", message,
                    Log.getStackTraceString(throwable));
        }
        Log.println(logLevel, ImageLoader.TAG, message);
    }
}
