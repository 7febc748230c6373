package com.quavafen.stepaward.module.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.JsonParams;
import com.quavafen.stepaward.module.dialog.newUser.NewUserRewardDialog;
import com.quavafen.stepaward.module.dialog.stepReward.StepRewardDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AdBackend;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {

    /** the ad SDK's position config: one reward video of the stand-in network */
    static final String REWARD_VIDEO = "{\"adPositionType\":1,\"adConfig\":["
            + "{\"adPlatform\":\"\",\"adId\":\"9002\",\"adType\":6,\"priorityS\":1}]}";

    final AdBackend adBackend = new AdBackend();
    MockWebServer server;
    Activity activity;
    final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(JsonParams event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        adBackend.start();
        adBackend.answer("{}");
        server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .channelCode("default").host(server.url("/").toString()).build());
        SceneAdParams sdkParams = new SceneAdParams();
        sdkParams.setHost(adBackend.host());
        sdkParams.setChannel("1");
        sdkParams.setPrdid("1");
        sdkParams.setNeedInitOaid(false);
        SceneAdSdk.preInit(app, sdkParams);
        SceneAdSdk.initAdSdk(app, sdkParams);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adBackend.answer(REWARD_VIDEO);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
        adBackend.shutdown();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void stepRewardVideoSendsTheRewardRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{}}"));
        StepRewardDialog dialog = new StepRewardDialog(activity, 7, 3000, "step");
        final boolean[] finished = new boolean[1];
        dialog.setDialogListener(new StepRewardDialog.StepRewardListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onVideoFinish() {
                finished[0] = true;
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.watch_video_btn).performClick();
        waitUntil(() -> finished[0]);
        RecordedRequest reward = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("reward request", reward);
        assertEquals("POST", reward.getMethod());
        // the three parameters share one hidden (empty) key: the last one, the reward source, is kept
        String body = reward.getBody().readUtf8();
        assertTrue(body, body.contains("\"step\""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newUserRewardVideoPostsTheRewardEventAndCloses() throws Exception {
        NewUserRewardDialog dialog = new NewUserRewardDialog(activity, "0.30");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("0.30", ((TextView) dialog.findViewById(R.id.rmb_num)).getText().toString());
        View button = dialog.findViewById(R.id.bottom_btn);
        // before its ad has loaded the button only tells the user so
        button.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // the user taps until the ad is in: then the tap shows the reward video (the stand-in plays it to the end)
        waitUntil(() -> {
            int toasts = ShadowToast.shownToastCount();
            button.performClick();
            return ShadowToast.shownToastCount() == toasts;
        });
        // the video closed: the reward event goes out with the amount (under its hidden key, "" here), the dialog closes
        waitUntil(() -> !dialog.isShowing());
        assertEquals(1, events.size());
        Field json = JsonParams.class.getDeclaredField("json");
        json.setAccessible(true);
        assertEquals("{\"\":\"0.30\"}", json.get(events.get(0)).toString());
    }
}
