/*
 * Sends NetworkClient requests to an OkHttp MockWebServer whose URL is set as the host in the
 * launch config. Each test queues one canned reply and starts a GET with request or a POST with
 * post, passing an IResponse callback. awaitCallback then pumps the main looper until onSuccess or
 * onFailure sets done. Results land in the instance fields received, failureCode, failureMessage
 * and done, which JUnit gives fresh values for each test because it makes a new instance per test
 * method. The tests cover success, an HTTP error, a refused answer and an unreadable reply.
 */
package com.obraren.tool.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.router.ServiceRouter;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.ToolConfigProvider;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    /**
     * The type the callback names for the data: its public fields are filled from the name and
     * coin keys of the reply's data object.
     */
    public static class Reward {
        public String name;
        public int coin;
    }

    private MockWebServer server;
    /**
     * These fields are written by the callbacks and read only after awaitCallback has seen done
     * set.
     */
    private Reward received;
    private String failureCode;
    private String failureMessage;
    private boolean done;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // on a device utilcode's own content provider does this before the Application starts
        Utils.init(app);
        // the backend host is a setting of the app's launch config, read through the config provider
        String host = server.url("/").toString().replaceAll("/$", "");
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award").host(host).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A new callback per call; either outcome sets done, so awaitCallback ends on failure as well
     * as on success.
     */
    private IResponse<Reward> callback() {
        return new IResponse<Reward>() {
            @Override
            public void onSuccess(Reward data) {
                received = data;
                done = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                failureCode = code;
                failureMessage = msg;
                done = true;
            }
        };
    }

    /**
     * Waits at most 200 × 25 ms, about 5 s. Each round runs the tasks posted to Robolectric's main
     * looper, so a callback posted there fires, and sleeps so the HTTP thread can progress.
     */
    private void awaitCallback() throws InterruptedException {
        for (int i = 0; i < 200 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no callback", done);
    }

    @Test
    public void getAndPostReachTheConfiguredHostAndAreParsed() throws Exception {
        // The host set in setUp counts only if this provider is the one ServiceRouter hands out.
        assertEquals(ToolConfigProvider.class, ServiceRouter.getInstance().getConfigProvider().getClass());

        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"name\":\"walk\",\"coin\":30}}"));
        NetworkClient.request(NetworkParams.getUrl("/api/reward")).execute(callback());
        awaitCallback();
        RecordedRequest get = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", get.getMethod());
        assertEquals("/api/reward", get.getPath());
        assertNotNull(received);
        assertEquals("walk", received.name);
        assertEquals(30, received.coin);
        // the common parameters travel as one JSON header (its name and keys are hidden strings, "" in this build)
        assertTrue(get.getHeaders().toString(), get.getHeaders().toString().contains("{\"\":"));

        // done must be reset, or the next awaitCallback would return at once on the GET's result.
        done = false;
        received = null;
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"name\":\"sign\",\"coin\":5}}"));
        NetworkClient.post(NetworkParams.getUrl("/api/sign")).addParam("day", 3).execute(callback());
        awaitCallback();
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        assertEquals("/api/sign", post.getPath());
        // addParam("day", 3) goes into the body as a JSON number, not the string "3".
        assertTrue(post.getBody().readUtf8().contains("\"day\":3"));
        assertEquals("sign", received.name);
        assertEquals(5, received.coin);
    }

    /** A callback whose type argument sits on its base class. */
    abstract static class BaseCallback<T> implements IResponse<T> {
    }

    @Test
    public void aCallbackTypedOnItsBaseClassGetsTheDataAsRead() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"name\":\"walk\"}}"));
        // A one-element array, because the anonymous class can capture only effectively final
        // locals but can still change the array's contents.
        Object[] data = new Object[1];
        // The anonymous class extends BaseCallback<Object>, so the type argument reaches IResponse
        // only through the base class; with Object as the type, the data object is read as a Map.
        NetworkClient.request(NetworkParams.getUrl("/api/reward")).execute(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object read) {
                data[0] = read;
                done = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                failureCode = code;
                done = true;
            }
        });
        awaitCallback();
        assertEquals("walk", ((Map<?, ?>) data[0]).get("name"));
    }

    @Test
    public void serverErrorReachesTheFailureCallback() throws Exception {
        // The HTTP status reaches onFailure as the string "500", and onSuccess is never called.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        NetworkClient.request(NetworkParams.getUrl("/api/reward")).execute(callback());
        awaitCallback();
        assertEquals("500", failureCode);
        assertEquals(null, received);
    }

    @Test
    public void refusedAnswerReachesTheFailureCallbackWithTheServersReply() throws Exception {
        // The body is well formed JSON, but its success flag is false and its data is null.
        server.enqueue(new MockResponse().setBody("{\"\":false,\"data\":null}"));
        NetworkClient.post(NetworkParams.getUrl("/api/sign")).execute(callback());
        awaitCallback();
        assertEquals(null, received);
        // A refused answer has code "0", and its message carries the reply's text, which is why it
        // contains "false".
        assertEquals("0", failureCode);
        assertTrue(failureMessage, failureMessage.contains("false"));
    }

    @Test
    public void unreadableReplyReachesTheFailureCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("not json"));
        NetworkClient.request(NetworkParams.getUrl("/api/reward")).execute(callback());
        awaitCallback();
        assertEquals(null, received);
        // Only a code of some kind is required for a body that is not JSON; its value is left
        // open.
        assertNotNull(failureCode);
    }
}
