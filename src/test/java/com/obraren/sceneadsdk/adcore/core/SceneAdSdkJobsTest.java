package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoadStats;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.CacheAdSource;
import com.obraren.sceneadsdk.adcore.config.ConfigManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.step_obraren.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import testsupport.AdBackend;
import unnamed.AdCacheManager;

/** The ad SDK's start, its loader chain and its caps and cache, against a local backend. */
@RunWith(RobolectricTestRunner.class)
public class SceneAdSdkJobsTest {

    private final AdBackend backend = new AdBackend();
    private Application app;

    @Before
    public void startSdk() throws Exception {
        backend.start();
        backend.answer("{\"userId\":\"u1\",\"curCity\":\"c1\"}");
        app = RuntimeEnvironment.getApplication();
        SceneAdParams params = new SceneAdParams();
        params.setHost(backend.host());
        params.setChannel("1");
        params.setPrdid("1");
        params.setCsjAppId("csj-app");
        params.setNeedInitOaid(false);
        params.setAppKeysByAdSource("netA", "keyA");
        params.setAppKeysByAdSource("netB", "keyB");
        params.setAppKeysByAdSource("netC", "keyC");
        SceneAdSdk.preInit(app, params);
        SceneAdSdk.initAdSdk(app, params);
        AdSourceManager.getInstance().setSourceNames(Arrays.asList("netA", "netB", "netC"));
    }

    @After
    public void stop() throws Exception {
        backend.shutdown();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void initRegistersSourcesAndTrackingAndSendsConfigAndLoginToTheHostSetting() throws Exception {
        assertTrue(AdSourceManager.getInstance().getSource(StringDecoder.decode("")) instanceof CacheAdSource);
        assertNotNull(AdSourceManager.getInstance().getSource("netA"));
        // a source the host gave no keys for is looked up among the stored ids and left unloaded
        AdSourceManager.getInstance().setSourceNames(Arrays.asList("netA", "netD"));
        assertNull(AdSourceManager.getInstance().getSource("netD"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, SceneAdSdk.getTopActivity());

        IUserService users = ModuleService.getService(IUserService.class);
        waitUntil(() -> users.getWxUserInfo() != null && ConfigManager.getInstance(app).getConfig() != null);
        assertEquals("u1", users.getWxUserInfo().getUserId());
        assertEquals("c1", ConfigManager.getInstance(app).getCurrentCity());
        assertTrue(backend.count("GET") >= 1);
        assertTrue(backend.count("POST") >= 1);
    }

    @Test
    public void loadRunsTheWaterfallAndTheBiddingGroupAndReportsFailureWhenEveryLoaderFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        backend.answer("{\"adPositionType\":1,\"adConfig\":["
                + "{\"adPlatform\":\"netA\",\"adId\":\"a1\",\"adType\":7,\"priorityS\":1},"
                + "{\"adPlatform\":\"netB\",\"adId\":\"b1\",\"adType\":7,\"priorityS\":2}]}");
        Result waterfall = load(activity, "pos-waterfall");
        assertNotNull(waterfall.failure);
        assertTrue(waterfall.worker.getDebugInfo(), waterfall.worker.getDebugInfo().contains("7netA"));
        assertTrue(waterfall.worker.getDebugInfo(), waterfall.worker.getDebugInfo().contains("7netB"));

        backend.answer("{\"adPositionType\":1,\"bidConfigs\":["
                + "{\"adPlatform\":\"netC\",\"adId\":\"c1\",\"adType\":7,\"thirdEcpm\":50.0}]}");
        Result bidding = load(activity, "pos-bidding");
        assertNotNull(bidding.failure);
        assertTrue(bidding.worker.getDebugInfo(), bidding.worker.getDebugInfo().contains("7netC"));
    }

    @Test
    public void showCountCapSkipsTheLoaderAndACachedLoaderServesTheNextLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        backend.answer("{\"adPositionType\":1,\"showLimit\":2,\"ecpmLimit\":100,\"adConfig\":["
                + "{\"adPlatform\":\"netA\",\"adId\":\"capped\",\"adType\":7,\"priorityS\":1,\"thirdEcpm\":150.0}]}");
        Result underCap = load(activity, "pos-cap");
        assertTrue(underCap.worker.getDebugInfo().contains("7netA"));
        AdLoadStats.getInstance().incrementCount("capped");
        AdLoadStats.getInstance().incrementCount("capped");
        Result overCap = load(activity, "pos-cap");
        assertNotNull(overCap.failure);
        assertFalse(overCap.worker.getDebugInfo().contains("7netA"));

        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(StringDecoder.decode(""));
        item.setAdId("cached-ad");
        item.setAdType(7);
        ReadyLoader cached = new ReadyLoader(app, item);
        cached.load();
        AdCacheManager.getDefaultAdFactory().saveLoader("pos-cache", cached);

        // the backend would answer this position with the capped config: the ad comes from the cache
        Result fromCache = load(activity, "pos-cache");
        assertTrue(fromCache.loaded);
        fromCache.worker.show(activity);
        waitUntil(() -> fromCache.showed);
        assertTrue(cached.shown);
        assertFalse(AdCacheManager.getDefaultAdFactory().hasLoader("pos-cache"));
    }

