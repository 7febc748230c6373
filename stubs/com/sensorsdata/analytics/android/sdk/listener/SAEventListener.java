// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): the event listener.
package com.sensorsdata.analytics.android.sdk.listener;

import org.json.JSONObject;

public interface SAEventListener {
    /** A kept event: {"event": name, "type": "track", "properties": {...}, "time": ms, "distinct_id": id}. */
    void trackEvent(JSONObject event);

    void login();

    void logout();

    void identify();

    void resetAnonymousId();
}
