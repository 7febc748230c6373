package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.quavafen.stepaward.module.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHost;

/** The step sync, as the program starts it: the main screen's usage timer hands it to WorkManager. */
@RunWith(RobolectricTestRunner.class)
public class StepSyncWorkerTest extends AppHost {

    /** The test launches itself. */
    @Override
    public void launchFromTheLauncher() {
    }

    /**
     * The worker asks the server for a nonce, to send today's steps encrypted with it; the cipher's name is hidden
     * (empty in this build): the encryption throws NoSuchAlgorithmException, which the fetcher prints, and no report
     * goes out.
     */
    @Test
    public void theMainScreensUsageTimerSyncsTheStepsWhoseReportStopsAtTheHiddenCipherName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // on a device the manifest's startup provider starts WorkManager with the app
        Robolectric.setupContentProvider(InitializationProvider.class, "com.quavafen.stepaward.androidx-startup");
        AppHost.toolAnswer = "{\"\":true,\"data\":\"nonce\"}";
        assertTrue(AppHost.start() instanceof MainActivity);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream jvmErr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            // the timer's first run comes a minute after the main screen starts; the nonce's answer reaches the fetcher
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            AppHost.waitUntil(() -> Arrays.stream(err.toString().split("java.security.NoSuchAlgorithmException"))
                    .anyMatch(trace -> trace.contains("at unnamed.RetryingFetcher")));
        } finally {
            System.setErr(jvmErr);
        }
        AppHost.waitUntil(() -> {
            try {
                List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(StepSyncWorker.class.getName()).get(5, TimeUnit.SECONDS);
                return work.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
