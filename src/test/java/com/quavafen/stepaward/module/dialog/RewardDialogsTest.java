package com.quavafen.stepaward.module.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.JsonParams;
import com.quavafen.stepaward.module.dialog.newUser.NewUserRewardDialog;
import com.quavafen.stepaward.module.dialog.stepReward.StepRewardDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest extends AppHost {

    /** the ad SDK's position config: one reward video of the stand-in network */
    static final String REWARD_VIDEO = "{\"adPositionType\":1,\"adConfig\":["
            + "{\"adPlatform\":\"\",\"adId\":\"9002\",\"adType\":6,\"priorityS\":1}]}";

    Activity activity;
    final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(JsonParams event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdkData = REWARD_VIDEO;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
    }

    /** Runs the main looper, its clock moving on 50 ms a turn (the video stand-in plays in its time), until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
        int before = requests.size();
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
        waitFor(() -> finished[0]);
        // the reward request (the tool library's JSON): the three parameters share one hidden (empty) key, and the
        // last one, the reward source, is kept
        assertTrue(requests.subList(before, requests.size()).stream()
                .map(r -> r.getBody().clone().readUtf8()).anyMatch(body -> body.startsWith("{") && body.contains("\"step\"")));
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
        waitFor(() -> {
            int toasts = ShadowToast.shownToastCount();
            button.performClick();
            return ShadowToast.shownToastCount() == toasts;
        });
        // the video closed: the reward event goes out with the amount (under its hidden key, "" here), the dialog closes
        waitFor(() -> !dialog.isShowing());
        assertEquals(1, events.size());
        Field json = JsonParams.class.getDeclaredField("json");
        json.setAccessible(true);
        assertEquals("{\"\":\"0.30\"}", json.get(events.get(0)).toString());
    }

    @Test
    public void newUserDialogClosesWhenItsAdFailsToLoad() throws Exception {
        // the position has no ad to give
        sdkData = "{\"adPositionType\":1,\"adConfig\":[]}";
        NewUserRewardDialog dialog = new NewUserRewardDialog(activity, "0.30");
        dialog.show();
        waitFor(() -> !dialog.isShowing());
        assertTrue(events.isEmpty());
    }
}
