package com.obraren.sceneadsdk.sensorsdata;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obraren.sceneadsdk.deviceActivate.PrivacyController;

import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppHost;

/**
 * Page tracking: a page start is sent through EventTracker to the server, at most once in 30 seconds; events tracked
 * before the privacy agreement wait for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsLifecycleCallbacksTest extends AppHost {

    /** The program's SDK params leave the SDK's own page tracking off (it registers these callbacks only with it on). */
    @Test
    public void aPageStartIsTrackedOnceAndAReturnWithinThirtySecondsIsNot() throws Exception {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new SensorsLifecycleCallbacks());
        int before = quietCount();

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        waitUntil(() -> requests.size() == before + 1);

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
        waitUntil(() -> requests.size() == before + 1);
    }
}
