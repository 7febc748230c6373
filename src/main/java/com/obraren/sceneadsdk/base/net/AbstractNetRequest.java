/*
 * Base for one HTTP request built from a builder. The constructor copies the builder's settings;
 * request() builds the header and body, asks the subclass for a Volley request and queues it. T
 * lets the builder and request types refer to each other; R is both the body type and the type the
 * success listener receives.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带公共请求头的请求: 由建造者给出地址、数据与回调, 子类建立 Volley 请求
 *
 * @param <T> 请求自身
 * @param <R> 请求数据与响应数据的类型
 */
public abstract class AbstractNetRequest<T extends AbstractNetRequest<T, R>, R> {

    protected final Context mContext;
    protected final RequestQueue mRequestQueue;
    /**
     * Stays 0 here; subclasses that need a success code set it in their own constructor.
     */
    protected int mSuccessCode;
    protected int mMethod;
    protected String mRequestUrl;
    protected R mRequestData;
    protected JSONArray mRequestArray;
    protected Response.Listener<R> mListener;
    protected Response.ErrorListener mErrorListener;
    protected DefaultRetryPolicy mDefaultRetryPolicy;

    protected AbstractNetRequest(AbstractNetRequestBuilder<T, R> builder) {
        mContext = builder.mContext;
        mRequestQueue = builder.mRequestQueue;
        mMethod = builder.mMethod;
        mRequestUrl = builder.mRequestUrl;
        mRequestData = builder.mRequestData;
        mRequestArray = builder.mRequestArray;
        mListener = builder.mListener;
        mErrorListener = builder.mErrorListener;
        // Only a DefaultRetryPolicy is kept; with any other RetryPolicy the field stays null and
        // subclasses use their own default.
        if (builder.mRetryPolicy instanceof DefaultRetryPolicy) {
            mDefaultRetryPolicy = (DefaultRetryPolicy) builder.mRetryPolicy;
        }
    }

    /**
     * @param header 请求头(公共参数的 JSON)
     * @param data   请求数据
     */
    protected abstract Request<?> createRequest(String header, R data);

    /**
     * 公共请求头
     */
    protected String buildHeader() {
        // A new phead object is built on every call, so its timestamp reflects when the request is
        // sent.
        JSONObject phead = NetSeverUtils.getPheadJson(mContext);
        return phead.toString();
    }

    /**
     * 发出前的请求数据
     */
    protected R transformJson() {
        return mRequestData;
    }

    /**
     * 发出请求
     */
    public void request() {
        // Header and data are computed at send time, not at construction; subclasses may override
        // either hook, as GETNetRequest does by returning a null header.
        Request<?> request = createRequest(buildHeader(), transformJson());
        mRequestQueue.add(request);
    }
}
