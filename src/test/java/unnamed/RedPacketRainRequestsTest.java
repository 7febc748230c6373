/*
 * Tests the two red-packet-rain calls against a local MockWebServer that AppBootstrap uses as its
 * host. Each call's result lands in the shared answers list through one of the two IResponse
 * callbacks. waitForAnswers drains the main looper until the expected number of answers has
 * arrived. The award call runs first and the double-reward call second, each with its own queued
 * response, so takeRequest returns their requests in that order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.module.redpacket_rain.model.bean.RespAwardInfo;
import com.quavafen.stepaward.module.redpacket_rain.model.bean.RespDouble;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The red-packet-rain award requests: the award posts the rain's scale; a failed answer reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRainRequestsTest {

    private MockWebServer server;
    /**
     * Appended to by the callbacks and polled by waitForAnswers; the copy-on-write list tolerates
     * adds while the loop reads its size. Successes add the parsed bean and failures add the
     * marker "fail", so index order is callback order.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // server.url is only valid once the server has started, so start must come before the
        // bootstrap is given the host.
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .host(server.url("/").toString()).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private final IResponse<RespAwardInfo> awardAnswer = new IResponse<RespAwardInfo>() {
        @Override
        public void onSuccess(RespAwardInfo info) {
            answers.add(info);
        }

        @Override
        public void onFailure(String code, String msg) {
            answers.add("fail");
        }
    };

    private final IResponse<RespDouble> doubleAnswer = new IResponse<RespDouble>() {
        @Override
        public void onSuccess(RespDouble info) {
            answers.add(info);
        }

        @Override
        public void onFailure(String code, String msg) {
            answers.add("fail");
        }
    };

    private void waitForAnswers(int count) throws InterruptedException {
        // Gives up after ten seconds of wall time. Each pass idles the paused main looper so
        // callbacks posted to it can run, then sleeps 10 ms to let the network side progress.
        long end = System.currentTimeMillis() + 10000;
        while (answers.size() < count) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void awardPostsTheScaleAndAFailedDoubleRewardIsReported() throws Exception {
        // Only one response is queued at a time, so the award call gets this success body and the
        // later call gets the 500.
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{}}"));
        RedPacketRainRequests.fetchRedPacketAward(3, awardAnswer);
        waitForAnswers(1);
        assertTrue(answers.get(0) instanceof RespAwardInfo);
        // takeRequest hands back requests in arrival order, so this is the award request.
        RecordedRequest award = server.takeRequest();
        assertEquals("POST", award.getMethod());
        // the body holds the scale alone; its keys are hidden strings ("" in this build)
        assertEquals("{\"\":{\"\":3}}", award.getBody().readUtf8());

        // A 500 status is expected to come back through onFailure rather than onSuccess, so the
        // second answer must be the "fail" marker.
        server.enqueue(new MockResponse().setResponseCode(500));
        RedPacketRainRequests.fetchDoubleReward(doubleAnswer);
        waitForAnswers(2);
        assertEquals("fail", answers.get(1));
        assertEquals("POST", server.takeRequest().getMethod());
    }
}
