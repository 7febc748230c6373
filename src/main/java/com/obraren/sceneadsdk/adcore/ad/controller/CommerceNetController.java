/*
 * Network controller for one commerce configuration request. requestCommerceConfig takes the base
 * class's request builder with a URL from getHostCommerceNew and the caller's listeners, builds a
 * POST and sends it at once.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class CommerceNetController extends BaseNetController {

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected CommerceNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decrypt("");
    }

    private final String funName = StringDecoder.decrypt("");

    /**
     * 拉取电商配置
     *
     * @param succeedListener 成功监听
     * @param itemErrorListener 失败监听
     */
    protected void requestCommerceConfig(Response.Listener<JSONObject> succeedListener, Response.ErrorListener itemErrorListener) {
        // Unlike AdConfigNetController, no JSON body or retry policy is set here.
        String url = getHostCommerceNew(StringDecoder.decrypt(""));

        requestBuilder()
                .Url(url)
                .Success(succeedListener)
                .Fail(itemErrorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

}
