/*
 * Runs the step widget inside the full app started by AppHost, whose @Before launch runs before
 * this class's setUp because JUnit runs superclass @Before methods first. Placing the widget draws
 * today's saved step count and its distance, and sends a weather request to the local server.
 * pinStepWidget goes through Robolectric's pin support, then enables the widget and opens the app.
 * The shared request log fills from other threads, so the test polls it rather than relying on
 * timing.
 */
package com.zensaza.toolwidgets.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.youbale.stepcounter.StepCounterHelper;
import com.zensaza.toolwidgets.R;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.zensaza.toolwidgets.utils.StepWidgetManager;
import com.zensaza.toolwidgets.utils.WidgetDataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import testsupport.AppHost;
import unnamed.WidgetSettings;

/** The step widget, in the program's process (testsupport.AppHost): drawn from today's steps, weather asked from the host. */
@RunWith(RobolectricTestRunner.class)
public class StepWidgetsTest extends AppHost {
    private ShadowAppWidgetManager shadowWidgets;

    @Before
    public void setUp() {
        shadowWidgets = shadowOf(AppWidgetManager.getInstance(app));
        shadowWidgets.setRequestPinAppWidgetSupported(true);
    }

    @Test
    public void updateDrawsTodaysStepsAndDistanceAndAsksForTheWeather() throws Exception {
        // Saved before the widget exists so its first update reads this count.
        StepCounterHelper.saveStepNum(1234, app);

        // createWidget runs the provider's update, so the views below already hold the drawn
        // values.
        int widgetId = shadowWidgets.createWidget(StepWidgets.class, R.layout.layout_widget_step);

        View widget = shadowWidgets.getViewFor(widgetId);
        assertEquals("1234", ((TextView) widget.findViewById(R.id.tv_step)).getText().toString());
        // 1234 steps display as 0.86, so the distance is shown with two decimals.
        assertEquals("0.86", ((TextView) widget.findViewById(R.id.tv_distance)).getText().toString());
        // The weather request is sent off the main thread, so the recorded requests are polled
        // while the main looper idles, for up to 15 seconds.
        waitUntil(() -> requests.stream().anyMatch(r -> r.getPath().equals("/widget/weather")));
        // A positive last-fetch time shows the store recorded the weather fetch.
        assertTrue(WidgetDataStore.getLastFetchTime() > 0);
    }

    @Test
    public void pinRequestPlacesTheStepWidget() throws Exception {
        // Drops starts queued by the launch so the next start read comes from the pin.
        shadowOf(app).clearNextStartedActivities();
        StepWidgetManager.pinStepWidget(app, "test");
        // Runs the pin request and the broadcasts it posts, which place the widget and open the
        // app.
        shadowOf(Looper.getMainLooper()).idle();

        int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, StepWidgets.class));
        assertEquals(1, ids.length);
        // Placing through the pin also marks the widget enabled in WidgetSettings.
        assertTrue(WidgetSettings.isWidgetEnabled());
        // the pin, open and refresh actions are hidden strings ("" here): the success broadcast also opens the app
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
    }
}
