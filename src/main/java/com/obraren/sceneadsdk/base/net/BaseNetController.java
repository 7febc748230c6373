package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import org.json.JSONObject;

/**
 * 一个服务的网络请求: 服务名 + 接口路径组成地址, 请求经 {@link SecurityNetRequest} 加密发出
 */
public abstract class BaseNetController {

    protected final Context mContext;

    public BaseNetController(Context context) {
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

    protected String getNewUrl(String path) {
        return NetSeverUtils.getUrl(getHost(), getFunName(), path);
    }

    protected String getHostCommerceNew(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), path);
    }

    protected String getHostXmsensors(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), getFunName(), path);
    }

    protected AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder() {
        return SecurityNetRequest.requestBuilder(mContext);
    }

    protected String getTag() {
        return getClass().getSimpleName();
    }
}
