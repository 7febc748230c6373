/*
 * Runs tasks on the main thread through a handler bound to the main looper, or on one lazily
 * started global HandlerThread. Tasks on that worker run one at a time in the order posted. Every
 * method here drops a null task.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 主线程与全局工作线程上的任务
 */
public final class ThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sWorkHandler;

    private ThreadUtils() {
    }

    /**
     * 全局工作线程, 第一个任务时建立
     */
    private static synchronized Handler workHandler() {
        // Synchronized so that concurrent first calls start only one thread. Nothing here quits
        // that thread, so it lives as long as the process.
        if (sWorkHandler == null) {
            HandlerThread workThread = new HandlerThread("scene-global-work");
            workThread.start();
            sWorkHandler = new Handler(workThread.getLooper());
        }
        return sWorkHandler;
    }

    /**
     * 发到主线程队列执行
     */
    public static void runInUIThread(Runnable runnable) {
        runInUIThread(runnable, true);
    }

    /**
     * 在主线程执行
     *
     * @param postToQueue 为 false 且当前就在主线程时立即执行
     */
    public static void runInUIThread(Runnable runnable, boolean postToQueue) {
        if (runnable == null) {
            return;
        }
        // With postToQueue false on the main thread, the task runs before this call returns. In
        // every other case it is queued, even on the main thread, and runs after the current
        // message.
        if (!postToQueue && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runInUIThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            sMainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void runInGlobalWorkThread(Runnable runnable) {
        if (runnable != null) {
            workHandler().post(runnable);
        }
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            workHandler().postDelayed(runnable, delayMillis);
        }
    }
}
