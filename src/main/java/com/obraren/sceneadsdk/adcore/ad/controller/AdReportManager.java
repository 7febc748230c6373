/*
 * Singleton that sends report data through a ReportNetController and announces each report's
 * progress on the default EventBus. reportEvent posts IntEvent 1 before sending, then IntEvent 2
 * on a response or 3 on an error. Subscribers can therefore track start, success and failure.
 * uploadData forwards a URL and body to the controller without posting events.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IntEvent;

/**
 * 广告上报控制类
 */
public class AdReportManager {

    public static final String LOG_TAG = StringDecoder.decrypt("");

    private volatile static AdReportManager instance;

    private Context appContext;

    private ReportNetController netClient;

    private AdReportManager(Context context) {
        appContext = context.getApplicationContext();
        netClient = new ReportNetController(context);
    }

    /**
     * Only the context from the first call is used; later callers get the existing instance.
     */
    public static AdReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdReportManager.class) {
                if (instance == null) {
                    instance = new AdReportManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The string is wrapped as the single field of a JSON object. If building that object throws,
     * only event 1 has been posted and neither 2 nor 3 follows.
     */
    public void reportEvent(String netReportBean) {
        IntEvent event = new IntEvent(1);
        EventBus.getDefault().post(event);
        try {
            JSONObject paramsData = new JSONObject();
            paramsData.put(StringDecoder.decrypt(""), netReportBean);
            netClient.sendRequest(paramsData,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            IntEvent event = new IntEvent(2);
                            EventBus.getDefault().post(event);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            IntEvent event = new IntEvent(3);
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (JSONException e) {
            LogUtils.loge(LOG_TAG, e);
            e.printStackTrace();
        }
    }

    /**
     * 数据上报
     */
    public void uploadData(String url, JSONObject requestData) {
        // Passes the URL and body straight to the controller; no EventBus events are posted for
        // this path.
        netClient.reportEvent(url, requestData);
    }
}
