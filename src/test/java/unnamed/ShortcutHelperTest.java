/*
 * Checks ShortcutHelper against the platform ShortcutManager under Robolectric, with MMKV reset
 * through a test shadow before each test. One test expects removeShortcuts to clear every dynamic
 * shortcut. The other expects refreshShortcuts, after a cached label is stored, to leave the
 * existing shortcut list as it was.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.tencent.mmkv.MMKV;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ShadowMMKV;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {
    private Application app;
    private ShortcutManager shortcuts;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reset before initialize so that values stored by an earlier test, such as the cached
        // label, do not carry over.
        ShadowMMKV.reset();
        MMKV.initialize(app);
        shortcuts = app.getSystemService(ShortcutManager.class);
    }

    @Test
    public void removeShortcutsTakesAwayThePublishedOnes() {
        shortcuts.setDynamicShortcuts(Arrays.asList(shortcut("a"), shortcut("b")));

        ShortcutHelper.INSTANCE.removeShortcuts(app);

        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
    }

    @Test
    public void refreshKeepsThePublishedShortcutsWhenItCannotBuildItsOwn() {
        // the shortcut ids are hidden strings ("" here), which ShortcutInfo refuses, so nothing new is published
        shortcuts.setDynamicShortcuts(Arrays.asList(shortcut("a")));
        // A cached label is stored so that refreshShortcuts has a value to build from; even so,
        // the published list must stay as it was.
        SettingsStore.setCachedLabel("200");

        ShortcutHelper.INSTANCE.refreshShortcuts(app);

        assertEquals(1, shortcuts.getDynamicShortcuts().size());
        assertEquals("a", shortcuts.getDynamicShortcuts().get(0).getId());
    }

    /**
     * Builds an accepted shortcut that uses its id as its short label and has a plain view intent,
     * since a dynamic shortcut needs both a label and an intent.
     */
    private ShortcutInfo shortcut(String id) {
        return new ShortcutInfo.Builder(app, id).setShortLabel(id).setIntent(new Intent(Intent.ACTION_VIEW)).build();
    }
}
