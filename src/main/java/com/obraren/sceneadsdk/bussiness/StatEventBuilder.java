/*
 * Collects parameters for one named statistics event and hands them to StatisticsManager. Callers
 * chain put calls and finish with report. When the SDK has no application, report drops the event
 * silently.
 */
package com.obraren.sceneadsdk.bussiness;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class StatEventBuilder {

    private final String eventName;
    private final JSONObject params;


    StatEventBuilder(String eventName) {
        this.eventName = eventName;
        params = new JSONObject();
    }

    /**
     * These two fixed entries replace any caller value stored under the same keys, since
     * JSONObject.put overwrites.
     */
    void report() {
        put(StringDecoder.decode(""), 201);
        put(StringDecoder.decode(""), StringDecoder.decode(""));

        Application application = SceneAdSdk.getApplication();
        if (null != application) {
            StatisticsManager
                    .getInstance(application)
                    .trackJson(eventName, params);
        }
    }

    StatEventBuilder put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // A rejected pair (for example a null key) is logged and skipped, and chaining carries
            // on.
            LogUtils.loge(null, e);
        }
        return this;
    }

}
