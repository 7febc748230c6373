package com.quavafen.stepaward.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.main.bean.MainTabBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsFromTheListShowOnePageAtATime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.updateTabView(Arrays.asList(
                new MainTabBean("first", MainTabBean.TYPE_VIDEO),
                new MainTabBean("unknown", 99),
                new MainTabBean("second", MainTabBean.TYPE_VIDEO)), false);

        ViewGroup tabs = activity.findViewById(R.id.ll_main_tabs);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(2, tabs.getChildCount());
        assertEquals("first", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("second", ((TextView) tabs.getChildAt(1)).getText().toString());

        // the second page is made when its tab is first selected
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, pages.size());
        Fragment first = pages.get(0);
        assertTrue(first.isVisible());

        tabs.getChildAt(1).performClick();
        pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        Fragment second = pages.get(1);
        assertTrue(second.isVisible());
        assertTrue(second.getUserVisibleHint());
        assertFalse(first.isVisible());
        assertFalse(first.getUserVisibleHint());

        tabs.getChildAt(0).performClick();
        assertTrue(first.isVisible());
        assertFalse(second.isVisible());
    }

    @Test
    public void floatButtonAndFinish() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View floatBtn = activity.findViewById(R.id.iv_main_float_btn);
        assertEquals(View.GONE, floatBtn.getVisibility());

        activity.initFloatBtn(1);
        assertEquals(View.VISIBLE, floatBtn.getVisibility());
        activity.isShowFloatBtn(false);
        assertEquals(View.GONE, floatBtn.getVisibility());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
