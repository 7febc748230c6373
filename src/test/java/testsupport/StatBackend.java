package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A local stand-in for the statistics upload server: it keeps the gzip-compressed JSON batches that the stat cache
 * posts (other requests of the SDK get "{}"), and answers each batch with a plain success or with HTTP 500.
 * Also resets the statistics singletons between tests, so each test starts with an empty cache of its own.
 */
public final class StatBackend {

    public final MockWebServer server = new MockWebServer();
    /** The uploaded batches: the JSON array of events of each one. */
    public final List<JSONArray> batches = new CopyOnWriteArrayList<>();
    /** Every other POST body, as text. */
    public final List<String> posts = new CopyOnWriteArrayList<>();
    private volatile boolean failUploads;

    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                byte[] body = request.getBody().readByteArray();
                if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
                    try {
                        // the batch: {"": [event, ...]} (its key is hidden, so empty)
                        batches.add(new JSONObject(gunzip(body)).getJSONArray(""));
                    } catch (Exception e) {
                        return new MockResponse().setResponseCode(400);
                    }
                    return failUploads ? new MockResponse().setResponseCode(500) : new MockResponse().setBody("{}");
                }
                if ("POST".equals(request.getMethod())) {
                    posts.add(new String(body, StandardCharsets.UTF_8));
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
    }

    public void failUploads(boolean fail) {
        failUploads = fail;
    }

    /** The host setting for the SDK: scheme, address and port. */
    public String host() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public void shutdown() throws Exception {
        server.shutdown();
    }

    private static String gunzip(byte[] data) throws Exception {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Runs a Room query off the main thread, as Room requires. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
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
