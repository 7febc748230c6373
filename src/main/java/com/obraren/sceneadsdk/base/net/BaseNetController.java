/*
 * Base for one backend service's calls. Subclasses name the service, and the url helpers join a
 * host, that name and an endpoint path. post() turns a params object into JSON, sends it through
 * the SecurityNetRequest builder and reports a NetResult to the callback.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.Callback3;
import unnamed.NetResult;

/**
 * 一个服务的网络请求: 服务名 + 接口路径组成地址, 请求经 {@link SecurityNetRequest} 加密发出
 */
public abstract class BaseNetController {

    protected final Context mContext;

    public BaseNetController(Context context) {
        // Storing the application context means a controller does not keep an activity alive; a
        // null context is kept as null instead of failing here.
        this.mContext = context != null ? context.getApplicationContext() : null;
    }

    /**
     * 服务名
     */
    protected abstract String getFunName();

    /**
     * 服务地址
     */
    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    protected String getUrl(String path) {
        return getUrl(getFunName(), path);
    }

    protected String getUrl(String funName, String path) {
        return NetSeverUtils.getUrl(getHost(), funName, path);
    }

    /**
     * Gives the same result as getUrl(path), built without going through the two-argument
     * overload.
     */
    protected String getNewUrl(String path) {
        return NetSeverUtils.getUrl(getHost(), getFunName(), path);
    }

    protected String getHostCommerceNew(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), path);
    }

    protected String getHostXmsensors(String path) {
        // Calls getBaseHost directly, so a subclass override of getHost does not affect this url.
        return NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), getFunName(), path);
    }

    protected AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder() {
        return SecurityNetRequest.requestBuilder(mContext);
    }

    protected String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * POST 到本服务的接口, 返回的数据解析成 type 交给回调
     */
    protected <T> void post(final String tag, String path, final Class<T> type, Object params,
                            final Callback3<NetResult<T>> callback) {
        JSONObject data;
        try {
            // Params go through fastjson to a string and back into org.json; null params send an
            // empty object. If conversion fails, the callback gets a failure with the exception
            // message and no request is sent.
            data = params == null ? new JSONObject() : new JSONObject(JSON.toJSONString(params));
        } catch (Exception e) {
            LogUtils.loge(tag, e);
            callback.accept(NetResult.fail(e.getMessage()));
            return;
        }
        requestBuilder()
                .Url(getUrl(path))
                .Json(data)
                .Success(response -> callback.accept(NetResult.success(JSON.parseObject(response.toString(), type))))
                .Fail(error -> {
                    LogUtils.loge(tag, error);
                    callback.accept(NetResult.fail(error.getMessage()));
                })
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
