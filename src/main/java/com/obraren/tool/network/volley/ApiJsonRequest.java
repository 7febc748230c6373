/*
 * Volley JSON request that sends app-wide parameters as one header, logs traffic, and treats a
 * reply whose success flag is false as a CommonServerError for the error listener. The constructor
 * keeps the url, body and extra params for logging and header building, and sets a single-attempt
 * retry policy. getHeaders merges the common parameters from NetworkParams with the caller's
 * params into one JSON object and sends its text as a single header value. If the common
 * parameters cannot be built, it fails and cancels the request on the UI thread and returns no
 * headers.
 */
package com.obraren.tool.network.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.utils.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonRequest extends JsonObjectRequest {

    private final HashMap<String, String> params;

    private String url;

    private JSONObject body;

    public ApiJsonRequest(int method, String url, JSONObject jsonRequest,
                          HashMap<String, String> params, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.params = params;
        this.url = url;
        this.body = jsonRequest;
        applyRetryPolicy();
    }

    private void applyRetryPolicy() {
        int initialTimeout = 10000;
        int rule = 0;
        float backoffPolicy = 0.0F;
        // DefaultRetryPolicy(10000, 0, 0f) gives one attempt with a 10 000 ms timeout; with zero
        // retries the backoff multiplier never applies.
        setRetryPolicy(new DefaultRetryPolicy(initialTimeout, rule, backoffPolicy));
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        // Logged after the listener has been told, joining the url, the extra params and the error
        // text into one message.
        String errorInfo = String.format(StringDecoder.decode(""), url, params, error.toString());
        DebugLog.logDebug(StringDecoder.decode(""), errorInfo);
    }

    @Override
    public Map<String, String> getHeaders() {
        JSONObject params = NetworkParams.buildRequestParamsCompact(Utils.getApp());
        if (params == null) {
            // Volley asks for headers on its network thread, so the failure and cancel are posted
            // to the UI thread while the empty map lets this call return.
            ThreadUtils.runOnUiThread(() -> {
                deliverError(new VolleyError(StringDecoder.decode("")));
                cancel();
            });
            return new HashMap<>();
        } else {
            HashMap<String, String> rules = this.params;
            if (rules != null) {
                Iterator<String> itor = rules.keySet().iterator();
                while (itor.hasNext()) {
                    try {
                        String next = itor.next();
                        // Caller params overwrite common parameters with the same key; a put that
                        // throws is printed and skipped so the remaining keys still go in.
                        params.put(next, rules.get(next));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            HashMap<String, String> headers = new HashMap<>();
            // The whole merged object is serialized into one header value, not one header per key.
            String headerValue = params.toString();
            DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + headerValue);
            headers.put(StringDecoder.decode(""), headerValue);
            return headers;
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + url);
        if (body != null) {
            DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + body.toString());
        }
        DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + response.toString());
        boolean isOk = false;
        // Only a reply whose flag is true reaches the success listener; optBoolean yields false
        // when the field is missing, so such replies fail.
        if (response.optBoolean(StringDecoder.decode(""))) {
            isOk = true;
        } else {
            isOk = false;
        }
        if (isOk) {
            super.deliverResponse(response);
        } else {
            int httpCode = response.optInt(StringDecoder.decode(""));
            int errorCode = response.optInt(StringDecoder.decode(""));
            String toastMsg = response.optString(StringDecoder.decode(""));
            CommonServerError error = new CommonServerError(response.toString());
            error.setCode(httpCode);
            // A zero error code falls back to the first code read, so code 401 with error code 0
            // gives error code 401.
            error.setErrorCode(errorCode == 0 ? httpCode : errorCode);
            error.setToastMsg(toastMsg);
            deliverError(error);
        }
    }
}
