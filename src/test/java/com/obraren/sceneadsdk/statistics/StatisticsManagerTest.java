/*
 * Sends the SDK's statistics events through StatisticsManager into the Room cache and out to the
 * harness's StatBackend, which records each uploaded batch in batches and fails uploads while
 * failUploads is set. pending reads the cache's pending count off the main thread, and tests poll
 * it and the batch list with waitUntil. Each test covers one trigger for an upload: the last page
 * stopping, the twentieth event, an explicit flush, a restart after a failed upload, and the clock
 * passing fifteen seconds. Before each test the pipeline is restarted and the cache drained; after
 * it, uploads succeed again and the pipeline is restarted.
 */
package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StatBackend.offMain;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.statistics.cache.repository.StatDatabaseHolder;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import testsupport.AppHost;
import testsupport.StatBackend;
import unnamed.AdStatisticsReporter;
import unnamed.FlushManager;

/** The SDK's own statistics: events go through StatisticsManager into the Room cache and out in batches. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest extends AppHost {

    private Application app;

    /**
     * Each test starts with an empty cache of its own: once the start's requests are done, a new pipeline (as at a
     * process start) sends what the cache still holds of the start's events, and the test begins after that.
     */
    @Before
    public void emptyCache() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Waits out the start's own requests first, so the restarted pipeline sees all of the
        // start's events.
        quietCount();
        StatBackend.restartStatistics(true);
        // Creating the FlushManager starts the new pipeline, which sends what the cache still
        // holds.
        FlushManager.getInstance(app);
        waitUntil(() -> pending() == 0);
        quietCount();
        // The drain's batch is discarded so each test counts its batches from zero.
        batches.clear();
    }

    @After
    public void stopStatistics() throws Exception {
        // Reset here so a failing test cannot leave later tests with failing uploads.
        failUploads = false;
        StatBackend.restartStatistics(true);
    }

    private static int pending() {
        try {
            // Room does not allow queries on the main thread by default, hence offMain; a checked
            // exception becomes an AssertionError so pending can be used inside waitUntil lambdas.
            return offMain(() -> StatDatabaseHolder.getStatDao().countPending());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void adLoadShowClickAndFailureGoOutInOneBatchWhenTheLastPageStops() throws Exception {
        StatisticsManager stats = StatisticsManager.getInstance(app);
        stats.flushLocal();
        // This is the only page, so its stop is the last page stopping.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        SceneAdRequest request = new SceneAdRequest("1");
        // One request, two ad events of types 1 and 2, and one failure: four pending rows.
        stats.trackAdRequest(request, "netA", "slot1", 1, null, new HashMap<>());
        stats.trackAdEvent(request, "netA", "slot1", 1, null, new HashMap<>());
        stats.trackAdEvent(request, "netA", "slot1", 2, null, new HashMap<>());
        stats.trackAdFailure(40001, "no fill", "netA", "app1", "slot1");
        waitUntil(() -> pending() == 4);
        // Nothing is sent while the page is still running.
        assertTrue(batches.isEmpty());

        page.pause().stop();
        waitUntil(() -> batches.size() == 1);
        assertEquals(4, batches.get(0).length());
        // The upload takes every pending row out of the cache.
        assertEquals(0, pending());
    }

    @Test
    public void nineteenEventsWaitInTheCacheAndTheTwentiethSendsAllOfThem() throws Exception {
        StatisticsManager stats = StatisticsManager.getInstance(app);
        // Nineteen is one short of the batch size; the sleep gives a wrong upload time to show up
        // before the check.
        for (int i = 0; i < 19; i++) {
            stats.trackKey("key" + i);
        }
        waitUntil(() -> pending() == 19);
        Thread.sleep(300);
        assertTrue(batches.isEmpty());

        // The twentieth event sends all twenty rows in a single batch.
        stats.trackKey("key19");
        waitUntil(() -> batches.size() == 1);
        assertEquals(20, batches.get(0).length());
    }

    @Test
    public void aFailedUploadKeepsTheEventsAndTheNextStartSendsThemAgain() throws Exception {
        failUploads = true;
        StatisticsManager stats = StatisticsManager.getInstance(app);
        stats.trackKey("a");
        stats.trackKey("b");
        waitUntil(() -> pending() == 2);
        // The explicit flush makes the upload that the backend fails.
        FlushManager.getInstance(app).flush();
        waitUntil(() -> batches.size() == 1);
        Thread.sleep(300);
        // After the failed upload the rows no longer count as pending, yet the next start still
        // sends them.
        assertEquals(0, pending());

        failUploads = false;
        StatBackend.restartStatistics(false);
        // The new pipeline's first send is the second batch, holding both earlier events.
        FlushManager.getInstance(app);
        waitUntil(() -> batches.size() == 2);
        assertEquals(2, batches.get(1).length());
    }

    @Test
    public void anAdsShowClickCloseAndRewardGoOutInTheNextUploadAndItsRequestStaysLocal() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // from the config answer: a reward video (shown, reward, closed) and a splash (shown, tapped, its mark closes it)
        AdWorker reward = load(activity, 6, container);
        AdWorker splash = load(activity, 2, container);
        reward.show(activity);
        splash.show(activity);
        // The splash's view sits first in the container; its child 0 is tapped and child 1 is its
        // close mark.
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        // as a loader makes it: nothing in the program sets a source to upload its requests
        AdStatisticsReporter.reportAdRequest(reward.getAdLoader().getStatisticsAdBean(), 200, "");
        // Reward show, reward and close plus splash show, tap and close make six rows; the request
        // report adds none to the cache.
        waitUntil(() -> pending() == 6);

        FlushManager.getInstance(app).flush();
        waitUntil(() -> batches.size() == 1);
        assertEquals(6, batches.get(0).length());
    }

    /**
     * Points sdkData at a config answer with one source of the given ad type, then loads and
     * blocks until onAdLoaded; since each call rewrites sdkData, load calls must run one after
     * another, and "pos" plus the type gives each worker its own position.
     */
    private AdWorker load(Activity activity, int adType, FrameLayout container) throws InterruptedException {
        sdkData = "{\"adPositionType\":1,\"adConfig\":[{\"adPlatform\":\"\",\"adId\":\"s\",\"adType\":" + adType
                + ",\"priorityS\":1}]}";
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        boolean[] loaded = new boolean[1];
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("pos" + adType), params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }
        });
        worker.load();
        waitUntil(() -> loaded[0]);
        return worker;
    }

    @Test
    public void fewerEventsGoOutWhenTheFifteenSecondTimerRuns() throws Exception {
        StatisticsManager stats = StatisticsManager.getInstance(app);
        stats.trackKey("key");
        waitUntil(() -> pending() == 1);
        Thread.sleep(300);
        // After 300 ms the single event is still waiting, well inside the timer's period.
        assertTrue(batches.isEmpty());

        // Moving the clock 16 s, just past 15, runs the timer, which sends the lone event as a
        // batch of one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(16));
        waitUntil(() -> batches.size() == 1);
        assertEquals(1, batches.get(0).length());
    }
}
