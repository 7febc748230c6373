package com.obraren.sceneadsdk.sensorsdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StatBackend.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.PrivacyController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.StatBackend;

/**
 * Page tracking: a page start is sent through EventTracker to the server, at most once in 30 seconds; events tracked
 * before the privacy agreement wait for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsLifecycleCallbacksTest {

    private final StatBackend backend = new StatBackend();
    private Application app;

    @Before
    public void startSdk() throws Exception {
        backend.start();
        app = RuntimeEnvironment.getApplication();
        SceneAdParams params = new SceneAdParams();
        params.setHost(backend.host());
        params.setNeedInitOaid(false);
        SceneAdSdk.preInit(app, params);
    }

    @After
    public void stop() throws Exception {
        backend.shutdown();
    }

    /** Waits until the SDK's own start-up requests are done, and returns their number. */
    private int quietCount() throws InterruptedException {
        int last = -1;
        long end = System.currentTimeMillis() + 20000;
        while (last != backend.server.getRequestCount()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests never stop");
            }
            last = backend.server.getRequestCount();
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        return last;
    }

    @Test
    public void aPageStartIsTrackedOnceAndAReturnWithinThirtySecondsIsNot() throws Exception {
        app.registerActivityLifecycleCallbacks(new SensorsLifecycleCallbacks());
        int before = quietCount();

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        waitUntil(() -> backend.server.getRequestCount() == before + 1);

        page.pause().stop();
        page.start().resume();
        assertEquals(before + 1, quietCount());
    }

    @Test
    public void eventsTrackedBeforeThePrivacyAgreementAreSentOnceItIsGiven() throws Exception {
        int before = quietCount();
        PrivacyController.getInstance().setActive(true, false);
        EventTracker.getInstance().trackEvent("e", new JSONObject().put("k", 1));
        assertEquals(before, quietCount());

        PrivacyController.getInstance().setActive(false, false);
        waitUntil(() -> backend.server.getRequestCount() == before + 1);
    }
}
