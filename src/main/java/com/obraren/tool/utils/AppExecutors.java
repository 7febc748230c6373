/*
 * Routes Runnables to one of three places: the main looper, a single background HandlerThread, or
 * a thread pool for parallel tasks. Each private getter creates its target on first use and keeps
 * it in a static field for the rest of the process, so nothing has to be set up before posting.
 * runOffMainThread and runOnMainThread run the task inline when the caller is already on a
 * suitable thread, and post it otherwise. Every public method ignores a null runnable.
 */
package com.obraren.tool.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.obraren.step_obraren.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppExecutors {
    // 执行任务相关的线程
    private static HandlerThread workerThread;
    // 执行任务相关的线程的Handler
    private static Handler workerHandler;
    // 主线程的Handler
    private static Handler mainHandler;
    // 处理多路任务的线程池
    private static ThreadPoolExecutor executor;
    /**
     * 运行在非UI线程
     *
     * @param runnable runnable
     */
    public static void runOffMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Only calls made on the main thread are handed to the worker looper; any other thread,
        // including pool threads, runs the task synchronously on itself.
        if (isMainThread()) {
            getWorkerHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 运行在UI线程
     *
     * @param runnable r
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs synchronously, before this method returns; from any
        // other thread it is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * 延迟在工作线程里执行runnable
     *
     * @param runnable r
     */
    public static void postWorkerDelayed(Runnable runnable, long delayMills) {
        if (runnable == null) {
            return;
        }
        // The delay is counted from now. All worker posts share one thread and run one after
        // another, so a long task holds up every later one.
        getWorkerHandler().postDelayed(runnable, delayMills);
    }

    /**
     * 是否在主线程
     *
     * @return 是否在主线程
     */
    public static boolean isMainThread() {
        // A plain thread with no looper gets null from myLooper, so it counts as off the main
        // thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 在多路任务的线程池里执行runnbale
     *
     * @param runnable r
     */
    public static void execute2(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getExecutor().execute(runnable);
    }


    public static void postMainDelayed(Runnable runnable, long delayMills) {
        if (runnable == null) {
            return;
        }
        getMainHandler().postDelayed(runnable, delayMills);
    }

    /**
     * Synchronized so that two threads racing on first use cannot create two handlers.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static ThreadPoolExecutor getExecutor() {
        // The unlocked check lets calls skip the lock once the pool exists; the second check
        // inside the lock stops a racing thread from building a second pool.
        if (executor == null) {
            synchronized (AppExecutors.class) {
                if (executor == null) {
                    // There are five core threads. Because the LinkedBlockingQueue has no bound,
                    // extra tasks wait in the queue and the pool does not grow past those five
                    // threads.
                    executor = new ThreadPoolExecutor(5, 128,
                            30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        // One counter is shared by every thread this factory makes, so each new
                        // thread name gets the next number, starting at 1.
                        private final AtomicInteger threadNumber = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, StringDecoder.decode("") + threadNumber.getAndIncrement());
                        }
                    });
                }
            }
        }
        return executor;
    }

    private static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            // The thread is started before getLooper, which waits until the thread's looper is
            // ready; it is never quit, so all later worker posts run on it in order.
            workerThread = new HandlerThread(StringDecoder.decode(""));
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    public static void removeMainCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Removes only pending posts of this exact Runnable instance from the main queue; posts to
        // the worker handler stay queued.
        getMainHandler().removeCallbacks(runnable);
    }
}
