package com.quavafen.stepaward.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.StepAwardApplication;
import com.quavafen.stepaward.module.main.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The short-video tab: the main screen's first tab asks the content module for its video page and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StepAwardApplication.class)
public class KsVideoFragmentTest {

    @Test
    public void videoTabShowsThePageTheContentModuleGives() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        KsVideoFragment tab = (KsVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View root = tab.requireView();
        assertEquals(View.GONE, root.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.loadFailView).getVisibility());

        // the page the loader gives sits in the tab's content frame; the content id is a hidden string ("" here),
        // so the loader gives its own blank page instead of the vendor's content page
        List<Fragment> pages = tab.getChildFragmentManager().getFragments();
        assertEquals(1, pages.size());
        assertSame(Fragment.class, pages.get(0).getClass());
        assertEquals(R.id.fl_fragment, pages.get(0).getId());
        assertTrue(pages.get(0).isAdded());
    }

    @Test
    public void aFailedLoadShowsTheRetryPageAndRetryLoadsAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        KsVideoFragment tab = (KsVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View root = tab.requireView();

        tab.onLoadedError("no content");
        View failView = root.findViewById(R.id.loadFailView);
        assertEquals(View.VISIBLE, failView.getVisibility());

        // the fail page's retry button asks for the video page again
        ((android.view.ViewGroup) failView).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, failView.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(2, tab.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void aPageThatArrivesAfterTheTabIsGoneIsDropped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        KsVideoFragment tab = (KsVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        tab.onLoadedError("no content");
        View root = tab.requireView();

        // the retry asks for the page again, and the tab is gone before it arrives: the page is not added
        ((android.view.ViewGroup) root.findViewById(R.id.loadFailView)).getChildAt(1).performClick();
        activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, root.findViewById(R.id.progressBar2).getVisibility());
    }
}
