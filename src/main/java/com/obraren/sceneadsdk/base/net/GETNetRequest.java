package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 不带公共参数的 GET 请求(如竞价结果通知地址); 响应是 JSON 时交给回调, 不是 JSON 时回调得到空对象
 */
public class GETNetRequest extends AbstractNetRequest<GETNetRequest, JSONObject> {

    protected GETNetRequest(AbstractNetRequestBuilder<GETNetRequest, JSONObject> builder) {
        super(builder);
    }

    public static AbstractNetRequestBuilder<GETNetRequest, JSONObject> requestBuilder(Context context) {
        return new Builder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected String buildHeader() {
        return null;
    }

    @Override
    protected Request<?> createRequest(String header, JSONObject data) {
        Request<JSONObject> request = new Request<JSONObject>(Request.Method.GET, mRequestUrl, mErrorListener) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                String text = new String(response.data, StandardCharsets.UTF_8);
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    json = new JSONObject();
                }
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                if (mListener != null) {
                    mListener.onResponse(response);
                }
            }
        };
        request.setRetryPolicy(mDefaultRetryPolicy != null ? mDefaultRetryPolicy : new DefaultRetryPolicy(10000, 1, 1.0F));
        return request;
    }

    private static class Builder extends AbstractNetRequestBuilder<GETNetRequest, JSONObject> {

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
