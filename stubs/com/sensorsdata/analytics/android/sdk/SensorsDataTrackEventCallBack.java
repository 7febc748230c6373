// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): the track filter callback.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

/** Called before an event is kept; returning false drops it. */
public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject eventProperties);
}
