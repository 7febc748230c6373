/*
 * Checks that the video reward presenter posts a coin reward to a local mock server and calls its
 * finish callback both after a successful answer and after an HTTP 500. setUp boots AppBootstrap
 * with the server's URL as host, so the presenter's requests reach the mock server. awaitFinished
 * pumps the Robolectric main looper until the callback counter reaches the expected count.
 * tearDown puts back utilcode's static application, so the Utils.init done here does not carry
 * into later tests.
 */
package com.quavafen.stepaward.module.dialog.videoReward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoRewardPresenterTest {

    private MockWebServer server;
    /**
     * Counts calls to the finish callback: the test's lambda increments it, and awaitFinished
     * polls it.
     */
    private int finished;
    private Object utilsApp;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // on a device utilcode's own content provider sets its application before the Application starts
        utilsApp = ReflectionHelpers.getStaticField(Utils.class, "sApp");
        Utils.init(RuntimeEnvironment.getApplication());
        AppBootstrap.init(RuntimeEnvironment.getApplication(), new LaunchConfig.LaunchConfigBuilder()
                .appName("Step Award").host(server.url("/").toString()).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Puts back the application that utilcode held before setUp, as saved in utilsApp.
        ReflectionHelpers.setStaticField(Utils.class, "sApp", utilsApp);
    }

    /**
     * Idles the main looper in 10 ms steps until the callback has run count times, and fails after
     * about 10 seconds; answers delivered through the main looper only run when it is idled, so
     * without idle() the counter would not move.
     */
    private void awaitFinished(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (finished < count) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void addCoinPostsTheRewardAndFinishesEitherWay() throws Exception {
        VideoRewardPresenter presenter = new VideoRewardPresenter(RuntimeEnvironment.getApplication(), () -> finished++);
        // The successful answer carries a data object with a coin of 50.
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"coin\":50}}"));
        presenter.addCoin(3, 5000, 50);
        awaitFinished(1);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        // the three parameters share one hidden (empty) key: the last one, the coin, is kept
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("50"));

        // A 500 answer must still end in a second finish call, with two requests seen by the
        // server.
        server.enqueue(new MockResponse().setResponseCode(500));
        presenter.addCoin(3, 5000, 50);
        awaitFinished(2);
        assertEquals(2, server.getRequestCount());
    }
}
