package com.quavafen.stepaward.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.controller.JindouFloatController;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.view.JindouFloatView;
import com.obraren.sceneadsdk.support.functions.video_ad_transition.VideoAdTransitionController;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.quavafen.stepaward.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.AdBackend;

/** The Me tab's jindou pendant: shown with the SDK server's day state; a click claims one. */
@RunWith(RobolectricTestRunner.class)
public class JindouViewTest {

    private final AdBackend adBackend = new AdBackend();
    private final MockWebServer appServer = new MockWebServer();
    private final Map<Field, Object> sdkStatics = new HashMap<>();
    private ActivityController<Activity> controller;

    @Before
    public void setUp() throws Exception {
        for (Field field : SceneAdSdk.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                sdkStatics.put(field, field.get(null));
            }
        }
        appServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"\":true,\"data\":{}}");
            }
        });
        appServer.start();
        adBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .channelCode("default").host(appServer.url("/").toString()).build());
        SceneAdParams sdkParams = new SceneAdParams();
        sdkParams.setHost(adBackend.host());
        sdkParams.setChannel("1");
        sdkParams.setPrdid("1");
        sdkParams.setNeedInitOaid(false);
        SceneAdSdk.preInit(app, sdkParams);
        SceneAdSdk.initAdSdk(app, sdkParams);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        for (Map.Entry<Field, Object> entry : sdkStatics.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        for (Class<?> single : new Class<?>[]{JindouFloatController.class, VideoAdTransitionController.class}) {
            Field ins = single.getDeclaredField("sIns");
            ins.setAccessible(true);
            ins.set(null, null);
        }
        appServer.shutdown();
        adBackend.shutdown();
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

    /**
     * The Me tab's layout with its pendant, started as MineFragment.showFloatJinDouView does once the user info is in
     * (MineFragment's own view set-up stops earlier, at a colour parsed from a hidden string).
     */
    private JindouView showMineTab() throws InterruptedException {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        activity.setContentView(R.layout.fragment_mine);
        JindouFloatView jindou = activity.findViewById(R.id.fl_jindou);
        jindou.startListener(new SceneAdPath());
        waitUntil(() -> jindou.getVisibility() == View.VISIBLE);
        return jindou;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void pendantShowsTheDayStateAndAClickClaimsOne() throws Exception {
        adBackend.answer("{\"coin\":20,\"maxCount\":5,\"remainCount\":5}");
        JindouView jindou = showMineTab();
        assertEquals(20, JindouFloatController.getInstance().getCoin());
        TextView count = jindou.findViewById(R.id.tv_content);

        adBackend.answer("{\"coin\":20,\"maxCount\":5,\"remainCount\":4}");
        long postsBefore = adBackend.count("POST");
        tap(jindou);
        // the SDK server's answer to the claim: four left of five, so one is used
        waitUntil(() -> "15".equals(count.getText().toString()));
        assertTrue(adBackend.count("POST") > postsBefore);
        assertEquals(View.VISIBLE, jindou.getVisibility());
        // the click's video transition tells the day's coin before the pendant's video
        assertEquals("20", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastClaimOfTheDayHidesThePendant() throws Exception {
        adBackend.answer("{\"coin\":20,\"maxCount\":2,\"remainCount\":1}");
        JindouView jindou = showMineTab();

        adBackend.answer("{\"coin\":20,\"maxCount\":2,\"remainCount\":0}");
        tap(jindou);
        waitUntil(() -> jindou.getVisibility() == View.GONE);
    }
}
