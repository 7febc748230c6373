// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): a page that names its screen url.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public interface ScreenAutoTracker {
    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
