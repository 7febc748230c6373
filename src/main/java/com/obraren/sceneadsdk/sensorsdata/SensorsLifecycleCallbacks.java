/*
 * Reports an event when an activity starts after the app has been away long enough.
 * onActivityPaused stores the pause time, and onActivityStarted compares the gap with the store's
 * cache duration. On a report it fills an empty session id, turns the switch store off, and sends
 * the activity class name with a flag that is false only on the first report of this callbacks
 * object. The other lifecycle callbacks do nothing.
 */
package com.obraren.sceneadsdk.sensorsdata;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BooleanPrefStore;
import unnamed.DateFormatter;
import unnamed.LocalStringStore;
import unnamed.ShowIntervalStore;

public class SensorsLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = StringDecoder.decode("");

    private LocalStringStore sessionStore = new LocalStringStore();
    private BooleanPrefStore switchStore = new BooleanPrefStore();
    private ShowIntervalStore timeStore = new ShowIntervalStore();

    /**
     * The gap is the absolute difference between now, raised to at least a fixed constant, and the
     * last stored pause time; only a gap strictly greater than the cache duration reports.
     * Example: duration 30000, paused at 1000000, started at 1030000 gives 30000, which is not
     * greater, so nothing is sent.
     */
    private boolean shouldReport() {
        boolean accept = Math.abs(Math.max(System.currentTimeMillis(), 946656000000L) - timeStore.getLastShowTime()) > timeStore.getCacheDuration();
        LogUtils.logd(TAG, StringDecoder.decode("") +  accept);
        return accept;
    }

    /**
     * Kept in memory only, so a new callbacks instance starts at false again.
     */
    private boolean sessionStarted = false;


    /**
     * 初始化sessionId
     */
    private void initSessionId(){
        // The id is set only while the stored value is empty, so an existing session id survives
        // later reports.
        if (TextUtils.isEmpty(sessionStore.getValue())){
            sessionStore.setValue(DateFormatter.formatTime(System.currentTimeMillis(), StringDecoder.decode("")));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            if (!shouldReport()){
                return;
            }
            initSessionId();
            if (switchStore.isSwitchOn()){
                switchStore.setSwitchOn(false);
            }
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), sessionStarted);
            try {
                // A failure while reading the class name is ignored, so the event is still sent
                // without it.
                obj.put(StringDecoder.decode(""), activity.getClass().getName());
            } catch (Exception e) {
            }
            EventTracker.getInstance().trackEvent(StringDecoder.decode(""), obj);
            // Set after the track call, so the first report carries false and later ones carry
            // true; a JSONException before this point leaves it unchanged.
            sessionStarted = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every pause refreshes the time, so moving between activities within the cache duration
        // never triggers a report.
        timeStore.setLastShowTime(System.currentTimeMillis());
    }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
