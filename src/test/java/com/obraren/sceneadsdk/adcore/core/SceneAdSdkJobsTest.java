package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoadStats;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.CacheAdSource;
import com.obraren.sceneadsdk.adcore.config.ConfigManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.AppHost;
import unnamed.AdCacheManager;
import unnamed.AdLoaderFactory;
import unnamed.BaiduRewardVideoAdWorker;

/**
 * The ad SDK's start, its loader chain and its caps and cache, through the program's start. The app's params give the
 * SDK no network keys: every network's source registers under the hidden (empty) source id, where the first network
 * factory answers (a reward video of type 6 is the Baidu stand-in's; an empty ad id fails there).
 */
@RunWith(RobolectricTestRunner.class)
public class SceneAdSdkJobsTest extends AppHost {

    @BeforeClass
    public static void answerTheStart() {
        sdkData = "{\"userId\":\"u1\",\"curCity\":\"c1\"}";
    }

    @Test
    public void initRegistersSourcesAndTrackingAndSendsConfigAndLoginToTheHostSetting() throws Exception {
        assertTrue(AdSourceManager.getInstance().getSource(StringDecoder.decode("")) instanceof CacheAdSource);
        // a source the host gave no keys for is looked up among the stored ids and left unloaded
        AdSourceManager.getInstance().setSourceNames(Arrays.asList("netD"));
        assertNull(AdSourceManager.getInstance().getSource("netD"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, SceneAdSdk.getTopActivity());

        IUserService users = ModuleService.getService(IUserService.class);
        waitUntil(() -> users.getWxUserInfo() != null && ConfigManager.getInstance(app).getConfig() != null);
        assertEquals("u1", users.getWxUserInfo().getUserId());
        assertEquals("c1", ConfigManager.getInstance(app).getCurrentCity());
    }

    @Test
    public void loadRunsTheWaterfallAndTheBiddingGroupAndReportsFailureWhenEveryLoaderFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        sdkData = "{\"adPositionType\":1,\"adConfig\":["
                + "{\"adPlatform\":\"\",\"adId\":\"\",\"adType\":6,\"priorityS\":1},"
                + "{\"adPlatform\":\"\",\"adId\":\"\",\"adType\":6,\"priorityS\":2}]}";
        Result waterfall = load(activity, "pos-waterfall");
        assertNotNull(waterfall.failure);

        sdkData = "{\"adPositionType\":1,\"bidConfigs\":["
                + "{\"adPlatform\":\"\",\"adId\":\"\",\"adType\":6,\"thirdEcpm\":50.0}]}";
        Result bidding = load(activity, "pos-bidding");
        assertNotNull(bidding.failure);
    }

    @Test
    public void showCountCapSkipsTheLoader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        sdkData = "{\"adPositionType\":1,\"showLimit\":2,\"ecpmLimit\":100,\"adConfig\":["
                + "{\"adPlatform\":\"\",\"adId\":\"capped\",\"adType\":6,\"priorityS\":1,\"thirdEcpm\":150.0}]}";
        Result underCap = load(activity, "pos-cap");
        assertTrue(underCap.loaded);
        AdLoadStats.getInstance().incrementCount("capped");
        AdLoadStats.getInstance().incrementCount("capped");
        Result overCap = load(activity, "pos-cap");
        assertNotNull(overCap.failure);
    }

    @Test
    public void preloadFillsTheCacheThatTheNextLoadTakes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdkData = "{\"adLoadQueueSize\":1,\"positionList\":[{\"adPosId\":\"pos-pre\"}],"
                + "\"adPositionType\":1,\"adConfig\":["
                + "{\"adPlatform\":\"\",\"adId\":\"slot-pre\",\"adType\":6,\"priorityS\":1}],"
                + "\"successPositionConfigs\":[{\"adPoolId\":\"pool-hi\",\"adPositionType\":6,\"adConfig\":["
                + "{\"adPlatform\":\"\",\"adId\":\"slot-hi\",\"adType\":6,\"priorityS\":1}]}]}";

        SceneAdSdk.flushAdCache();
        waitUntil(() -> AdCacheManager.getDefaultAdFactory().hasLoader("pos-pre"));
        // then the high-eCPM pool, from its own config, kept under its position type
        waitUntil(() -> AdCacheManager.getPlacementFactory().hasLoader("6"));

        // the server would answer the position with no ads: the ad comes from the cache
        sdkData = "{}";
        Result fromCache = load(activity, "pos-pre");
        assertTrue(fromCache.loaded);
        assertTrue(fromCache.worker.getAdLoader() instanceof BaiduRewardVideoAdWorker);
        fromCache.worker.show(activity);
        waitUntil(() -> fromCache.showed);

        // a type-6 position takes the pooled ad (its own ad id, empty, would fail)
        sdkData = "{\"adPositionType\":6,\"adConfig\":[{\"adPlatform\":\"\",\"adId\":\"\",\"adType\":6,\"priorityS\":1}]}";
        Result fromPool = load(activity, "pos-6");
        assertTrue(fromPool.loaded);
        assertTrue(fromPool.worker.getAdLoader().isHighEcpmPoolCache());
    }

    @Test
    public void theSharedPoolKeepsApartAndRemovesLoadersOfEqualEcpm() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSource source = AdSourceManager.getInstance().getSource(StringDecoder.decode(""));
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(6);
        item.setAdId("shared");
        AdLoader first = AdLoaderFactory.createLoader(activity, source, item, new SimpleAdListener(), new AdWorkerParams(), "");
        AdLoader second = AdLoaderFactory.createLoader(activity, source, item, new SimpleAdListener(), new AdWorkerParams(), "");

        AdCacheManager.getWorkerFactory().putLoader("pool-eq", first);
        AdCacheManager.getWorkerFactory().putLoader("pool-eq", second);
        AdCacheManager.getWorkerFactory().storeLoader("pool-eq", first);

        assertEquals(1, AdCacheManager.getWorkerFactory().getWorkers("pool-eq").size());
        assertSame(second, AdCacheManager.getWorkerFactory().getCachedLoader("pool-eq"));
    }

    @Test
    public void aShownAdsEcpmGoesToTheEcpmHandlersWhoseStoresStopIt() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdkData = "{\"adPositionType\":4,\"adConfig\":["
                + "{\"adPlatform\":\"\",\"adId\":\"e4\",\"adType\":6,\"priorityS\":1,\"thirdEcpm\":150.0}]}";
        Result result = load(activity, "pos-ecpm");
        result.worker.show(activity);
        // the show hands the loader to the handlers' registry. Its handlers (eCPM cache, revenue) read their hidden
        // (empty) MMKV store and key, where the SDK keeps other data (its show counts): when that is there, their set-up
        // fails and the eCPM goes no further; else the bidding-price handler reports the eCPM to the backend
        waitUntil(() -> result.showed && (errors.stream().anyMatch(e -> e instanceof LinkageError
                && Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("AdLoader$LoaderListener")))
                || sent("150.0")));
    }

    private Result load(Activity activity, String position) throws InterruptedException {
        Result result = new Result();
        result.worker = new AdWorker(activity, new SceneAdRequest(position), new AdWorkerParams(), new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                result.loaded = true;
            }

            @Override
            public void onAdFailed(String msg) {
                result.failure = String.valueOf(msg);
            }

            @Override
            public void onAdShowed() {
                result.showed = true;
            }
        });
        result.worker.load();
        waitUntil(() -> result.loaded || result.failure != null);
        return result;
    }

    private static final class Result {
        AdWorker worker;
        volatile boolean loaded;
        volatile boolean showed;
        volatile String failure;
    }
}
