/*
 * JSON request carrying the common phead header. It picks GET or POST from the builder, sends
 * through QuavafenJsonObjectRequest with the expected success code, and retries once by default.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * 明文 JSON 请求(GET 或 POST)
 */
public class NetRequest extends AbstractNetRequest<NetRequest, JSONObject> {

    protected NetRequest(AbstractNetRequestBuilder<NetRequest, JSONObject> builder) {
        super(builder);
        // The success code comes from QuavafenJsonObjectRequest's constant and is handed to it
        // with each request.
        mSuccessCode = QuavafenJsonObjectRequest.STATUS_SUCCESS;
    }

    public static NetRequestBuilder requestBuilder(Context context) {
        return new NetRequestBuilder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected Request<?> createRequest(String header, JSONObject data) {
        // GET sends no body even when Json() set data, so GET parameters must already be in the
        // url.
        JSONObject body = mMethod == Request.Method.GET ? null : data;
        Request<JSONObject> request = new QuavafenJsonObjectRequest(mMethod, mRequestUrl, body, header, mListener,
                mErrorListener, mSuccessCode);
        // Default 30 s timeout, one retry, multiplier 1.0, so the retry waits up to 60 s.
        request.setRetryPolicy(mDefaultRetryPolicy != null ? mDefaultRetryPolicy : new DefaultRetryPolicy(30000, 1, 1.0F));
        return request;
    }

    public static class NetRequestBuilder extends AbstractNetRequestBuilder<NetRequest, JSONObject> {

        NetRequestBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public NetRequest build() {
            // Only the url is required; method, body and listeners may be left unset.
            if (mRequestUrl == null) {
                throw new IllegalArgumentException("url");
            }
            return new NetRequest(this);
        }
    }
}
