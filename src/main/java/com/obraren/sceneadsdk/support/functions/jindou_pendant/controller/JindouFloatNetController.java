/*
 * Sends the gold-bean pendant's two network calls: today's state and one reward claim. Both go
 * through post, which sends an empty JSON body by POST to the URL the base class's getUrl returns
 * for the given path. The Volley listeners passed in receive the reply directly, and the class
 * keeps no state of its own.
 */
package com.obraren.sceneadsdk.support.functions.jindou_pendant.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 金豆挂件的网络请求
 */
class JindouFloatNetController extends BaseNetController {

    JindouFloatNetController(Context context) {
        super(context);
    }

    /**
     * Gives the base class this controller's function name, read through StringDecoder in the same
     * way as the request paths.
     */
    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * 当天的挂件状态
     */
    void requestConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(getUrl(StringDecoder.decode("")), listener, errorListener);
    }

    /**
     * 领取一次金豆
     */
    void requestReward(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(getUrl(StringDecoder.decode("")), listener, errorListener);
    }

    private void post(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is always an empty JSON object, so in this code the two calls differ only in
        // their URL; nothing is cached here.
        requestBuilder()
                .Url(url)
                .Json(new JSONObject())
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
