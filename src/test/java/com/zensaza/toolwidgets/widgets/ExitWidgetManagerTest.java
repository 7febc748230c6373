/*
 * Checks ExitWidgetManager.runDailyCheck against Robolectric's widget manager in three cases. With
 * no exit widget and pin support, it requests a pin and does not call the listener. With a widget
 * already placed, it calls the listener once. Without pin support, it neither pins nor calls back.
 * The listener only counts its calls, and MMKV is reset and reinitialized before each test so the
 * daily state starts empty.
 */
package com.zensaza.toolwidgets.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import testsupport.ShadowMMKV;
import unnamed.ResultSupplier;

@RunWith(RobolectricTestRunner.class)
public class ExitWidgetManagerTest {
    private Application app;
    private ShadowAppWidgetManager shadowWidgets;
    /**
     * An instance field, and JUnit makes a new test instance per test, so the count starts at 0
     * each time.
     */
    private final AtomicInteger passedOn = new AtomicInteger();
    /**
     * Returns Unit.INSTANCE because the supplier must yield a value; only the count is checked.
     */
    private final ResultSupplier<Unit> listener = () -> {
        passedOn.incrementAndGet();
        return Unit.INSTANCE;
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the count and the date share one hidden key; each test starts from an empty store
        ShadowMMKV.reset();
        MMKV.initialize(app);
        shadowWidgets = shadowOf(AppWidgetManager.getInstance(app));
        // Pinning is on by default; the test for launchers without pin support turns it off.
        shadowWidgets.setRequestPinAppWidgetSupported(true);
    }

    @Test
    public void firstCheckOfTheDayAsksToPinTheExitWidget() {
        assertFalse(ExitWidgetManager.hasExitWidget(app));

        new ExitWidgetManager().runDailyCheck(app, listener);
        // Runs work the pin request posted to the main thread before the widget is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ExitWidgetManager.hasExitWidget(app));
        int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, ExitWidget.class));
        assertEquals(1, ids.length);
        // A check that asks to pin does not let the caller go on.
        assertEquals(0, passedOn.get());
    }

    @Test
    public void aPlacedExitWidgetLetsTheCallerGoOn() {
        // Placed directly, so the check finds a widget without any pin request.
        shadowWidgets.createWidget(ExitWidget.class, com.zensaza.toolwidgets.R.layout.layout_widget_exit);

        new ExitWidgetManager().runDailyCheck(app, listener);

        assertEquals(1, passedOn.get());
        // Still exactly one widget, so a placed widget is not pinned a second time.
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, ExitWidget.class)).length);
    }

    @Test
    public void noPinRequestWithoutLauncherSupport() {
        shadowWidgets.setRequestPinAppWidgetSupported(false);

        new ExitWidgetManager().runDailyCheck(app, listener);

        assertFalse(ExitWidgetManager.hasExitWidget(app));
        // Without pin support, no widget appears and the caller is not let through either.
        assertEquals(0, passedOn.get());
    }
}
