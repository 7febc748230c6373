package com.quavafen.stepaward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavafen.stepaward.module.lauch.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The program's host: boots the Application, starts LaunchActivity as the launcher does, follows the
 * started activities to the main screen, prints what it shows and writes target/start-screen.png.
 * The app's backend host setting (ending with '/') points at a local server on 127.0.0.1 that answers every request
 * with an empty success; on this first launch the ad SDK asks for the privacy agreement, and for the non-natural
 * attribution that the server's empty answer gives it agrees itself. After the start's delayed tasks have run, it
 * prints the requests the server received (the clock is Robolectric's: the start's delays pass at once).
 * The Application's crash reporter ends the process on an uncaught exception: the host keeps it from doing so (an
 * uncaught exception on a worker thread is printed and the run goes on), so the output shows where a job stops.
 * Run: mvn -B -q test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StepAwardApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    /** The Application installs the crash reporter as the JVM's handler, which ends the process: the other tests get theirs back. */
    private static Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @AfterClass
    public static void restoreJvmHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /** Prints an uncaught exception of a worker thread where the crash reporter (Bugly) would end the process. */
    static final Thread.UncaughtExceptionHandler PRINT = (thread, e) -> {
        System.out.println("Uncaught on thread " + thread.getName() + ":");
        e.printStackTrace(System.out);
    };

    /** Puts PRINT in the crash reporter's place, once the reporter has set itself up (on a worker thread, at start). */
    static void keepProcess() throws InterruptedException {
        for (int i = 0; i < 200 && Thread.getDefaultUncaughtExceptionHandler() == jvmHandler; i++) {
            Thread.sleep(25);
        }
        Thread.setDefaultUncaughtExceptionHandler(PRINT);
    }

    static final int WIDTH = 480;
    static final int HEIGHT = 800;

    static MockWebServer server;
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /** The data of the ad SDK's answers. */
    static volatile String sdkData = "{}";

    /** Runs before the Application starts: the server's address becomes the app's host setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = serve();
    }

    /**
     * Starts the local server and points the app's host setting at it. As on a device, a message posted to a looper whose
     * thread has ended is dropped rather than thrown at the poster (the SDK's worker ends at the AdTimerLogger stop).
     */
    static MockWebServer serve() throws Exception {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                requests.add(String.format("at %6d ms: %s %s, %d bytes", android.os.SystemClock.uptimeMillis(),
                        request.getMethod(), request.getPath(), body.length()));
                return new MockResponse().setBody(answer(request.getMethod(), body));
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(StepAwardApplication.HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /**
     * The tool library sends JSON and reads its own envelope; the ad SDK sends its encoded POST bodies and reads the
     * data from its encoded envelope (its GET answers are read as plain JSON).
     */
    static String answer(String method, String body) {
        if ("GET".equals(method) || body.isEmpty() || body.startsWith("{")) {
            return "{\"\":true,\"data\":{}}";
        }
        String envelope = "{\"\":" + org.json.JSONObject.quote(sdkData) + "}";
        return Base64.getUrlEncoder().encodeToString(envelope.getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty(StepAwardApplication.HOST_PROPERTY);
        server.shutdown();
    }

    /**
     * Starts the launcher activity and follows each started activity until none is started; returns the last. A
     * screen that waits (the launch screen, for the server's answers) is waited for, up to 15 seconds.
     */
    static Activity start() throws InterruptedException {
        keepProcess();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        Activity current = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        Intent next;
        while ((next = awaitNext(current)) != null) {
            current = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        return current;
    }

    private static Intent awaitNext(Activity current) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || current.isFinishing()) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** Lets the start's delayed tasks run: the clock moves on by the given time, and each looper runs what is due. */
    static void runFor(Duration duration) throws InterruptedException {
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

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown TextViews, in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void run() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", backend host " + com.obraren.tool.bucket.AppBootstrap.getConfig().getHost());
        Activity main = start();
        System.out.println("Screen: " + main.getClass().getName() + " \"" + main.getTitle() + "\"");
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        System.out.println("Tabs: " + titles);
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        System.out.println("Visible texts: " + visibleTexts(decor));
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        runFor(Duration.ofSeconds(10));
        System.out.println("Requests the local server received during start (" + requests.size() + "):");
        requests.forEach(r -> System.out.println("  " + r));
    }
}
