package com.quavafen.stepaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.stepaward.module.fragment.KsVideoFragment;
import com.quavafen.stepaward.module.main.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: LaunchActivity leads to the main screen, which holds the video and the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchReachesMainScreenWithBothTabs() {
        Activity screen = StartHost.start();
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
}
