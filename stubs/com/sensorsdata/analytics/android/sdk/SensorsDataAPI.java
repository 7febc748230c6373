// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): the SDK's entry point.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends nothing. sharedInstance(Context, SAConfigOptions) starts the SDK once; before that sharedInstance() answers
 * an instance that drops every call, as the SDK does. A tracked event passes the track callback (false drops it) and
 * goes to the event listeners; one with an empty name is refused, as the SDK refuses it. While data collection is
 * disabled nothing is tracked.
 */
public class SensorsDataAPI {

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_VIEW_SCREEN
    }

    private static volatile SensorsDataAPI instance;
    private static final SensorsDataAPI DISABLED = new SensorsDataAPI(null, null);

    private final Context context;
    private final List<SAEventListener> listeners = new ArrayList<>();
    private boolean autoTrackEnabled;
    private SensorsDataTrackEventCallBack trackEventCallBack;
    private boolean dataCollectEnabled;

    private SensorsDataAPI(Context context, SAConfigOptions options) {
        this.context = context;
        if (options != null) {
            this.dataCollectEnabled = !options.dataCollectDisabled;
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
        if (isStarted() && eventTypeList != null && !eventTypeList.isEmpty()) {
            autoTrackEnabled = true;
        }
    }

    synchronized boolean isAutoTrackEnabled() {
        return autoTrackEnabled;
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

    public void registerSuperProperties(JSONObject properties) {
    }

    public void profileSetOnce(JSONObject properties) {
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
            if (!isStarted() || !dataCollectEnabled || eventName == null || eventName.isEmpty()) {
                return;
            }
            JSONObject eventProperties = properties != null ? properties : new JSONObject();
            if (trackEventCallBack != null && !trackEventCallBack.onTrackEvent(eventName, eventProperties)) {
                return;
            }
            event = new JSONObject();
            try {
                event.put("event", eventName);
                event.put("properties", eventProperties);
            } catch (JSONException e) {
                return;
            }
            targets = new ArrayList<>(listeners);
        }
        for (SAEventListener listener : targets) {
            listener.trackEvent(event);
        }
    }

    /** Sends the tracked events: this stand-in sends nothing. */
    public void flush() {
    }
}
