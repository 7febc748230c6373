/*
 * GET request without common parameters: only the url is sent and the response text goes to the
 * listener. The builder refuses to build without a url.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

/**
 * 不带公共参数的 GET 请求(如竞价结果通知地址), 回调得到响应原文
 */
public class GETNetRequest extends AbstractNetRequest<GETNetRequest, String> {

    protected GETNetRequest(AbstractNetRequestBuilder<GETNetRequest, String> builder) {
        super(builder);
    }

    public static AbstractNetRequestBuilder<GETNetRequest, String> requestBuilder(Context context) {
        return new Builder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected String buildHeader() {
        // Returning null leaves out the phead header the base class would build.
        return null;
    }

    @Override
    protected Request<?> createRequest(String header, String data) {
        // Always GET, whatever Method() set, and the body data is not sent. The success listener
        // may be null; the error listener is passed through as set.
        StringRequest request = new StringRequest(Request.Method.GET, mRequestUrl, response -> {
            if (mListener != null) {
                mListener.onResponse(response);
            }
        }, mErrorListener);
        // Default when no DefaultRetryPolicy was given: 10 s timeout, one retry, multiplier 1.0,
        // so Volley doubles the timeout to 20 s for the retry.
        request.setRetryPolicy(mDefaultRetryPolicy != null ? mDefaultRetryPolicy : new DefaultRetryPolicy(10000, 1, 1.0F));
        return request;
    }

    private static class Builder extends AbstractNetRequestBuilder<GETNetRequest, String> {

        Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public GETNetRequest build() {
            if (mRequestUrl == null) {
                throw new IllegalArgumentException("url");
            }
            return new GETNetRequest(this);
        }
    }
}
