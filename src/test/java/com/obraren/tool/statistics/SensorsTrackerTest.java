/*
 * Checks consent gating between SensorsTracker and the SensorsData SDK. After initialize an event
 * sent with track3 reaches no listener. After enableDataCollection, that held event and a new one
 * both arrive, each with its event name and page property. Events are captured by an
 * SAEventListener on the SDK's shared instance.
 */
package com.obraren.tool.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppHost.waitUntil;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SensorsTrackerTest {
    /**
     * A CopyOnWriteArrayList, because the SDK may call the listener on its own thread while the
     * test thread reads the list.
     */
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award").build());
    }

    @Test
    public void eventsWaitForConsentThenCarryTheirProperties() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorsTracker.initialize(app, false, false);
        // The listener is added before any track3 call, so no event can slip past it.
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

        // before the user agrees nothing goes out: the SDK holds the event until then
        SensorsTracker.track3("step_page_view", new JSONObject().put("page", "home"));
        // The fixed 500 ms wait means this only shows that nothing arrived within that time.
        Thread.sleep(500);
        assertTrue(events.isEmpty());

        SensorsTracker.enableDataCollection(app);
        SensorsTracker.track3("step_page_view", new JSONObject().put("page", "mine"));

        // Two events are expected: the held "home" event plus the new "mine" one.
        waitUntil(() -> events.size() == 2);
        // Pages are compared as a set because the order in which the two events arrive is not
        // checked.
        Set<String> pages = new HashSet<>();
        for (JSONObject event : events) {
            assertEquals("step_page_view", event.getString("event"));
            pages.add(event.getJSONObject("properties").getString("page"));
        }
        assertEquals(new HashSet<>(Arrays.asList("home", "mine")), pages);
    }
}
