package com.obraren.sceneadsdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugToolManager;
import com.obraren.debugtools.DebugToolSecondPageActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogManagement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        setStatic(DebugToolManager.class, "instance", null);
        setStatic(SceneAdSdk.class, "application", app);
        setStatic(SceneAdSdk.class, "currentProcessName", null);
        setStatic(SceneAdSdk.class, "sdkInitialized", true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** SceneAdSdk's state is static and lives on into the next test class: put it back as a fresh start has it. */
    @After
    public void tearDown() throws Exception {
        setStatic(SceneAdSdk.class, "sdkInitialized", false);
        setStatic(SceneAdSdk.class, "application", null);
        setStatic(SceneAdSdk.class, "currentProcessName", null);
        setStatic(DebugToolManager.class, "instance", null);
    }

    @Test
    public void checkPageRunsTheChecksAndListsEveryResult() {
        new CheckShowDebug(activity).show();

        List<Switch> rows = openedPageSwitches();
        // one line per ad SDK whose version is read, none of them is in this build, and the coded summary as an error
        assertTrue(rows.size() >= 2);
        assertTrue(rows.get(0).isChecked());
        assertFalse(rows.get(rows.size() - 1).isChecked());
        assertFalse(rows.get(0).isEnabled());
    }

    @Test
    public void logPageSwitchTurnsTheLogTypeOff() {
        assertTrue(Arrays.asList(ADLogPageDebug.getEnabledLogs()).contains(LogConfigE.USER_TAG));
        LogManagement.getInstance().initEnableLog(ADLogPageDebug.getEnabledLogs());

        new ADLogPageDebug(activity).show();
        List<Switch> rows = openedPageSwitches();
        assertEquals(14, rows.size());
        assertTrue(rows.get(0).isChecked());
        rows.get(0).performClick();

        List<LogConfigE> enabled = Arrays.asList(ADLogPageDebug.getEnabledLogs());
        assertFalse(enabled.contains(LogConfigE.USER_TAG));
        assertTrue(enabled.contains(LogConfigE.AD_LOAD));
    }

    private List<Switch> openedPageSwitches() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolSecondPageActivity.class.getName(), started.getComponent().getClassName());
        DebugToolSecondPageActivity page = Robolectric.buildActivity(DebugToolSecondPageActivity.class, started).setup().get();
        List<Switch> found = new ArrayList<>();
        collect(page.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<Switch> found) {
        if (view instanceof Switch) {
            found.add((Switch) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
