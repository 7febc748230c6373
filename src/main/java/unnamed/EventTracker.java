/*
 * Static helpers that put one property into a JSONObject and send it with TrackHelper.sendEvent.
 * trackClick passes the page as the event name and the element as the property.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面埋点：点击、进度和一般事件
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void trackClick(String page, String element) {
        track(page, element);
    }

    public static void trackProgress(String event, int progress) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("progress", progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackHelper.sendEvent(event, properties);
    }

    public static void track(String event, String element) {
        JSONObject properties = new JSONObject();
        try {
            // A null element is sent as an empty string, so the element key is still present.
            properties.put("element", element == null ? "" : element);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackHelper.sendEvent(event, properties);
    }
}
