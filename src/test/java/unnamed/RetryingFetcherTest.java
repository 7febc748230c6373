/*
 * Tests RetryingFetcher.fetchCode against a MockWebServer through a ResultCallback3 that records
 * each onResult value and counts onFinish calls. A successful answer must reach onResult after a
 * single request, without onFinish. A server that keeps failing is expected to be asked six times,
 * after which onFinish runs once and no result is given. await spins the main looper so callbacks
 * posted there are delivered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetryingFetcherTest {
    private MockWebServer server;
    private Application app;
    /**
     * results holds each type passed to onResult, and finished counts onFinish calls; the
     * assertions read both after await returns.
     */
    private final List<Integer> results = new ArrayList<>();
    private int finished;
    private final ResultCallback3 callback = new ResultCallback3() {
        @Override
        public void onFinish() {
            finished++;
        }

        @Override
        public void onResult(int type) {
            results.add(type);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        Utils.init(app);
        String host = server.url("/").toString();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award").host(host).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theServersStepCountIsHandedOn() throws Exception {
        // The data value 500 is the step count expected to come back through onResult unchanged.
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":500}"));

        new RetryingFetcher(app, callback).fetchCode();
        await(() -> !results.isEmpty());

        assertEquals(500, (int) results.get(0));
        assertEquals(0, finished);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aFailingServerIsAskedSixTimesThenTheCallerFinishes() throws Exception {
        // Six failing responses are queued, one for each attempt the fetcher is expected to make.
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        }

        new RetryingFetcher(app, callback).fetchCode();
        await(() -> finished > 0);

        assertEquals(1, finished);
        assertTrue(results.isEmpty());
        assertEquals(6, server.getRequestCount());
    }

    private interface Condition {
        boolean met();
    }

    private static void await(Condition condition) throws InterruptedException {
        // Polls at most 400 times at 25 ms, about ten seconds, idling the main looper each time.
        // The final assertion rechecks the condition so that a timeout fails with a message.
        for (int i = 0; i < 400 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.met());
    }
}
