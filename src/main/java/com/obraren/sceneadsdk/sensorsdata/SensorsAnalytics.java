/*
 * Lazily created singleton that sends tracking data through one SensorsEventController built on
 * the SDK application. track, profileSet and profileSetOnce each call a different controller post
 * method. All three share listeners that only log the response or error.
 */
package com.obraren.sceneadsdk.sensorsdata;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 自有埋点的发送端：事件与用户属性经 SensorsEventController 上报
 */
final class SensorsAnalytics {

    private static final String TAG = StringDecoder.decode("");

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SensorsAnalytics instance;

    private final SensorsEventController controller;

    /**
     * These listeners are shared by every call and only log, so callers never learn of a failure
     * and nothing is retried.
     */
    private final Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtils.logd(TAG, String.valueOf(response));
        }
    };

    private final Response.ErrorListener fail = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logw(TAG, String.valueOf(error));
        }
    };

    private SensorsAnalytics() {
        // The application is read only once, on the first getInstance, and this one controller
        // serves every later call.
        controller = new SensorsEventController(SceneAdSdk.getApplication());
    }

    static SensorsAnalytics getInstance() {
        if (instance == null) {
            synchronized (SensorsAnalytics.class) {
                if (instance == null) {
                    instance = new SensorsAnalytics();
                }
            }
        }
        return instance;
    }

    void track(String eventName, JSONObject properties) {
        controller.postEncryptedEvent(eventName, properties, success, fail);
    }

    void profileSet(JSONObject properties) {
        controller.postEvent(properties, success, fail);
    }

    void profileSetOnce(JSONObject properties) {
        controller.postFlaggedEvent(properties, success, fail);
    }
}
