/*
 * Fluent builder that gathers url, body, array, method, listeners and retry policy for one
 * request. Each subclass's build() checks what it needs and creates the request, whose constructor
 * copies these fields.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求的建造者
 *
 * @param <T> 建成的请求
 * @param <R> 请求数据与响应数据的类型
 */
public abstract class AbstractNetRequestBuilder<T extends AbstractNetRequest<T, R>, R> {

    protected final Context mContext;
    protected final RequestQueue mRequestQueue;
    protected String mRequestUrl;
    protected R mRequestData;
    protected JSONArray mRequestArray;
    /**
     * POST unless Method() is called.
     */
    protected int mMethod = com.android.volley.Request.Method.POST;
    protected Response.Listener<R> mListener;
    protected Response.ErrorListener mErrorListener;
    protected RetryPolicy mRetryPolicy;

    protected AbstractNetRequestBuilder(Context context, RequestQueue requestQueue) {
        this.mContext = context;
        this.mRequestQueue = requestQueue;
    }

    /**
     * Each setter returns this typed as the base builder, so calls chain in any order and may be
     * repeated, with the last value kept. Nothing is checked until build().
     */
    public AbstractNetRequestBuilder<T, R> Url(String url) {
        this.mRequestUrl = url;
        return this;
    }

    public AbstractNetRequestBuilder<T, R> Json(R data) {
        this.mRequestData = data;
        return this;
    }

    public AbstractNetRequestBuilder<T, R> JsonArray(JSONArray array) {
        this.mRequestArray = array;
        return this;
    }

    public AbstractNetRequestBuilder<T, R> Success(Response.Listener<R> listener) {
        this.mListener = listener;
        return this;
    }

    public AbstractNetRequestBuilder<T, R> Fail(Response.ErrorListener errorListener) {
        this.mErrorListener = errorListener;
        return this;
    }

    public AbstractNetRequestBuilder<T, R> Method(int method) {
        this.mMethod = method;
        return this;
    }

    /**
     * Only a DefaultRetryPolicy survives into the request; other RetryPolicy types are ignored
     * there.
     */
    public AbstractNetRequestBuilder<T, R> retryPolicy(RetryPolicy retryPolicy) {
        this.mRetryPolicy = retryPolicy;
        return this;
    }

    /**
     * Subclasses decide what is valid; both shown builders throw IllegalArgumentException when no
     * url was set.
     */
    public abstract T build();
}
