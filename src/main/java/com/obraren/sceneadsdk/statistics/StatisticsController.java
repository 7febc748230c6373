/*
 * Hands statistics events to FlushManager for reporting, either on the caller's thread through
 * sendEvent or on a worker thread from CommonCachedExecutors through trackAsync.
 * StatisticsManager.trackJson uses the trackAsync route.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.thread.CommonCachedExecutors;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

import unnamed.FlushManager;

/**
 * 统计控制器
 *
 */
public class StatisticsController extends BaseNetController {

    protected StatisticsController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    private void dispatchEvent(String event, JSONObject params) {
        sendEvent(event, params);
    }

    /**
     * The params object is passed by reference to the worker thread, not copied.
     */
    public void trackAsync(final String eventId, final JSONObject params) {
        CommonCachedExecutors.runInThread(() -> dispatchEvent(eventId, params));
    }

    public void sendEvent(String eventId, JSONObject params) {
        FlushManager.getInstance(mContext).report(eventId, params);
    }
}
