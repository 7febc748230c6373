// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): the SDK's entry point.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Keeps events in memory instead of sending them. sharedInstance(Context, SAConfigOptions) starts the SDK once;
 * before that sharedInstance() answers an instance that drops every call, as the SDK does. A tracked event gets the
 * registered super properties under its own, passes the track callback (false drops it), is kept in the queue and
 * goes to the event listeners; one with an empty name is refused, as the SDK refuses it. While data collection is disabled nothing is kept. flush() empties the queue: this
 * stand-in has no upload.
 */
public class SensorsDataAPI {
    private static final String TAG = "SA.SensorsDataAPI";
    private static final int MAX_QUEUE = 1000;

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static volatile SensorsDataAPI instance;
    private static final SensorsDataAPI DISABLED = new SensorsDataAPI(null, null);

    private final Context context;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final List<JSONObject> queue = new ArrayList<>();
    private final List<SAEventListener> listeners = new ArrayList<>();
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();
    private SensorsDataTrackEventCallBack trackEventCallBack;
    private String distinctId = UUID.randomUUID().toString();
    private boolean dataCollectEnabled;
    private boolean logEnabled;

    private SensorsDataAPI(Context context, SAConfigOptions options) {
        this.context = context;
        if (options != null) {
            this.dataCollectEnabled = !options.dataCollectDisabled;
            this.logEnabled = options.logEnabled;
        }
    }

    public static SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        if (instance == null) {
            synchronized (SensorsDataAPI.class) {
                if (instance == null) {
                    instance = new SensorsDataAPI(context.getApplicationContext(), options);
                }
            }
        }
        return instance;
    }

    public static SensorsDataAPI sharedInstance() {
        SensorsDataAPI api = instance;
        return api != null ? api : DISABLED;
    }

    private boolean isStarted() {
        return this != DISABLED;
    }

    public synchronized void identify(String distinctId) {
        if (!isStarted() || distinctId == null || distinctId.isEmpty()) {
            return;
        }
        this.distinctId = distinctId;
        for (SAEventListener listener : new ArrayList<>(listeners)) {
            listener.identify();
        }
    }

    public synchronized void enableDataCollect() {
        if (isStarted()) {
            dataCollectEnabled = true;
        }
    }

    public void enableLog(boolean enable) {
        if (isStarted()) {
            logEnabled = enable;
        }
    }

    public void enableHeatMap() {
    }

    public void enableReactNativeAutoTrack() {
    }

    public void trackFragmentAppViewScreen() {
    }

    public void showUpX5WebView(Object x5WebView, boolean isSupportJellyBean) {
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        if (isStarted() && eventTypeList != null) {
            autoTrackTypes.addAll(eventTypeList);
        }
    }

    synchronized boolean isAutoTrackEnabled() {
        return !autoTrackTypes.isEmpty();
    }

    public synchronized void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
        if (isStarted()) {
            trackEventCallBack = callBack;
        }
    }

    public synchronized void addEventListener(SAEventListener listener) {
        if (isStarted() && listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (!isStarted() || properties == null) {
            return;
        }
        copy(properties, superProperties);
    }

    public synchronized void profileSetOnce(JSONObject properties) {
        if (!isStarted() || properties == null || !dataCollectEnabled) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!profile.has(key)) {
                try {
                    profile.put(key, properties.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /** The app's first start: an "$AppInstall" event the first time only. */
    public void trackInstallation(String eventName) {
        if (!isStarted() || context == null) {
            return;
        }
        android.content.SharedPreferences preferences =
                context.getSharedPreferences("com.sensorsdata.analytics.android.sdk.SensorsDataAPI", Context.MODE_PRIVATE);
        if (preferences.getBoolean("first_track_installation", true)) {
            track(eventName, new JSONObject());
            preferences.edit().putBoolean("first_track_installation", false).apply();
        }
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        List<SAEventListener> targets;
        JSONObject event;
        synchronized (this) {
            if (!isStarted() || !dataCollectEnabled) {
                return;
            }
            if (eventName == null || eventName.isEmpty()) {
                Log.w(TAG, "event name is empty: not tracked");
                return;
            }
            JSONObject eventProperties = new JSONObject();
            copy(superProperties, eventProperties);
            if (properties != null) {
                copy(properties, eventProperties);
            }
            if (trackEventCallBack != null && !trackEventCallBack.onTrackEvent(eventName, eventProperties)) {
                return;
            }
            event = new JSONObject();
            try {
                event.put("event", eventName);
                event.put("type", "track");
                event.put("time", System.currentTimeMillis());
                event.put("distinct_id", distinctId);
                event.put("properties", eventProperties);
            } catch (JSONException e) {
                return;
            }
            if (queue.size() >= MAX_QUEUE) {
                queue.remove(0);
            }
            queue.add(event);
            targets = new ArrayList<>(listeners);
        }
        if (logEnabled) {
            Log.i(TAG, "track: " + event);
        }
        for (SAEventListener listener : targets) {
            listener.trackEvent(event);
        }
    }

    /** Empties the event queue (this stand-in sends nothing to the server url). */
    public synchronized void flush() {
        if (logEnabled && !queue.isEmpty()) {
            Log.i(TAG, "flush: " + queue.size() + " events (not sent)");
        }
        queue.clear();
    }

    private static void copy(JSONObject from, JSONObject to) {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