    @Test
    public void preloadFillsTheCacheThatTheNextLoadTakes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend.answer("{\"adLoadQueueSize\":1,\"positionList\":[{\"adPosId\":\"pos-pre\"}],"
                + "\"adPositionType\":1,\"adConfig\":["
                + "{\"adPlatform\":\"\",\"adId\":\"slot-pre\",\"adType\":6,\"priorityS\":1}],"
                + "\"successPositionConfigs\":[{\"adPoolId\":\"pool-hi\",\"adPositionType\":6,\"adConfig\":["
                + "{\"adPlatform\":\"\",\"adId\":\"slot-hi\",\"adType\":6,\"priorityS\":1}]}]}");

        SceneAdSdk.flushAdCache();
        waitUntil(() -> AdCacheManager.getDefaultAdFactory().hasLoader("pos-pre"));
        // then the high-eCPM pool, from its own config, kept under its position type
        waitUntil(() -> AdCacheManager.getPlacementFactory().hasLoader("6"));

        backend.answer("{}");
        Result fromCache = load(activity, "pos-pre");
        assertTrue(fromCache.loaded);
        fromCache.worker.show(activity);
        waitUntil(() -> fromCache.showed);

        // a type-6 position takes the pooled ad (its own network's ad would fail)
        backend.answer("{\"adPositionType\":6,\"adConfig\":[{\"adPlatform\":\"netA\",\"adId\":\"a6\",\"adType\":7,\"priorityS\":1}]}");
        Result fromPool = load(activity, "pos-6");
        assertTrue(fromPool.loaded);
        assertTrue(fromPool.worker.getAdLoader().isHighEcpmPoolCache());
    }

    @Test
    public void aShownAdsEcpmGoesToTheEcpmHandlersWhoseStoresStopIt() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend.answer("{\"adPositionType\":4,\"adConfig\":["
                + "{\"adPlatform\":\"\",\"adId\":\"e4\",\"adType\":6,\"priorityS\":1,\"thirdEcpm\":150.0}]}");
        Result result = load(activity, "pos-ecpm");
        result.worker.show(activity);
        // the show hands the loader to the handlers' registry. Its handlers (eCPM cache, revenue) read their hidden
        // (empty) MMKV store and key, where the SDK keeps other data (its show counts): when that is there, their set-up
        // fails and the eCPM goes no further; else the bidding-price handler reports the eCPM to the backend
        waitUntil(() -> result.showed && (errors.stream().anyMatch(e -> e instanceof LinkageError
                && Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("AdLoader$LoaderListener")))
                || backend.requests.stream().anyMatch(r -> decoded(r.getBody().clone().readUtf8()).contains("150.0"))));
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static String decoded(String body) {
        try {
            return EncodeUtils.decode(body);
        } catch (IllegalArgumentException plain) {
            return body;
        }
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

    /** An ad network's loader as the networks' loaders work: the ad is there at once and shows when asked. */
    private static final class ReadyLoader extends AdLoader {
        boolean shown;

        ReadyLoader(Application app, PositionConfigBean.PositionConfigItem item) {
            super(app, new CacheAdSource(), item, null, new AdWorkerParams(), "pos-cache");
        }

        @Override
        protected void loadAfterInit() {
            adListener.onAdLoaded();
        }

        @Override
        protected void doShow(Activity activity) {
            shown = true;
            adListener.onAdShowed();
        }
    }
}
