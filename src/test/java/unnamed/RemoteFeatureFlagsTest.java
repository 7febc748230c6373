/*
 * Drives RemoteFeatureFlags.refreshAll against a MockWebServer whose dispatcher replies with the
 * current answer, or with a 500 when it is null. The test runs three refresh rounds, each expected
 * to make three requests, and checks the feature switch after each round. A true answer sets the
 * switch, failed requests leave it unchanged, and a false answer clears it. tearDown puts the
 * class's static flags back to false through reflection so state does not carry into other tests.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote switches: the three switch requests, and the feature switch kept from the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFeatureFlagsTest {

    private MockWebServer server;
    /**
     * Volatile because the dispatcher reads it on the server's thread while the test thread
     * changes it between rounds.
     */
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(answer);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .host(server.url("/").toString()).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // These are static fields, so without this reset a later test in the same JVM would start
        // with whatever values the last round left.
        for (String name : new String[]{"featureEnabled", "featureInverted", "remoteEnabled"}) {
            Field field = RemoteFeatureFlags.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
    }

    /**
     * The server's request count is cumulative, so callers pass the running total: 3, then 6, then
     * 9 for three rounds. Once that many requests have arrived, the 300 ms sleep lets the
     * responses be handled before the main looper is idled.
     */
    private void refreshAndWait(int requests) throws InterruptedException {
        RemoteFeatureFlags.refreshAll();
        BooleanSupplier done = () -> server.getRequestCount() >= requests;
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void featureSwitchFollowsTheAnswerAndAFailedRequestKeepsIt() throws Exception {
        answer = "{\"\":true,\"data\":true}";
        refreshAndWait(3);
        assertTrue(RemoteFeatureFlags.isFeatureEnabled());

        // With answer null every request gets a 500, and the switch is expected to stay true from
        // the previous round.
        answer = null;
        refreshAndWait(6);
        assertTrue(RemoteFeatureFlags.isFeatureEnabled());

        answer = "{\"\":true,\"data\":false}";
        refreshAndWait(9);
        assertFalse(RemoteFeatureFlags.isFeatureEnabled());
    }
}
