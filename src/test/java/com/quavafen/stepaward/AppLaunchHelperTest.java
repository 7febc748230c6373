package com.quavafen.stepaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.obraren.tool.launch.IntentLaunchHandler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.AnalyticsProvider;
import unnamed.ModuleProvider;
import unnamed.TriFunction;

/** The launch helper's channel start: after its delay the group request configures the push and analytics modules. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchHelperTest {

    /** The push module as the app would register it; it keeps what the launch hands it. */
    public static class PushModule implements ModuleProvider {
        static String channel;
        static String prdId;
        static String group;

        @Override public void init(Context context) { }
        @Override public void initWithConfig(Application application, String year, String appToken, String appName,
                                             boolean plugin, int innerCode, String outternalCode) {
            channel = year;
            prdId = appToken;
            group = outternalCode;
        }
        @Override public void setLogEnabled(boolean enabled) { }
        @Override public boolean isInitialized() { return channel != null; }
        @Override public void initSdk(Application application) { }
    }

    /** The analytics module as the app would register it. */
    public static class AnalyticsModule implements AnalyticsProvider {
        static String group;
        static String prdId;
        static Object intentHandler;
        static boolean ready;

        @Override public void init(Context context) { }
        @Override public void initWithActive(Application application, String appId, String channel, String initUrl,
                                             boolean autoUseH5, int maxSdcardSpace) {
            group = appId;
            prdId = channel;
        }
        @Override public void setIntentHandler(TriFunction<? super Context, ? super Intent, ? super String, Unit> function) {
            intentHandler = function;
        }
        @Override public void setLogEnabled(boolean logEnabled) { }
        @Override public void setReady(boolean ready) { AnalyticsModule.ready = ready; }
    }

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        PushModule.channel = PushModule.prdId = PushModule.group = null;
        AnalyticsModule.group = AnalyticsModule.prdId = null;
        AnalyticsModule.intentHandler = null;
        AnalyticsModule.ready = false;
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        String host = server.url("/").toString();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award").prdId("PRD_ID").host(host).build());
        register(ModuleProvider.class, PushModule.class, "/testlaunch/push");
        register(AnalyticsProvider.class, AnalyticsModule.class, "/testlaunch/analytics");
    }

    @After
    public void tearDown() throws Exception {
        unregister(ModuleProvider.class, PushModule.class, "/testlaunch/push");
        unregister(AnalyticsProvider.class, AnalyticsModule.class, "/testlaunch/analytics");
        server.shutdown();
    }

    @Test
    public void theGroupRequestConfiguresPushAndAnalytics() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"\":\"group-a\"}}"));

        new AppLaunchHelper().initWithChannel(app, "1001");
        // nothing is asked before the helper's delay
        runWorkerTasksFor(Duration.ofSeconds(4));
        assertEquals(0, server.getRequestCount());

        runWorkerTasksFor(Duration.ofSeconds(2));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        awaitMain(() -> AnalyticsModule.ready);

        assertEquals("1001", PushModule.channel);
        assertEquals("PRD_ID", PushModule.prdId);
        assertEquals("group-a", PushModule.group);
        assertEquals("group-a", AnalyticsModule.group);
        assertEquals("PRD_ID", AnalyticsModule.prdId);
        assertSame(IntentLaunchHandler.INSTANCE, AnalyticsModule.intentHandler);
        assertTrue(AnalyticsModule.ready);
    }

    @Test
    public void withDeveloperOptionsAndUsbDebuggingTheLaunchAsksNothing() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);

        new AppLaunchHelper().initWithChannel(app, "1001");
        runWorkerTasksFor(Duration.ofSeconds(10));

        assertEquals(0, server.getRequestCount());
        assertNull(PushModule.group);
        assertFalse(AnalyticsModule.ready);
    }

    private static void runWorkerTasksFor(Duration duration) {
        ShadowSystemClock.advanceBy(duration);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    // ServiceRouter asks ARouter for the implementation registered for each module interface; the app's modules
    // register theirs through their route tables, the test puts its own in ARouter's tables and takes them out again.

    private static void register(Class<?> service, Class<?> implementation, String path) throws Exception {
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, implementation, path, path.split("/")[1], null, -1, Integer.MIN_VALUE);
        warehouse("providersIndex").put(service.getName(), meta);
        warehouse("routes").put(path, meta);
    }

    private static void unregister(Class<?> service, Class<?> implementation, String path) throws Exception {
        warehouse("providersIndex").remove(service.getName());
        warehouse("routes").remove(path);
        warehouse("providers").remove(implementation);
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> warehouse(String name) throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
        field.setAccessible(true);
        return (Map<Object, Object>) field.get(null);
    }
}
