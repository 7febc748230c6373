/*
 * Eagerly created singleton whose execUpload hands the event name and params straight to
 * EventTracker.trackEvent.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.obraren.sceneadsdk.sensorsdata.EventTracker;

import org.json.JSONObject;

/**
 * 把指定事件另外交给埋点通道（EventTracker）上报
 */
public class ThirdPartyUploader {

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final ThirdPartyUploader INSTANCE = new ThirdPartyUploader();

    public static ThirdPartyUploader getInstance() {
        return INSTANCE;
    }

    public void execUpload(Context context, String eventName, JSONObject params) {
        EventTracker.getInstance().trackEvent(eventName, params);
    }
}
