/*
 * Shares one cached thread pool through a singleton; threads are created on demand and reused
 * while idle. execute passes a null task on to the executor, which throws NullPointerException,
 * while runInThread drops it.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的缓存线程池
 */
public final class CommonCachedExecutors {

    private static final CommonCachedExecutors INSTANCE = new CommonCachedExecutors();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private CommonCachedExecutors() {
    }

    public static CommonCachedExecutors getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runInThread(Runnable runnable) {
        if (runnable != null) {
            INSTANCE.executor.execute(runnable);
        }
    }
}
