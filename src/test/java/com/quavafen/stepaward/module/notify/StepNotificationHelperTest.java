/*
 * Checks that a step value posted on MessageBus makes StepNotificationHelper show an ongoing
 * notification with id 30 that holds the steps and the withdrawal count, and that its click areas
 * start the launch screens. The helper is registered with a lifecycle owner held in RESUMED. It
 * then makes the two requests the queued answers serve, while the test idles the main looper until
 * the notification appears. MMKV runs on a shadow reset in setUp, and the bus's static channel map
 * is emptied before and after each test.
 */
package com.quavafen.stepaward.module.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.obraren.tool.core.bus.MessageBus;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.quavafen.stepaward.module.lauch.LaunchAdActivity;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ShadowMMKV;

@RunWith(RobolectricTestRunner.class)
public class StepNotificationHelperTest {
    private MockWebServer server;
    private Application app;

    /**
     * Sets itself to RESUMED in its constructor, so register gets a resumed owner without any
     * activity.
     */
    private static class ShownOwner implements LifecycleOwner {
        private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        ShownOwner() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets the shadow's stored values before MMKV.initialize, so nothing saved by an earlier
        // test is read back.
        ShadowMMKV.reset();
        MMKV.initialize(app);
        // the bus keys are hidden strings ("" here): the activity lifecycle codes that earlier tests posted share the
        // step text's key, so each test starts from an empty bus, and leaves one for later tests
        clearBus();
        server = new MockWebServer();
        server.start();
        Utils.init(app);
        String host = server.url("/").toString();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award").host(host).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        clearBus();
    }

    /**
     * Reaches MessageBus's private static "channels" map by reflection and clears it; this static
     * map would otherwise keep what earlier tests left in it for the whole process.
     */
    private static void clearBus() throws Exception {
        Field channels = MessageBus.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((Map<?, ?>) channels.get(null)).clear();
    }

    @Test
    public void aStepUpdateShowsTheOngoingNotificationWithStepsWithdrawalsAndClicks() throws Exception {
        // Answers are served in request order: the first one's remain "3" ends up as the
        // withdrawal-count text, and the test later requires exactly two requests.
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"remain\":\"3\"}}"));
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"notNew\":true,\"withdrawSum\":2}}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        StepNotificationHelper.register(app, new ShownOwner());
        MessageBus.post("", "1234");

        Notification notification = null;
        // Up to 200 rounds of 25 ms, idling the main looper each round, until notification 30 is
        // posted.
        for (int i = 0; i < 200 && notification == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            notification = shadowOf(manager).getNotification(30);
            Thread.sleep(25);
        }
        assertNotNull("no notification", notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(2, server.getRequestCount());

        // Inflates the notification's RemoteViews into a new parent, so its texts can be read and
        // its areas clicked.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("1234", ((TextView) content.findViewById(R.id.tv_step)).getText().toString());
        assertEquals("3", ((TextView) content.findViewById(R.id.tv_withdraw_count)).getText().toString());

        // The step area's click starts LaunchActivity, and the withdraw area's click starts
        // LaunchAdActivity.
        content.findViewById(R.id.rl_step_container).performClick();
        Intent steps = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), steps.getComponent().getClassName());
        content.findViewById(R.id.rl_withdraw).performClick();
        Intent withdraw = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchAdActivity.class.getName(), withdraw.getComponent().getClassName());
    }
}
