package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.youbale.stepcounter.StepCounterHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StepSyncWorkerTest {
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        Utils.init(app);
        String host = server.url("/").toString();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award").host(host).build());
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            // on a device the manifest's startup provider starts WorkManager with the app
            Robolectric.setupContentProvider(InitializationProvider.class, "com.quavafen.stepaward.androidx-startup");
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theUsageTimerHandsTheSyncToWorkManagerWhichSendsTodaysSteps() throws Exception {
        StepCounterHelper.saveStepNum(777, app);
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":\"nonce\"}"));
        Activity target = Robolectric.buildActivity(Activity.class).get();
        AdIntervalTracker tracker = new AdIntervalTracker(Activity.class.getCanonicalName());
        tracker.onActivityLaunched(target);
        tracker.onActivityStarted(target, 1);

        // the timer's first run comes a minute after the start
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

        RecordedRequest sync = null;
        for (int i = 0; i < 100 && sync == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sync = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no step sync request", sync);
        assertEquals("POST", sync.getMethod());

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(StepSyncWorker.class.getName()).get(5, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        for (int i = 0; i < 100 && !work.get(0).getState().isFinished(); i++) {
            Thread.sleep(50);
            work = WorkManager.getInstance(app).getWorkInfosByTag(StepSyncWorker.class.getName()).get(5, TimeUnit.SECONDS);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    }
}
