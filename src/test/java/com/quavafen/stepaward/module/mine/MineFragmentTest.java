package com.quavafen.stepaward.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.StepAwardApplication;
import com.quavafen.stepaward.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Me tab, opened from the main screen's tab bar, cannot be shown in this build: its initView parses a hidden
 * colour string, which is empty, before it sets any click listener and before any request or ad is made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StepAwardApplication.class)
public class MineFragmentTest {

    @Test
    public void meTabSetsTheCoinFontAndStopsInInitViewAtTheHiddenColour() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup tabs = activity.findViewById(R.id.ll_main_tabs);

        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> tabs.getChildAt(1).performClick());

        // the first frames of the project's code: Color.parseColor called from MineFragment.initView
        List<String> frames = new ArrayList<>();
        for (StackTraceElement frame : stop.getStackTrace()) {
            if (!frame.getClassName().startsWith("java.")) {
                frames.add(frame.getClassName() + "." + frame.getMethodName());
            }
        }
        assertEquals("android.graphics.Color.parseColor", frames.get(0));
        assertEquals(MineFragment.class.getName() + ".initView", frames.get(1));
        assertEquals(MineFragment.class.getName() + ".onViewCreated", frames.get(2));
        // before it stops, initView has given the coin text its font
        Fragment mine = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        TextView coin = mine.getView().findViewById(R.id.tv_coin);
        assertSame(ResourcesCompat.getFont(activity, R.font.din_alternate_bold), coin.getTypeface());
    }
}
