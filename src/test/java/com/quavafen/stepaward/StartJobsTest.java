package com.quavafen.stepaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.network.NetworkParams;
import com.quavafen.stepaward.base.utils.ChannelUtils;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.quavafen.stepaward.module.login.LoginPresenter;
import com.quavafen.stepaward.module.login.SelectDeviceBean;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.setting.LogoutPresenter;
import com.quavafen.stepaward.module.setting.LogoutView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import testsupport.AppHost;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoginCallback;
import unnamed.StepSyncWorker;

/**
 * The start's jobs, with the host setting at a local server: the first launch (test a) asks through the ad SDK, whose
 * init then completes; the tests after it run in the same process, where the SDK is set up as at a later launch.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartJobsTest extends AppHost {

    /** The test launches itself. */
    @Override
    public void launchFromTheLauncher() {
    }

    @Test
    public void a_firstLaunchAsksThroughTheSdkWhoseInitCompletesAndTheMainScreensUsageIsSynced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // on a device the manifest's startup provider starts WorkManager with the app
        Robolectric.setupContentProvider(InitializationProvider.class, "com.quavafen.stepaward.androidx-startup");
        assertFalse(SceneAdSdk.isSdkInitialized());
        // the server's attribution answer is non-natural: the SDK agrees for the user, as PrivacyController does
        assertTrue(AppHost.start() instanceof MainActivity);
        assertTrue(SceneAdSdk.isSdkInitialized());
        // the next process start is a later launch, whose start completes the SDK's init itself
        assertTrue(app.getSharedPreferences("app_launch", 0).getBoolean("launched", false));

        // the usage timer of the screen that the SDK's params name hands its first sync to WorkManager after a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(WorkManager.getInstance(app).getWorkInfosByTag(StepSyncWorker.class.getName())
                .get(5, TimeUnit.SECONDS).isEmpty());
    }

    @Test
    public void b_aLaterLaunchGoesOnWithoutAsking() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launch.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void c_theSdkAsksTheAppsHostWhichEndsWithASlash() throws Exception {
        String host = AppBootstrap.getConfig().getHost();
        assertEquals("http://127.0.0.1:" + AppHost.server.getPort() + "/", host);
        assertEquals(host, SceneAdSdk.getAdParams().getHost());
        assertEquals(host + "push-service-api/x", NetworkParams.getUrl("push-service-api/x"));

        int before = AppHost.requests.size();
        new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest("1")).load();
        AppHost.waitUntil(() -> AppHost.requests.size() > before);
    }

    @Test
    public void d_loginAndLogoutWithTheProgramsChannelReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ChannelUtils.getChannel(app), AppBootstrap.getConfig().getChannel());
        List<String> results = new CopyOnWriteArrayList<>();
        int before = AppHost.requests.size();
        new LoginPresenter(app, new LoginCallback() {
            @Override public void loginSuccess() { results.add("in"); }
            @Override public void exitManyUser(SelectDeviceBean bean) { results.add("many"); }
            @Override public void loginFail(String msg) { results.add("fail"); }
        }).login("open-1", "acc", "wx-token", "walker", "wx");
        AppHost.waitUntil(() -> results.size() == 1);
        new LogoutPresenter(app, new LogoutView() {
            @Override public void logoutSuccess() { results.add("out"); }
            @Override public void logoutFail(String message) { results.add("fail"); }
        }).logout();
        AppHost.waitUntil(() -> results.size() == 2);
        assertEquals("out", results.get(1));
        // the server records requests on its own thread: wait for the second
        AppHost.waitUntil(() -> AppHost.requests.size() >= before + 2);
    }

    @Test
    public void e_umengStartsOnTheStartsWorkerWhoseGroupRequestFollows() throws Exception {
        AppHost.keepProcess();
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        int before = AppHost.requests.size();
        // Umeng's start at 3 s leaves the start's single worker thread alive: the group request goes out at 5 s
        AppHost.runFor(Duration.ofSeconds(6));
        AppHost.waitUntil(() -> AppHost.requests.size() > before);
        assertFalse(uncaught.stream().anyMatch(e -> e instanceof VerifyError));
    }
}
