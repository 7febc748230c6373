/*
 * Drives the login and logout presenters against a mock server and checks the stored UserSession
 * and the EventBus events that follow. setUp boots AppBootstrap with the program's own channel and
 * registers the test on the default EventBus, so onEvent collects each BaseEvent2 posted while
 * registered. The callbacks write a string into result, and await pumps the main looper until one
 * appears. The variant-C test boots again with another channel; there, login reports several
 * users, and logout goes through the server.
 */
package com.quavafen.stepaward.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.base.utils.ChannelUtils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.quavafen.stepaward.business.event.BaseEvent2;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.module.setting.LogoutPresenter;
import com.quavafen.stepaward.module.setting.LogoutView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoginCallback;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {

    private MockWebServer server;
    /**
     * Filled by onEvent; EventBus's default delivery runs a subscriber on the posting thread, so
     * events may be added from a thread other than the test's.
     */
    private final List<BaseEvent2> events = new CopyOnWriteArrayList<>();
    /**
     * Set by the callbacks to "success", "many", "fail " plus the message, or "out" or "fail" for
     * logout; null means no answer yet, so tests reset it before the next call.
     */
    private String result;

    /**
     * Receives every BaseEvent2 posted on the default bus between registration in setUp and
     * unregistration in tearDown.
     */
    @Subscribe
    public void onEvent(BaseEvent2 event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Utils.init(RuntimeEnvironment.getApplication());
        UserSession.init(RuntimeEnvironment.getApplication());
        boot(ChannelUtils.getChannel(RuntimeEnvironment.getApplication()));
        EventBus.getDefault().register(this);
    }

    /** the launch config's host points at the local server; the channel (the program's, from ChannelUtils) picks the login variant */
    private void boot(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        String host = server.url("/").toString();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .channelCode(channel).host(host).build());
    }

    @After
    public void tearDown() throws Exception {
        // The default EventBus is a process-wide singleton, so without this it would keep this
        // instance and go on adding events to it during later tests.
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 seconds, idling the main looper each round so
     * callbacks posted there run; stops once result is set, else fails with "no callback".
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no callback", result != null);
    }

    private LoginCallback loginView() {
        return new LoginCallback() {
            @Override
            public void loginSuccess() {
                result = "success";
            }

            @Override
            public void exitManyUser(SelectDeviceBean selectDeviceBean) {
                result = "many";
            }

            @Override
            public void loginFail(String msg) {
                result = "fail " + msg;
            }
        };
    }

    @Test
    public void loginSavesTheSessionAndLogoutClearsIt() throws Exception {
        // The answer carries token tok-42 and newUser 1; the test expects that token in
        // UserSession and a code-3 event whose data is a LoginResultBean with it.
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"token\":\"tok-42\",\"newUser\":1}}"));
        new LoginPresenter(RuntimeEnvironment.getApplication(), loginView())
                .login("open-1", "acc", "wx-token", "walker", "wx");
        await();
        assertEquals("success", result);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("tok-42", UserSession.getAccessToken());
        // the session's last slot keeps the login channel
        assertEquals("wx", UserSession.getUserId());
        assertTrue(UserSession.isLoggedIn());
        assertEquals(3, events.get(0).getCode());
        assertEquals("tok-42", ((LoginResultBean) events.get(0).getData()).getToken());

        // outside channel variant C the logout is local: session cleared, event 4 posted
        events.clear();
        result = null;
        new LogoutPresenter(RuntimeEnvironment.getApplication(), new LogoutView() {
            @Override
            public void logoutSuccess() {
                result = "out";
            }

            @Override
            public void logoutFail(String message) {
                result = "fail";
            }
        }).logout();
        // Asserted without await, so this logout calls back before logout() returns.
        assertEquals("out", result);
        assertFalse(UserSession.isLoggedIn());
        assertEquals(4, events.get(events.size() - 1).getCode());
        // The count stays at the single login request, so this logout made no request.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void refusedLoginKeepsTheUserLoggedOut() throws Exception {
        // A 500 answer must reach loginFail, leave no session and post no event.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        new LoginPresenter(RuntimeEnvironment.getApplication(), loginView())
                .login("open-1", "acc", "wx-token", "walker", "wx");
        await();
        assertTrue(result, result.startsWith("fail"));
        assertFalse(UserSession.isLoggedIn());
        assertTrue(events.isEmpty());
    }

    @Test
    public void variantCChecksForSeveralUsersAndLogsOutThroughTheServer() throws Exception {
        // channel variant C (its expected channel is a hidden string, "" in this build; the program's channel is another)
        boot("");
        // isManyUser 1 with two user entries: the presenter hands a SelectDeviceBean to
        // exitManyUser instead of saving a session.
        server.enqueue(new MockResponse().setBody(
                "{\"\":true,\"data\":{\"isManyUser\":1,\"userMessageDtos\":[{\"id\":1},{\"id\":2}]}}"));
        // One-element array, so the anonymous callback can hand the bean it receives to the test
        // method.
        final SelectDeviceBean[] chosen = new SelectDeviceBean[1];
        new LoginPresenter(RuntimeEnvironment.getApplication(), new LoginCallback() {
            @Override
            public void loginSuccess() {
                result = "success";
            }

            @Override
            public void exitManyUser(SelectDeviceBean selectDeviceBean) {
                chosen[0] = selectDeviceBean;
                result = "many";
            }

            @Override
            public void loginFail(String msg) {
                result = "fail";
            }
        }).login("open-1", "acc", "wx-token", "walker", "wx");
        await();
        assertEquals("many", result);
        assertEquals(2, chosen[0].getUserMessageDtos().size());
        assertFalse(UserSession.isLoggedIn());

        // A session is saved by hand, so this logout has a logged-in user to clear.
        UserSession.saveSession("tok-7", "walker", "7");
        result = null;
        // Here logout waits for the server's answer, hence await and a second request in the
        // count.
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{}}"));
        new LogoutPresenter(RuntimeEnvironment.getApplication(), new LogoutView() {
            @Override
            public void logoutSuccess() {
                result = "out";
            }

            @Override
            public void logoutFail(String message) {
                result = "fail";
            }
        }).logout();
        await();
        assertEquals("out", result);
        assertEquals(2, server.getRequestCount());
        assertFalse(UserSession.isLoggedIn());
        assertEquals(4, events.get(events.size() - 1).getCode());
    }
}
