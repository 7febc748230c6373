/*
 * Opens the SDK's log-switch page with ADLogPageDebug.show, then builds the started
 * DebugToolSecondPageActivity from its intent, since Robolectric only records a started activity
 * and does not run it. The switches are gathered by a depth-first walk of the page's view tree, so
 * their order is layout order and index 0 is the topmost switch. Clicking that switch must flip
 * both its checked state and whether USER_TAG appears in ADLogPageDebug.getEnabledLogs. setUp
 * clears DebugToolManager's singleton first so it cannot hold an earlier test's application.
 */
package com.obraren.sceneadsdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugToolManager;
import com.obraren.debugtools.DebugToolSecondPageActivity;
import com.obraren.sceneadsdk.base.log.LogConfigE;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's log switch page through the debug tools: DebugToolManager.openDebugPage opens it with one switch a kind. */
@RunWith(RobolectricTestRunner.class)
public class ADLogPageDebugTest {

    @Before
    public void setUp() throws Exception {
        // the manager is a process-wide singleton holding the application; each test has an application of its own
        Field instance = DebugToolManager.class.getDeclaredField("instance");
        // The field is private and static, so access must be opened and the receiver passed to set
        // is null.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theLogPageOpensAndASwitchChangesTheEnabledLogs() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);

        // With a null argument the page is started from the application, which is why the intent
        // is read from shadowOf(app).
        new ADLogPageDebug(null).show();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolSecondPageActivity.class.getName(), started.getComponent().getClassName());
        DebugToolSecondPageActivity page = Robolectric.buildActivity(DebugToolSecondPageActivity.class, started).setup().get();
        List<Switch> switches = new ArrayList<>();
        collect(page.getWindow().getDecorView(), switches);
        assertEquals(14, switches.size());

        // the first switch is the user-tag log
        Switch userTag = switches.get(0);
        // The state before the click is recorded so the test holds whichever default the switch
        // starts with.
        boolean wasOn = userTag.isChecked();
        userTag.performClick();
        // The enabled list is scanned rather than indexed, so only membership of USER_TAG matters,
        // not its position.
        boolean nowEnabled = false;
        for (LogConfigE log : ADLogPageDebug.getEnabledLogs()) {
            nowEnabled |= log == LogConfigE.USER_TAG;
        }
        assertEquals(!wasOn, nowEnabled);
        assertTrue(userTag.isChecked() != wasOn);
    }

    /**
     * Depth-first collection: a matching view's children are not searched, and each group's
     * children are visited in index order.
     */
    private static void collect(View view, List<Switch> switches) {
        if (view instanceof Switch) {
            switches.add((Switch) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), switches);
            }
        }
    }
}
