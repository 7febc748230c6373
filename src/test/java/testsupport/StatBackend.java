package testsupport;

import android.os.Handler;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * The statistics pipeline's singletons, stopped and dropped between tests so that each test starts with a cache of its
 * own (the local server that receives the batches is AppHost's).
 */
public final class StatBackend {

    /** Runs a Room query off the main thread, as Room requires. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void clear(String className, String name) throws Exception {
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void quit(Object handler) {
        if (handler instanceof Handler) {
            ((Handler) handler).getLooper().quit();
        }
    }

    /**
     * Stops the stat cache's threads (as a process end does) and drops the statistics singletons; with
     * {@code dropDatabase} the cache database too, so the next use opens the current test's one.
     */
    public static void restartStatistics(boolean dropDatabase) throws Exception {
        Class<?> flushClass = Class.forName("unnamed.FlushManager");
        Object flush = field(null, flushClass, "sSensorsFlush");
        if (flush != null) {
            Object requester = field(flush, flushClass, "instance");
            Object reporter = field(requester, Class.forName("unnamed.BaseNetRequester"), "eventBuffer");
            Class<?> reporterClass = Class.forName("unnamed.ScheduledEventReporter");
            quit(field(reporter, reporterClass, "handler"));
            Object worker = field(reporter, reporterClass, "eventQueue");
            quit(field(worker, Class.forName("unnamed.StatCacheWorker"), "handler"));
        }
        clear("unnamed.FlushManager", "sSensorsFlush");
        clear("com.obraren.sceneadsdk.statistics.StatisticsManager", "instance");
        clear("unnamed.AdStatisticsDispatcher", "instance");
        if (dropDatabase) {
            Class<?> holder = Class.forName("com.obraren.sceneadsdk.statistics.cache.repository.StatDatabaseHolder");
            Object current = field(null, holder, "instance");
            if (current != null) {
                ((androidx.room.RoomDatabase) field(current, holder, "database")).close();
            }
            clear(holder.getName(), "instance");
        }
    }
}
