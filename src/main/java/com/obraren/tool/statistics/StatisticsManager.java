/*
 * Sends one Sensors Data event per call. The properties object holds desc only when desc is
 * non-empty; otherwise it is sent empty.
 */
package com.obraren.tool.statistics;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具模块的事件统计：事件名与可选的描述交给神策
 */
public class StatisticsManager {
    private static final String KEY_DESC = "desc";

    public static void track(String event, String desc) {
        JSONObject properties = new JSONObject();
        if (!TextUtils.isEmpty(desc)) {
            try {
                properties.put(KEY_DESC, desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
