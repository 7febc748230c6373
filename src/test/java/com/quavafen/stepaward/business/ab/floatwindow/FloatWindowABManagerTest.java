/*
 * Checks that FloatWindowABManager fetches the float-window group from a local MockWebServer on
 * init, hands it to listeners added before and after the fetch, and gives them null when the fetch
 * fails. Each test starts a fresh server, points AppBootstrap's host at it and gives utilcode's
 * Utils the Application, which the request headers read. tearDown clears the manager's singleton
 * and restores the Application Utils held before, so each test makes its own fetch. waitUntil
 * polls on the test thread and drains the main looper between checks.
 */
package com.quavafen.stepaward.business.ab.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowABManagerTest {

    private MockWebServer server;
    /**
     * Collects every value a listener receives, null included; a CopyOnWriteArrayList so adds from
     * another thread are seen by the polling thread.
     */
    private final List<Object> loaded = new CopyOnWriteArrayList<>();
    /**
     * The Application Utils held before setUp, put back in tearDown.
     */
    private Object utilsApp;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // the app's start hands the Application to utilcode, whose Utils.getApp the request headers read
        utilsApp = ReflectionHelpers.getStaticField(Utils.class, "sApp");
        Utils.init(app);
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .channelCode("default").host(server.url("/").toString()).build());
    }

    @After
    public void tearDown() throws Exception {
        // Without this, getInstance would return the manager that already holds the last test's
        // group.
        ReflectionHelpers.setStaticField(FloatWindowABManager.class, "instance", null);
        ReflectionHelpers.setStaticField(Utils.class, "sApp", utilsApp);
        server.shutdown();
    }

    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A ten-second wall-clock deadline; past it the test fails rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Runs the main looper's posted work each turn, so callbacks queued there can reach
            // the listener.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void firstStartOfTheDayFetchesTheGroupForWaitingListeners() throws Exception {
        // Only one answer is queued, and the request count below checks that init made exactly one
        // fetch.
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"group\":\"B\"}}"));
        FloatWindowABManager manager = FloatWindowABManager.getInstance();
        manager.addListener(loaded::add);
        manager.init(RuntimeEnvironment.getApplication());
        waitUntil(() -> loaded.size() == 1);
        FloatWindowABBean bean = (FloatWindowABBean) loaded.get(0);
        assertEquals("B", bean.getGroup());
        assertEquals(1, server.getRequestCount());
        assertFalse(manager.isDefaultGroup(bean));

        // a listener added once the group is in gets it at once
        manager.addListener(loaded::add);
        assertEquals(2, loaded.size());
        assertEquals(bean, loaded.get(1));
    }

    @Test
    public void failedFetchFallsBackToTheEmptyCacheAndTheDefaultGroup() throws Exception {
        // A server error still ends in one listener call, whose value is null.
        server.enqueue(new MockResponse().setResponseCode(500));
        FloatWindowABManager manager = FloatWindowABManager.getInstance();
        manager.addListener(loaded::add);
        manager.init(RuntimeEnvironment.getApplication());
        waitUntil(() -> loaded.size() == 1);
        assertNull(loaded.get(0));
        // A null bean counts as the default group and as in no group.
        assertTrue(manager.isDefaultGroup(null));
        assertFalse(manager.isInGroup(null));
    }
}
