// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk): events are logged, not sent.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

import org.json.JSONObject;

/** The analytics entry point: a tracked event goes to the log under the tag SensorsDataAPI; no server is reached. */
public class SensorsDataAPI {
    private static final String TAG = "SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        Log.d(TAG, eventName + " " + properties);
    }
}
