/*
 * Static helpers that run Runnables on the main thread or on one shared background HandlerThread.
 * Both handlers are created lazily on first use, and null Runnables are ignored everywhere.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.obraren.step_obraren.StringDecoder;

/** 线程工具 */
public class ThreadUtils2 {

    /** 主线程handler */
    private static Handler mainHandler;

    /** 后台线程 */
    private static HandlerThread backgroundThread;
    /** 后台线程handler */
    private static Handler backgroundHandler;

    /**
     * 在主线程运行
     */
    public static void runOnMainThread(Runnable runnable) {
        // Always queues the runnable, even when called on the main thread, so it runs after the
        // current message finishes.
        runOnMainThreadOrPost(runnable, true);
    }

    public static void removeFromMainThread(Runnable runnable) {
        if(runnable == null) {
            return;
        }
        ensureMainHandler();
        // Removes every pending post of this runnable from the main handler, delayed posts
        // included.
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * 在主线程运行
     * @param postToQueue 是否发送到队列
     */
    public static void runOnMainThreadOrPost(Runnable runnable, boolean postToQueue) {
        if(runnable == null) {
            return;
        }
        ensureMainHandler();
        // The runnable runs inline only when the caller is already on the main thread and asked
        // not to queue; every other case posts it.
        if (Looper.myLooper() == Looper.getMainLooper() && !postToQueue) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnBackground(Runnable runnable) {
        runOnBackgroundOrPost(runnable, true);
    }

    public static void runOnBackgroundOrPost(Runnable runnable, boolean postToQueue) {
        if(runnable == null) {
            return;
        }
        ensureBackgroundHandler();
        // The background thread is created before this check, so its Looper is available for the
        // comparison.
        if(Looper.myLooper() == backgroundThread.getLooper() && !postToQueue) { //如果是子线程
            runnable.run();
        }else{
            backgroundHandler.post(runnable);
        }
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if(runnable == null) {
            return;
        }
        ensureMainHandler();
        mainHandler.postDelayed(runnable, delayMillis);
    }

    private static synchronized void ensureMainHandler() {
        if(mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Synchronized, so concurrent first calls start only one background thread. The thread is
     * started before its Looper is read for the handler.
     */
    private static synchronized void ensureBackgroundHandler() {
        if(backgroundHandler == null) {
            backgroundThread = new HandlerThread(StringDecoder.decode(""));
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }
}
