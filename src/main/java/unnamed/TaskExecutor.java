/*
 * Shared static thread pool for fire-and-forget tasks; execute hands a Runnable to it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 对线程池的简单封装
 *
 */
public class TaskExecutor {

    private static ExecutorService executor;

    static {
        int cpuNum = Runtime.getRuntime().availableProcessors();
        // The SynchronousQueue holds no tasks, so each task needs a free or new thread. With 4
        // CPUs, the pool keeps 4 core threads, grows to at most 9, and ends extra threads after 20
        // idle seconds.
        executor = new ThreadPoolExecutor(cpuNum, 2 * cpuNum + 1,
                        20, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    public static void execute(Runnable command) {
        try {
            executor.execute(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
