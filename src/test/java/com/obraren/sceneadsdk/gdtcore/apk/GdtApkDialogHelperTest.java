package com.obraren.sceneadsdk.gdtcore.apk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AdBackend;

@RunWith(RobolectricTestRunner.class)
public class GdtApkDialogHelperTest {

    private final AdBackend backend = new AdBackend();

    @Before
    public void startSdk() throws Exception {
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        SceneAdParams params = new SceneAdParams();
        params.setHost(backend.host());
        params.setChannel("1");
        params.setPrdid("1");
        params.setNeedInitOaid(false);
        SceneAdSdk.preInit(app, params);
        SceneAdSdk.initAdSdk(app, params);
    }

    @After
    public void stop() throws Exception {
        backend.shutdown();
    }

    @Test
    public void withNoDownloadedAppTheCallbackHearsNoApp() {
        List<String> calls = new ArrayList<>();
        GdtApkDialogHelper.showDialog(new GdtApkCallback() {
            @Override public void onAppStatus(GdtApkType.Type type) { calls.add("status:" + type); }
            @Override public void onAppAction(GdtApkType.Type type) { calls.add("action:" + type); }
        });
        assertEquals(List.of("status:NO_APP"), calls);
    }
}
