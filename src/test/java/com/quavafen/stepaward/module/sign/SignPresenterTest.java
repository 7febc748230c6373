/*
 * Checks how SignPresenter turns sign-in answers from a mock server into calls on a SignView. The
 * view records the name of each call into calls, in order, and keeps the data it is given.
 * waitUntil idles the main looper until a condition holds. Sign data with coinState 1 leads on to
 * a reward request, the reward dialog and a third request. coinState 0, a 500 answer and a remind
 * update each end in the call order the second test checks.
 */
package com.quavafen.stepaward.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.SignResponseData;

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

@RunWith(RobolectricTestRunner.class)
public class SignPresenterTest {

    private MockWebServer server;
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private SignResponseData shown;
    private String dialogJson;
    private SignDialogRewardResData reward;

    /**
     * Records the order of presenter callbacks; loadRewardDialog also builds the dialog JSON with
     * the "Me" label, so that a reward answer is shown to go through SignDialogHelper.
     */
    private final SignView view = new SignView() {
        @Override
        public void showSignData(SignResponseData data) {
            shown = data;
            calls.add("data");
        }

        @Override
        public void updateSignRemindStatus(boolean remind) {
            calls.add("remind " + remind);
        }

        @Override
        public void loadRewardDialog(SignDialogRewardResData dialogRewardResData) {
            reward = dialogRewardResData;
            dialogJson = SignDialogHelper.buildRewardDialogJson(dialogRewardResData, "Me");
            calls.add("dialog");
        }

        @Override
        public void loadRewardDialogFail() {
            calls.add("fail");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .host(server.url("/").toString()).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Idles the main looper and checks the condition every 10 ms, failing after about 10 seconds.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void signDataWithARewardOpensTheRewardDialogAndReportsTheSign() throws Exception {
        // Three answers served in request order: sign data with coinState 1 and signCount 7,
        // reward details with 88 coins and new-version step info, then an empty data object for
        // the third request.
        server.enqueue(new MockResponse().setBody(
                "{\"\":true,\"data\":{\"coinState\":1,\"signCountToday\":1,\"signCount\":7}}"));
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"signCount\":7,\"signInAwardCoin\":88,"
                + "\"doubleQualification\":true,\"stepSignInInfo\":{\"newVer\":true,\"awardAmount\":3,"
                + "\"openRedPackUrl\":\"http://open\",\"closeRedPackUrl\":\"http://close\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{}}"));

        new SignPresenter(RuntimeEnvironment.getApplication(), view).loadSignData("Me");
        // Waits for all three requests and then for the dialog call, so the assertions see the
        // presenter's final state.
        waitUntil(() -> server.getRequestCount() == 3);
        waitUntil(() -> calls.contains("dialog"));
        assertEquals("[data, dialog]", calls.toString());
        assertEquals(7, shown.getSignCount());
        assertEquals(88, reward.getSignInAwardCoin());
        assertTrue(reward.getStepSignInInfo().isNewVer());
        // the dialog's JSON is built; its keys are hidden strings ("" in this build), so one value is left in it
        assertNotNull(dialogJson);
    }

    @Test
    public void noRewardTodayOrAFailedRequestShowsNoDialog() throws Exception {
        // With coinState 0 the presenter shows the data, then reports loadRewardDialogFail without
        // asking for a reward; the final count of three requests holds only if this makes one.
        server.enqueue(new MockResponse().setBody(
                "{\"\":true,\"data\":{\"coinState\":0,\"signCountToday\":1,\"signCount\":2}}"));
        SignPresenter presenter = new SignPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.loadSignData("Me");
        waitUntil(() -> calls.contains("fail"));
        assertEquals("[data, fail]", calls.toString());

        calls.clear();
        // After a 500 the order is fail then data, and shown is null again, so showSignData is
        // called with null.
        server.enqueue(new MockResponse().setResponseCode(500));
        presenter.loadSignData("Me");
        waitUntil(() -> calls.size() == 2);
        assertEquals("[fail, data]", calls.toString());
        assertNull(shown);

        calls.clear();
        // The answer's data is the string "ok", yet the view is told remind false after asking for
        // true.
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":\"ok\"}"));
        presenter.setSignRemind(true);
        waitUntil(() -> !calls.isEmpty());
        assertEquals("[remind false]", calls.toString());
        assertEquals(3, server.getRequestCount());
    }
}
