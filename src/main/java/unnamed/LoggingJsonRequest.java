/*
 * Sends a JSON request through NetRequest with verbose logging around it. The Builder fills the
 * shared NetRequest builder and keeps two extra response listeners. createRequest wraps the
 * caller-facing listeners in logging listeners, builds a gzip JSON request, applies a retry policy
 * and logs the outgoing call. The logging success listener forwards to mListener, which the
 * constructor sets to feed the two stored listeners. transformJson keeps a copy of its result so
 * that one of those listeners can receive the transformed JSON instead of the raw response.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.QuavafenJsonObjectGzipRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public final class LoggingJsonRequest extends NetRequest {

    /**
     * Both fields are final and may be null if the Builder never set them; each is only invoked
     * when non-null.
     */
    private final Response.Listener<JSONObject> successListener, callerListener;

    /**
     * Holds the result of the last transformJson call and stays null until that method has run.
     */
    private JSONObject transformedJson;

    protected LoggingJsonRequest(Builder builder) {
        super(builder.requestBuilder);

        this.successListener = builder.callerListener;
        this.callerListener = builder.successListener;

        // Replaces whatever mListener the superclass set. On success it first passes
        // transformedJson to one stored listener, then passes the raw response to the other,
        // skipping any that is null.
        mListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(callerListener != null)
                {
                    callerListener.onResponse(transformedJson);
                }
                if(successListener!=null)
                {
                    successListener.onResponse(response);
                }
            }
        };
    }

    @Override
    protected Request<?> createRequest(final String uri, final JSONObject object) {

        Request<JSONObject> request;
        Response.Listener<JSONObject> listener;
        Response.ErrorListener errorListener;

        // Logs method, URL, request data, uri and the response, with labels from StringDecoder. It
        // then forwards to mListener, so the stored listeners only fire after the log block.
        listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 请求成功打印日志
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + uri);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

                if (mListener != null) {
                    mListener.onResponse(response);
                }
            }
        };

        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 请求失败打印日志
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + uri);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

                // Failures are logged the same way, with the error message in place of the
                // response, and then handed to the listener from setFailListener.
                if (mErrorListener != null) {
                    mErrorListener.onErrorResponse(error);
                }

            }
        };

        // The request carries both the full URL and the separate uri, plus mSuccessCode, which the
        // gzip request class receives for its own handling.
        request = new QuavafenJsonObjectGzipRequest(mMethod, mRequestUrl, object, uri,listener,errorListener,mSuccessCode);

        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // Volley's policy here means a 30000 ms timeout, 0 retries and a 1.0 backoff
            // multiplier, so a timeout or failure is reported once with no resend.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 0, 1.0F);
            request.setRetryPolicy(retryPolicy);
        }

        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
        // An array body takes precedence in this creation log; the response and error logs only
        // ever show mRequestData.
        if (mRequestArray != null) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestArray.toString());
        } else {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
        }
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + uri);
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

        return request;
    }

    @Override
    protected JSONObject transformJson() {
        // Caches the superclass result before returning it, so mListener can later deliver the
        // same object.
        return transformedJson = super.transformJson();
    }

    /**
     * Collects method, URL, body and fail listener into a NetRequest builder and keeps the two
     * response listeners locally. build hands everything to the constructor.
     */
    public static class Builder {
        private final NetRequest.NetRequestBuilder requestBuilder;
        private Response.Listener<JSONObject> successListener, callerListener;

        public Builder(Context context) {
            requestBuilder = NetRequest.requestBuilder(context);
        }

        public Builder setMethod(int method) {
            requestBuilder.Method(method);
            return this;
        }

        public Builder setUrl(String url) {
            requestBuilder.Url(url);
            return this;
        }

        public Builder setJson(JSONObject json) {
            requestBuilder.Json(json);
            return this;
        }

        public Builder setFailListener(Response.ErrorListener failListener) {
            requestBuilder.Fail(failListener);
            return this;
        }

        /**
         * Package-private, so only code in this package can set this listener.
         */
        Builder setSuccessListener(Response.Listener<JSONObject> listener) {
            this.successListener = listener;
            return this;
        }

        public Builder setCallerListener(Response.Listener<JSONObject> listener) {
            this.callerListener = listener;
            return this;
        }

        public LoggingJsonRequest build() {
            return new LoggingJsonRequest(this);
        }
    }
}
