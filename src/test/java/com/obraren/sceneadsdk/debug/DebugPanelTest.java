/*
 * Opens the debug panel with SceneAdSdk.openDebugPage and follows its checks entry to the result
 * page, building each started page from its intent and finding buttons and switches by walking the
 * view tree. setUp saves every static named in STATICS and the contents of ModuleService's service
 * registry, then marks the SDK initialised with this test's application and empties the registry.
 * tearDown writes each saved value back, nulls included, and restores the registry's entries. The
 * check page shows one switch per result, checked for an info and unchecked for an error, so the
 * row count and checked states are the assertions.
 */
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
import android.widget.Button;
import android.widget.Switch;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugToolManager;
import com.obraren.debugtools.DebugToolPageActivity;
import com.obraren.debugtools.DebugToolSecondPageActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SceneAdSdk.openDebugPage opens the debug panel; its check entry runs DebugChecker's checks and lists each result.
 * Every process-wide static the run sets is put back afterwards, as later test classes share this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    /**
     * Pairs of declaring class and private static field name; any further static the test changes
     * needs an entry here to be restored afterwards.
     */
    private static final Object[][] STATICS = {
            {SceneAdSdk.class, "application"},
            {SceneAdSdk.class, "sdkInitialized"},
            {SceneAdSdk.class, "currentProcessName"},
            {DebugToolManager.class, "instance"},
            {ToastUtils.class, "sToast"},
            {Utils.class, "sApp"},
            {PermissionUtils.class, "sInstance"},
    };

    /**
     * Insertion order keeps the restore order the same as STATICS.
     */
    private final Map<Field, Object> saved = new LinkedHashMap<>();
    private Map<Class<?>, Object> savedServices;
    private Application app;

    @Before
    public void setUp() throws Exception {
        for (Object[] entry : STATICS) {
            Field field = ((Class<?>) entry[0]).getDeclaredField((String) entry[1]);
            field.setAccessible(true);
            saved.put(field, field.get(null));
        }
        // The map returned is the registry itself, so the copy must be taken before clear empties
        // it.
        Map<Class<?>, Object> services = services();
        savedServices = new HashMap<>(services);
        // With no service registered, the support-module check reports it as not registered, which
        // the expected row count relies on.
        services.clear();

        app = RuntimeEnvironment.getApplication();
        set(SceneAdSdk.class, "application", app);
        set(SceneAdSdk.class, "sdkInitialized", true);
        set(SceneAdSdk.class, "currentProcessName", null);
        set(DebugToolManager.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        // A saved null is written back too, so fields that were unset before the test end up unset
        // again.
        for (Map.Entry<Field, Object> entry : saved.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        Map<Class<?>, Object> services = services();
        // Clearing before putAll drops any service registered during the test.
        services.clear();
        services.putAll(savedServices);
    }

    @Test
    public void panelOpensAndItsCheckEntryListsTheCheckResults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SceneAdSdk.openDebugPage(activity);

        // The panel is started from the application, so the intent is read from its shadow.
        Intent panelIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolPageActivity.class.getName(), panelIntent.getComponent().getClassName());
        DebugToolPageActivity panel = Robolectric.buildActivity(DebugToolPageActivity.class, panelIntent).setup().get();
        List<Button> entries = find(panel.getWindow().getDecorView(), Button.class, new ArrayList<>());
        // log switches, information display and edit, ad debug, checks
        assertEquals(5, entries.size());

        // Index 4 is the checks entry, the last button in view-tree order.
        entries.get(4).performClick();

        Intent checkIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolSecondPageActivity.class.getName(), checkIntent.getComponent().getClassName());
        DebugToolSecondPageActivity page = Robolectric.buildActivity(DebugToolSecondPageActivity.class, checkIntent).setup().get();
        List<Switch> rows = find(page.getWindow().getDecorView(), Switch.class, new ArrayList<>());
        // infos: the class/method check, the support module (not registered), one per ad SDK (none is in this build);
        // errors: the ad SDKs with no version found
        assertEquals(1 + 1 + 25 + 1, rows.size());
        // All rows but the last are infos and so checked; the last row is the single error row.
        for (int i = 0; i < rows.size() - 1; i++) {
            assertTrue(rows.get(i).isChecked());
        }
        assertFalse(rows.get(rows.size() - 1).isChecked());
        // The first row, the class and method check, is shown but cannot be toggled.
        assertFalse(rows.get(0).isEnabled());
    }

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> services() throws Exception {
        // SERVICES is private and static; the map returned is the live registry, so changes to it
        // change ModuleService's state.
        Field field = ModuleService.class.getDeclaredField("SERVICES");
        field.setAccessible(true);
        return (Map<Class<?>, Object>) field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Returns the list it was given; a matching view's children are not searched.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), type, found);
            }
        }
        return found;
    }
}
