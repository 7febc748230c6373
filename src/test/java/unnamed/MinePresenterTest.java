/*
 * Runs MinePresenter against a local MockWebServer that AppBootstrap is pointed at, with a
 * MineView that records each call it gets in order. Answers are queued in the order the presenter
 * asks for them: user info first, then the withdraw list. Each test waits for one request's view
 * call before making the next, so each queued answer reaches the right request. waitUntil idles
 * the main looper on each pass, so anything the presenter posts there runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.module.mine.view.MineView;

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

/**
 * The Me tab's data: the user info and the withdraw list that the tab asks for when it is shown, and the tab's
 * answer to a failed request. (The tab itself stops before it asks, see MineFragmentTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MinePresenterTest {

    /**
     * A new server is started in setUp and shut down in tearDown, so queued answers never carry
     * over between tests.
     */
    private MockWebServer server;
    /**
     * Holds the order of view calls as short labels: "user", "withdraw", "empty", "error", "fail",
     * or title:content for a withdraw failure. The tests compare the whole list, so a new label on
     * any path changes the expected strings.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private UserInfo userInfo;
    private WithdrawConfig withdrawConfig;

    /**
     * Only the calls the tests check write anything; the rest are empty so the presenter can call
     * them freely.
     */
    private final MineView view = new MineView() {
        @Override public void firstInit() { }
        @Override public void finishRefresh() { }
        @Override public void finishLoadMore() { }
        @Override public void showEmpty() { calls.add("empty"); }
        @Override public void showError() { calls.add("error"); }
        @Override public void updateUserInfo(UserInfo info) { userInfo = info; calls.add("user"); }
        @Override public void withdrawFail(String title, String content) { calls.add(title + ":" + content); }
        @Override public void withdrawExceedLimit(float surplusMoney, int surplusCount, int totalGoldCount) { }
        @Override public void balanceNotEnough(String title, String content) { }
        @Override public void commonNetworkFail(String message) { calls.add("fail"); }
        @Override public void updateWithdrawConfig(WithdrawConfig config) { withdrawConfig = config; calls.add("withdraw"); }
        @Override public void showFloatJinDouView() { }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // The mock server's address is given as the host, which is how every presenter request
        // lands on it.
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .host(server.url("/").toString()).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Checks the condition, runs the main looper's pending work and sleeps 10 ms between tries.
     * After 10 seconds it fails the test, so a callback that never comes ends in "timed out"
     * rather than a hang.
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
    public void userInfoAndWithdrawListFromTheAnswersReachTheTab() throws Exception {
        // The user-info answer also carries popUpTitle and popUpContent; the test expects them to
        // reach withdrawFail as "Failed:Try later".
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"coin\":12345,\"signCount\":1,"
                + "\"withdrawFailureContent\":\"late\",\"popUpTitle\":\"Failed\",\"popUpContent\":\"Try later\",\"myViewConfigList\":[{\"title\":\"box\",\"url\":\"http://box\"}]}}"));
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"withdrawList\":[{\"coin\":3000,\"money\":\"0.3\","
                + "\"show\":true},{\"coin\":100000,\"money\":\"10\"}]}}"));

        MinePresenter presenter = new MinePresenter(RuntimeEnvironment.getApplication(), view);
        presenter.refreshUserInfo();
        // Waiting here before loadData makes the first queued answer go to the user-info request
        // and the second to the withdraw request.
        waitUntil(() -> calls.contains("user"));
        presenter.loadData();
        waitUntil(() -> calls.contains("withdraw"));

        assertEquals(12345, userInfo.getCoin());
        assertEquals(1, userInfo.getSignCount());
        assertEquals("late", userInfo.getWithdrawFailureContent());
        assertEquals("box", userInfo.getMyViewConfigList().get(0).getTitle());
        // The list keeps both items, including the second one, which has no show field.
        assertEquals(2, withdrawConfig.getWithdrawList().size());
        assertEquals(3000, withdrawConfig.getWithdrawList().get(0).getCoin());
        assertEquals("10", withdrawConfig.getWithdrawList().get(1).getMoney());
        assertTrue(calls.contains("Failed:Try later"));
        // takeRequest returns the first request, the user-info one, and checks it was sent as a
        // POST.
        assertEquals("POST", server.takeRequest().getMethod());
    }

    @Test
    public void failedRequestsShowTheErrorAndAClosedTabIsLeftAlone() throws Exception {
        // Two server errors: the user-info request answers with showError and the withdraw request
        // with commonNetworkFail, which the order [error, fail] pins down.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        MinePresenter presenter = new MinePresenter(RuntimeEnvironment.getApplication(), view);
        presenter.refreshUserInfo();
        waitUntil(() -> calls.contains("error"));
        presenter.loadData();
        waitUntil(() -> calls.contains("fail"));
        assertEquals("[error, fail]", calls.toString());

        // an answer that comes after the tab is gone is dropped
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"coin\":1}}"));
        presenter.refreshUserInfo();
        // destroy comes right after the request is sent and before its answer can arrive, so the
        // test shows the presenter drops an answer meant for a destroyed view.
        presenter.destroy();
        // The third request shows the call went out; the sleep gives its answer time to return,
        // and the idle runs anything posted, so an answer that slipped through would show in
        // calls.
        waitUntil(() -> server.getRequestCount() == 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error, fail]", calls.toString());
        // userInfo is still null because this test instance is new and its only successful answer
        // came after destroy.
        assertNull(userInfo);
    }
}
