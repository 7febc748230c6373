/*
 * Calls GdtApkDialogHelper.showDialog with no downloaded app and checks that the callback hears
 * exactly one onAppStatus with NO_APP and no onAppAction.
 */
package com.obraren.sceneadsdk.gdtcore.apk;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class GdtApkDialogHelperTest extends AppHost {

    @Test
    public void withNoDownloadedAppTheCallbackHearsNoApp() {
        // Each callback appends a tagged entry so the order and kind of calls can be compared at
        // once.
        List<String> calls = new ArrayList<>();
        GdtApkDialogHelper.showDialog(new GdtApkCallback() {
            @Override public void onAppStatus(GdtApkType.Type type) { calls.add("status:" + type); }
            @Override public void onAppAction(GdtApkType.Type type) { calls.add("action:" + type); }
        });
        // Comparing whole lists also proves no action call followed the status call.
        assertEquals(List.of("status:NO_APP"), calls);
    }
}
