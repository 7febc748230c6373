package com.quavafen.stepaward.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.controller.JindouFloatController;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.view.JindouFloatView;
import com.obraren.sceneadsdk.support.functions.video_ad_transition.VideoAdTransitionController;
import com.quavafen.stepaward.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHost;

/** The Me tab's jindou pendant: shown with the SDK server's day state; a click claims one. */
@RunWith(RobolectricTestRunner.class)
public class JindouViewTest extends AppHost {

    private ActivityController<Activity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        for (Class<?> single : new Class<?>[]{JindouFloatController.class, VideoAdTransitionController.class}) {
            Field ins = single.getDeclaredField("sIns");
            ins.setAccessible(true);
            ins.set(null, null);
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
        sdkData = "{\"coin\":20,\"maxCount\":5,\"remainCount\":5}";
        JindouView jindou = showMineTab();
        assertEquals(20, JindouFloatController.getInstance().getCoin());
        TextView count = jindou.findViewById(R.id.tv_content);

        sdkData = "{\"coin\":20,\"maxCount\":5,\"remainCount\":4}";
        tap(jindou);
        // the SDK server's answer to the claim: four left of five, so one is used
        waitUntil(() -> "15".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, jindou.getVisibility());
        // the click's video transition tells the day's coin before the pendant's video
        assertEquals("20", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastClaimOfTheDayHidesThePendant() throws Exception {
        sdkData = "{\"coin\":20,\"maxCount\":2,\"remainCount\":1}";
        JindouView jindou = showMineTab();

        sdkData = "{\"coin\":20,\"maxCount\":2,\"remainCount\":0}";
        tap(jindou);
        waitUntil(() -> jindou.getVisibility() == View.GONE);
    }

    @Test
    public void aRemovedPendantStopsItsCountdown() throws Exception {
        // none claimed yet: the pendant counts down to the day's end
        sdkData = "{\"coin\":20,\"maxCount\":5,\"remainCount\":5}";
        JindouView jindou = showMineTab();
        TextView count = jindou.findViewById(R.id.tv_content);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        String shown = count.getText().toString();

        ((android.view.ViewGroup) jindou.getParent()).removeView(jindou);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(shown, count.getText().toString());
    }
}
