package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 不带公共参数的 GET 请求(如竞价结果通知地址); 响应体原样以字符串交给回调
 */
public class GETNetRequest {

    private final RequestQueue requestQueue;
    private final String url;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;

    private GETNetRequest(Builder builder) {
        this.requestQueue = builder.requestQueue;
        this.url = builder.url;
        this.listener = builder.listener;
        this.errorListener = builder.errorListener;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(NetWorker.getRequestQueue(context));
    }

    public void request() {
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            if (listener != null) {
                listener.onResponse(response);
            }
        }, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        requestQueue.add(request);
    }

    public static class Builder {
        private final RequestQueue requestQueue;
        private String url;
        private Response.Listener<String> listener;
        private Response.ErrorListener errorListener;

        Builder(RequestQueue requestQueue) {
            this.requestQueue = requestQueue;
        }

        public Builder Url(String url) {
            this.url = url;
            return this;
        }

        public Builder Success(Response.Listener<String> listener) {
            this.listener = listener;
            return this;
        }

        public Builder Fail(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public GETNetRequest build() {
            if (url == null) {
                throw new IllegalArgumentException("url");
            }
            return new GETNetRequest(this);
        }
    }
}
