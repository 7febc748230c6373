package com.obraren.tool.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SensorsTrackerTest {
    private final List<JSONObject> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the analytics SDK starts once per process; each test's application starts it anew
        Field instance = SensorsDataAPI.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award").prdId("PRD_ID").build());
    }

    @Test
    public void eventsWaitForConsentThenCarryTheirProperties() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorsTracker.initialize(app, false, false);
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            @Override
            public void trackEvent(JSONObject event) {
                events.add(event);
            }

            @Override
            public void login() {
            }

            @Override
            public void logout() {
            }

            @Override
            public void identify() {
            }

            @Override
            public void resetAnonymousId() {
            }
        });

        // before the user agrees nothing is collected
        SensorsTracker.track3("step_page_view", new JSONObject().put("page", "home"));
        assertTrue(events.isEmpty());

        SensorsTracker.enableDataCollection(app);
        SensorsTracker.track3("step_page_view", new JSONObject().put("page", "home"));

        assertEquals(1, events.size());
        JSONObject event = events.get(0);
        assertEquals("step_page_view", event.getString("event"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("home", properties.getString("page"));
    }
}
