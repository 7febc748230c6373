/*
 * Builds Volley requests whose JSON body is encoded with EncodeUtils and whose response is decoded
 * and unwrapped before it reaches the caller. SecurityBuilder supplies an empty JSON object when
 * no data was set and rejects a null URL. createRequest wraps the caller's listeners with optional
 * logging and creates a SecurityJsonObjectRequest with a retry policy. That inner request sends
 * the header string as a single header and decodes the raw bytes in parseNetworkResponse. In
 * deliverResponse it compares a code field with the success code (0 here): a match passes an inner
 * field on as JSON, and any other code is delivered as a QuavafenServerError.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要进行加密的请求
 *
 */
public final class SecurityNetRequest extends AbstractNetRequest<SecurityNetRequest, JSONObject> {

    /**
     * Setting the code to 0 after the parent constructor means a response counts as successful
     * only when its code field reads as 0.
     */
    protected SecurityNetRequest(AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
        // 请求成功的状态码
        mSuccessCode = 0;
    }

    /**
     * The builder is bound to the queue from NetWorker.getRequestQueue, and its build() applies
     * the defaults and checks described below.
     */
    public static AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder(Context context) {
        return new SecurityBuilder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected Request<?> createRequest(final String headerStr, final JSONObject requestData) {
        // mListener is read when a response arrives, not when the request is created. The request,
        // headers and response are logged first when logging is on.
        Response.Listener<JSONObject> listener = response -> {

            if (LogUtils.isLogEnable()) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData
                        .toString() : ""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + headerStr);

                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

            }

            if (mListener != null) {
                mListener.onResponse(response);
            }
        };

        // Errors come here both from Volley itself and from the inner request, which delivers JSON
        // parse failures and non-success codes as errors.
        Response.ErrorListener errorListener = error -> {
            if (LogUtils.isLogEnable()) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData !=
                        null ? mRequestData.toString() : ""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + headerStr);
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ?
                        error.getMessage() : ""));
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (mErrorListener != null) {
                mErrorListener.onErrorResponse(error);
            }
        };

        // The request is typed Request<String> because the inner request parses to a String and
        // turns it into a JSONObject only on delivery.
        Request<String> request = new SecurityJsonObjectRequest(mMethod, mRequestUrl, requestData, headerStr, listener, errorListener, mSuccessCode);

        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // Without a configured policy the request uses a 30000 ms timeout and one retry. The
            // backoff multiplier of 1.0 keeps the timeout at 30000 ms for the retry.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    1,
                    1.0F));
        }

        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);

            // mRequestArray appears only in this log line; the request itself is built from
            // requestData.
            if (mRequestArray != null) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestArray.toString());
            } else {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData
                        .toString() : ""));
            }
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + headerStr);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return request;
    }


    /**
     * 对返回数据多解析一层json
     * 对返回错误码进行适配
     */
    private static class SecurityJsonObjectRequest extends JsonRequest<String> {

        /**
         * 服务端返回成功错误码
         */
        public static final int STATUS_SUCCESS = 0;
        /**
         * Holds the value of the single header this request sends. If headerStr parses as JSON and
         * has one particular key, a copy without that key is stored instead.
         */
        private String mHeaderStr;

        /*服务端返回的成功错误码*/
        private int mSuccessCode = STATUS_SUCCESS;

        public SecurityJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                         String headerStr, final Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener, int successCode) {
            // The body is the encoded string form of jsonRequest, so jsonRequest must not be null.
            // The inner listener parses the unwrapped payload into a JSONObject. A string that is
            // not a JSON object goes to errorListener wrapped in a VolleyError.
            super(method, url, EncodeUtils.encode(jsonRequest.toString()), response -> {
                if (listener != null) {
                    try {
                        listener.onResponse(new JSONObject(response));
                    } catch (JSONException e) {
                        errorListener.onErrorResponse(new VolleyError(e));
                    }
                }
            }, errorListener);

            if (LogUtils.isLogEnable()) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") +
                        EncodeUtils.encode(jsonRequest.toString()));
            }

            // Both fields are assigned before the try block, so they hold even when the header
            // string fails to parse.
            mSuccessCode = successCode;

            mHeaderStr = headerStr;

            // If headerStr is not valid JSON, the constructor returns early and the unmodified
            // headerStr stays as the header value.
            try {
                JSONObject headerJson = new JSONObject(headerStr);
                if (headerJson.has(StringDecoder.decode(""))) {
                    headerJson.remove(StringDecoder.decode(""));
                    mHeaderStr = headerJson.toString();
                }
            } catch (JSONException e) {
                return;
            }
        }


        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // An empty header string falls back to the parent's headers. Otherwise the returned
            // map holds only this one header, and none of the parent's headers are added.
            if (!TextUtils.isEmpty(mHeaderStr)) { //为空时使用父类的请求头
                Map<String, String> headerParams = new HashMap<String, String>();
                headerParams.put(StringDecoder.decode(""), mHeaderStr);
                return headerParams;
            }
            return super.getHeaders();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The bytes are turned into a String with the platform default charset. Any
                // exception from EncodeUtils.decode becomes a ParseError.
                String jsonString =
                        new String(response.data);
                return Response.success(EncodeUtils.decode(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * The decoded body is an envelope whose code field is compared with mSuccessCode. optInt
         * reads a missing code as 0, so with success code 0 an envelope without a code counts as
         * success. Its inner field, read with optString, may then be "", which fails JSON parsing
         * in the constructor's listener and reaches errorListener.
         */
        @Override
        protected void deliverResponse(String response) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response);

            try {
                JSONObject resultJSONObject = new JSONObject(response);
                int code = resultJSONObject.optInt(StringDecoder.decode(""));

                if (code == mSuccessCode) {
                    //如果是请求成功，则再返回真实的数据进行解析
                    super.deliverResponse(resultJSONObject.optString(StringDecoder.decode("")));
                } else {
                    // Any other code, for example 500 against success code 0, becomes a
                    // QuavafenServerError carrying that code and the message field.
                    String message = resultJSONObject.optString(StringDecoder.decode(""));
                    QuavafenServerError error = new QuavafenServerError();
                    error.setErrorCode(code);
                    error.setMessage(message);

                    deliverError(error);
                }

            } catch (Exception e) {
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                ParseError errorStack = new ParseError(e);
                errorStack.setStackTrace(e.getStackTrace());
                deliverError(errorStack);
            }
        }
    }

    /**
     * 建造者
     */
    private static class SecurityBuilder extends AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> {

        protected SecurityBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public SecurityNetRequest build() {
            // A missing payload defaults to an empty JSON object. A missing URL fails here with an
            // IllegalArgumentException instead of when the request runs.
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }
            if (mRequestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new SecurityNetRequest(this);
        }
    }
}
