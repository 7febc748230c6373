/*
 * Checks, under Robolectric, which page the debug manager opens and that its items act. With one
 * model the second page opens directly, titled by that model, and its switch starts from the
 * item's default and reports a flip. With two models the list page opens instead, and clicking its
 * first button runs the first model's action. A reflective reset before each test drops the
 * singleton so each test's manager is built on that test's application.
 */
package com.obraren.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugToolManagerTest {

    /** The manager is a process-wide singleton holding the application; each test has an application of its own. */
    @Before
    public void forgetTheEarlierTestsManager() throws Exception {
        Field instance = DebugToolManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null; clearing it keeps the next getManager call
        // from returning the earlier test's manager.
        instance.set(null, null);
    }

    @Test
    public void oneModelOpensItsItemsAndASwitchReportsItsChange() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> changes = new ArrayList<>();
        DebugToolFacade.getManager(app)
                .addModel(DebugModel.newDebugModel(app, "Logs")
                        .appendItem(new DebugModelItemSwitchFac().create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
                            @Override
                            public boolean defaultValue() {
                                // The switch must start checked, which the test asserts before
                                // clicking.
                                return true;
                            }

                            @Override
                            public void onChangeValue(Context context, boolean open) {
                                // Each flip appends the new value, so one click from true must
                                // leave exactly one false.
                                changes.add(open);
                            }

                            @Override
                            public String showTitle() {
                                return "AD_LOAD";
                            }

                            @Override
                            public boolean canClick() {
                                return true;
                            }
                        })))
                .openDebugPage();

        // openDebugPage starts an activity, so its intent is read from the shadow application and
        // then used to build the page for inspection.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolSecondPageActivity.class.getName(), started.getComponent().getClassName());
        DebugToolSecondPageActivity page = Robolectric.buildActivity(DebugToolSecondPageActivity.class, started).setup().get();
        assertEquals("Logs", page.getTitle().toString());
        // The first Switch in a depth-first walk of the window is the single item added to the
        // model.
        Switch switchView = findFirst(page.getWindow().getDecorView(), Switch.class);
        assertTrue(switchView.isChecked());
        switchView.performClick();
        assertEquals(1, changes.size());
        assertFalse(changes.get(0));
    }

    @Test
    public void severalModelsOpenTheListAndAModelWithAnActionRunsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda count runs, since a captured local must be
        // effectively final.
        int[] runs = {0};
        DebugToolFacade.getManager(app)
                .addModel(DebugModel.newDebugModel(app, "Ads", () -> runs[0]++))
                .addModel(DebugModel.newDebugModel(app, "Logs"))
                .openDebugPage();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolPageActivity.class.getName(), started.getComponent().getClassName());
        DebugToolPageActivity page = Robolectric.buildActivity(DebugToolPageActivity.class, started).setup().get();
        // The first Button found depth-first belongs to the first model added, named "Ads".
        Button first = findFirst(page.getWindow().getDecorView(), Button.class);
        assertEquals("Ads", first.getText().toString());
        first.performClick();
        assertEquals(1, runs[0]);
    }

    /**
     * Depth-first, pre-order search that checks the view itself, then each child in index order,
     * and returns the first match of the given type, or null when none exists.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
