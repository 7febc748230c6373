package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.quavafen.stepaward.StepAwardApplication;
import com.quavafen.stepaward.module.lauch.LaunchActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The program's start against a local server on 127.0.0.1, for the tests of the program's jobs, which extend it:
 * serve(), before the Application starts, points the app's host setting (ending with '/') at the server; each test
 * begins with a launch from the launcher (launch()); start() follows the launch to the main screen.
 * The server records every request. The tool library's JSON requests and every GET get toolAnswer, the tool
 * library's envelope, with sdkData's fields beside it (the SDK reads a plain answer whole when its data key holds no
 * object); the ad SDK's encoded POST bodies get its encoded envelope around sdkData; the statistics batches (gzip) are
 * kept in batches and answered with a success, or with HTTP 500 while failUploads is set.
 * The Application's crash reporter ends the process on an uncaught exception: it is replaced by a handler that prints
 * the exception (a job that stops on a worker thread shows where), and the JVM's own comes back at stop().
 */
@Config(application = StepAwardApplication.class)
public abstract class AppHost {

    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    public static MockWebServer server;
    public static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** The uploaded statistics batches: the events of each. */
    public static final List<JSONArray> batches = new CopyOnWriteArrayList<>();
    public static volatile String sdkData = "{}";
    public static volatile String toolAnswer = "{\"\":true,\"data\":{}}";
    /** The tool library's failure envelope. */
    public static final String FAILED = "{\"\":false}";
    /**
     * Answers for the next tool requests with a JSON body, in order, before toolAnswer. start() answers the main
     * screen's first two (its tabs, then the guide reward) with FAILED unless set: an ok tabs answer stops at the hidden
     * list key (README), and the default guide answer, a new user's, would open the new-user red packet.
     */
    public static final Queue<String> toolAnswers = new ConcurrentLinkedQueue<>();
    public static volatile boolean failUploads;

    /**
     * As on a device, a message posted to a looper whose thread has ended is dropped rather than thrown at the poster
     * (the SDK's worker ends at the AdTimerLogger stop).
     */
    @BeforeClass
    public static void serve() throws Exception {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        toolAnswers.clear();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return answer(request.getMethod(), request.getBody().clone().readByteArray());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(StepAwardApplication.HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
    }

    static MockResponse answer(String method, byte[] body) {
        try {
            if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
                // the batch: {"": [event, ...]} (its key is hidden, so empty)
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                    batches.add(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray(""));
                }
                return failUploads ? new MockResponse().setResponseCode(500) : new MockResponse().setBody("{}");
            }
            if ("GET".equals(method) || body.length == 0 || body[0] == '{') {
                String data = sdkData.trim();
                JSONObject answer = data.startsWith("{") ? new JSONObject(data) : new JSONObject();
                String next = body.length > 0 && body[0] == '{' ? toolAnswers.poll() : null;
                JSONObject tool = new JSONObject(next != null ? next : toolAnswer);
                for (Iterator<String> keys = tool.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    answer.put(key, tool.get(key));
                }
                return new MockResponse().setBody(answer.toString());
            }
            String envelope = "{\"\":" + JSONObject.quote(sdkData) + "}";
            return new MockResponse().setBody(
                    Base64.getUrlEncoder().encodeToString(envelope.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        System.clearProperty(StepAwardApplication.HOST_PROPERTY);
        server.shutdown();
    }

    /** Prints an uncaught exception of a worker thread where the crash reporter (Bugly) would end the process. */
    public static void keepProcess() throws InterruptedException {
        // the reporter sets itself up on the start's worker thread
        for (int i = 0; i < 200 && Thread.getDefaultUncaughtExceptionHandler() == JVM_HANDLER; i++) {
            Thread.sleep(25);
        }
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("Uncaught on thread " + thread.getName() + ":");
            e.printStackTrace(System.out);
        });
    }

    /**
     * Starts the launch screen from the launcher and waits until it hands on. On the process's first launch it asks for
     * the privacy agreement through the ad SDK, which agrees itself for the non-natural install that the server's
     * answer gives, and the SDK's init completes; once the SDK is set up it goes on at once.
     */
    public static Activity launch() throws InterruptedException {
        keepProcess();
        // each test has a new Application but the same statics: utilcode, which the SDK's init hands the Application once
        // a process, follows the test's (its top activity, which the force upgrade reads at each resume), as on a device
        Utils.init(RuntimeEnvironment.getApplication());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        // a device does not resume an activity that finishes in its onCreate (a later launch hands on at once)
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, launcher).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        Activity launch = controller.get();
        waitUntil(launch::isFinishing);
        return launch;
    }

    /** The Application of the current test. */
    protected Application app;

    @Before
    public void launchFromTheLauncher() throws Exception {
        app = RuntimeEnvironment.getApplication();
        launch();
    }

    /** launch(), then each activity that the last one started, until none is started; returns the last. */
    @SuppressWarnings("unchecked")
    public static Activity start() throws Exception {
        Activity current = launch();
        if (toolAnswers.isEmpty()) {
            toolAnswers.add(FAILED);
            toolAnswers.add(FAILED);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return current;
    }

    /** Whether a request's body holds the text (the ad SDK's encoded bodies are read decoded). */
    public static boolean sent(String text) {
        return requests.stream().map(r -> r.getBody().clone().readUtf8()).anyMatch(body -> {
            try {
                body = EncodeUtils.decode(body);
            } catch (IllegalArgumentException plain) {
                // a plain body
            }
            return body.contains(text);
        });
    }

    /** Waits until no request has come for a second (the start's requests are done), and returns their number. */
    public static int quietCount() throws InterruptedException {
        int last = -1;
        long end = System.currentTimeMillis() + 20000;
        while (last != requests.size()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests never stop");
            }
            last = requests.size();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        return last;
    }

    /** Lets the start's delayed tasks run: the clock moves on by the given time, and each looper runs what is due. */
    public static void runFor(Duration duration) throws InterruptedException {
        for (long s = 0; s < duration.getSeconds(); s++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                try {
                    if (looper.getThread().isAlive()) {
                        shadowOf(looper).idle();
                    }
                } catch (IllegalStateException ended) {
                    // the looper's thread ended meanwhile (a task's exception ends the SDK's worker)
                }
            }
            Thread.sleep(100);
        }
    }

    /** Runs the main looper until the condition holds, for up to 15 seconds. */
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
}
