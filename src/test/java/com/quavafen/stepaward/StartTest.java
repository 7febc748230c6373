package com.quavafen.stepaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.bucket.AppBootstrap;
import com.quavafen.stepaward.base.utils.CommonApp;
import com.quavafen.stepaward.module.fragment.KsVideoFragment;
import com.quavafen.stepaward.module.lauch.LaunchAdActivity;
import com.quavafen.stepaward.module.main.MainActivity;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHost;

/**
 * The start: the Application sets up the app and the ad SDK; LaunchActivity leads to the main screen, which holds the
 * video and the Me tab. The first launch comes first: after the splash screen's ad request, the SDK's init stops where
 * its install statistics read their hidden (empty) store and key, which then hold other data of the SDK (a JSON array).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends AppHost {

    /** The test launches itself. */
    @Override
    public void launchFromTheLauncher() {
    }

    @Test
    public void launchReachesMainScreenWithBothTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StepAwardApplication);
        assertSame(RuntimeEnvironment.getApplication(), CommonApp.getInstance().application());
        assertSame(RuntimeEnvironment.getApplication(), AppBootstrap.getApplication());
        assertSame(MainActivity.class, SceneAdSdk.getAdParams().getMainActivityClass());

        Activity screen = AppHost.start();
        assertTrue(screen instanceof MainActivity);

        ViewGroup tabs = screen.findViewById(R.id.ll_main_tabs);
        assertEquals(2, tabs.getChildCount());
        assertEquals(screen.getString(R.string.main_tab_video), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(screen.getString(R.string.main_tab_mine), ((TextView) tabs.getChildAt(1)).getText().toString());

        List<Fragment> fragments = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof KsVideoFragment);
        assertTrue(fragments.get(0).isVisible());
        assertTrue(fragments.get(0).getUserVisibleHint());
    }

    @Test
    public void launchWithSplashAdGoesOnToMainScreenWhenTheAdFails() throws Exception {
        // the splash slot of this build is empty: AdWorker reports the load failed (not always by the first idle), the
        // launch goes on
        LaunchAdActivity launch = Robolectric.buildActivity(LaunchAdActivity.class).setup().get();
        Intent[] next = new Intent[1];
        AppHost.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
