/*
 * Drives AppLaunchHelper.initWithChannel with a MockWebServer as the backend host while stepping
 * Robolectric's clock. In the first test only one request arrives in the first 4 s. Within 2 more
 * seconds come the group request to "/" and the push-id check, after which SensorsTracker events
 * reach SensorsData listeners. With developer options and USB debugging on, only the one request
 * arrives in 10 s. runWorkerTasksFor advances the clock and runs due looper tasks, and awaitMain
 * polls while the server's threads reply.
 */
package com.quavafen.stepaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.obraren.tool.statistics.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The launch helper's channel start: after its delay the group request starts the app's push and analytics modules. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchHelperTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The paths of all requests in arrival order; index 1 is checked below.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A Dispatcher answers by path rather than from a fixed queue, so any number of requests
        // in any order get a reply.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // the push-id check refuses the brand's own push; every other request gets the group
                return new MockResponse().setBody(request.getPath().endsWith("checkCS")
                        ? "{\"\":true,\"data\":\"{\\\"status\\\":false}\"}" : "{\"\":true,\"data\":{\"\":\"group-a\"}}");
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .host(server.url("/").toString()).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theGroupRequestStartsTheMakersPushAndAnalytics() throws Exception {
        new AppLaunchHelper().initWithChannel(app, "1001");
        // nothing is asked before the helper's delay but the force upgrade's check, which the tool library starts at 2 s
        runWorkerTasksFor(Duration.ofSeconds(4));
        // awaitMain gives up silently after about 5 s, so the assertEquals that follows does the
        // checking and also fails if more than one request came.
        awaitMain(() -> server.getRequestCount() == 1);
        assertEquals(1, server.getRequestCount());

        // This brings the clock to 6 s in total, past the helper's delay.
        runWorkerTasksFor(Duration.ofSeconds(2));
        awaitMain(() -> paths.contains("/push-service-api/api/pushId/checkCS"));
        // The first request is the force upgrade check, so the group request to "/" must be the
        // second.
        assertEquals("/", paths.get(1));
        assertTrue(paths.toString(), paths.contains("/push-service-api/api/pushId/checkCS"));

        // analytics is started: the app's events reach SensorsData's listeners
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            @Override public void trackEvent(JSONObject event) { events.add(event); }
            @Override public void login() { }
            @Override public void logout() { }
            @Override public void identify() { }
            @Override public void resetAnonymousId() { }
        });
        SensorsTracker.track3("step_page_view", new JSONObject());
        awaitMain(() -> !events.isEmpty());
        assertEquals("step_page_view", events.get(0).getString("event"));
    }

    @Test
    public void withDeveloperOptionsAndUsbDebuggingTheLaunchAsksNothing() throws Exception {
        // The helper is expected to stay silent when both of these global settings are on.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);

        new AppLaunchHelper().initWithChannel(app, "1001");
        // 10 s is well past the 6 s by which the first test saw the group request.
        runWorkerTasksFor(Duration.ofSeconds(10));

        // the one request is the force upgrade's check, which the tool library starts at 2 s
        awaitMain(() -> server.getRequestCount() == 1);
        assertEquals(1, server.getRequestCount());
    }

    /**
     * Advances Robolectric's clock by the given time, then runs the due tasks on every live worker
     * looper and finally on the main looper. Work that a worker posts back to the main thread is
     * therefore run in the same step.
     */
    private static void runWorkerTasksFor(Duration duration) {
        ShadowSystemClock.advanceBy(duration);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 × 25 ms, about 5 s, running main-looper tasks each round; it returns without
     * failing on timeout and leaves the verdict to the caller's assertion.
     */
    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
