/*
 * Posts JSON to a reporting host and hands named events to FlushManager; the two paths are
 * separate, and reportEvent does not go through sendRequest. sendRequest does not send the
 * caller's object as it is. It nests the object under one key of a new outer object, then builds
 * and fires a POST request with the given listeners.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FlushManager;

/**
 * 上报数据相关接口
 */
public class ReportNetController extends BaseNetController {

    private final String logTag = StringDecoder.decode("");

    protected ReportNetController(Context context) {
        super(context);
    }

    protected void sendRequest(JSONObject jsonObject, final Response.Listener<JSONObject> success, final Response.ErrorListener fail) {
        String url = getHostXmsensors(StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            // Nesting means the server receives one wrapper field that contains the caller's
            // payload.
            object.put(StringDecoder.decode(""), jsonObject);

            requestBuilder()
                    .Url(url)
                    .Json(object)
                    .Success(success)
                    .Fail(fail)
                    .Method(com.android.volley.Request.Method.POST)
                    .build()
                    .request();
        } catch (JSONException e) {
            // This is reached only if put fails; no request is then built, so neither success nor
            // fail is called.
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * 上报事件
     */
    public void reportEvent(String eventName, JSONObject jsonObject) {
        // The event name and payload go to the FlushManager instance obtained with mContext; no
        // request is made from this method.
        FlushManager.getInstance(mContext).report(eventName, jsonObject);
    }
}
