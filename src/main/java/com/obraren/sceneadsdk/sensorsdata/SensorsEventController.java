/*
 * Posts analytics events to a commerce host as JSON POSTs in three envelopes: the event wrapped
 * under one key, the same with a true flag added, or an event name with the payload AES-encrypted.
 * Each call builds a fresh JSONObject and logs it. It sends the object with the default timeout,
 * three retries and the default backoff multiplier, passing the caller's listeners straight to the
 * request. The class is package-private, and beyond the context given to the base class it keeps
 * no state between calls.
 */
package com.obraren.sceneadsdk.sensorsdata;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.JSONUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class SensorsEventController extends BaseNetController {

    private static final String TAG = StringDecoder.decode("");

    public SensorsEventController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * The payload sits under one key. With org.json, putting a null payload removes the key, so
     * the request still goes out with an empty object. A JSONException is only printed and does
     * not stop the post.
     */
    public void postEvent(JSONObject postjsonObject, Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        String url = getHostCommerceNew(StringDecoder.decode(""));

        JSONObject finalObj = new JSONObject();
        try {
            finalObj.put(StringDecoder.decode(""), postjsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logd(TAG, JSONUtils.formatJson(finalObj.toString()));
        // Volley attempts the request up to four times. With the default 2500 ms timeout and
        // multiplier 1, each retry doubles the timeout: 2500, 5000, 10000, then 20000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        requestBuilder()
                .Url(url)
                .Json(finalObj)
                .retryPolicy(retryPolicy)
                .Success(success)
                .Fail(fail)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * Same as postEvent, except that a boolean true is stored under another key before the
     * payload.
     */
    public void postFlaggedEvent(JSONObject postjsonObject, Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        String url = getHostCommerceNew(StringDecoder.decode(""));
        JSONObject finalObj = new JSONObject();
        try {
            finalObj.put(StringDecoder.decode(""), true);
            finalObj.put(StringDecoder.decode(""), postjsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logd(TAG, JSONUtils.formatJson(finalObj.toString()));
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        requestBuilder()
                .Url(url)
                .Json(finalObj)
                .retryPolicy(retryPolicy)
                .Success(success)
                .Fail(fail)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * The event name is always sent. The payload is encrypted only when it is not null; a null
     * payload sends just the name, with no flag.
     */
    public void postEncryptedEvent(String eventName, JSONObject postjsonObject, Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        String url = getHostCommerceNew(StringDecoder.decode(""));
        JSONObject finalObj = new JSONObject();
        try {
            finalObj.put(StringDecoder.decode(""), eventName);

            if(postjsonObject != null) {
                String encrypt = AESUtils.encrypt(postjsonObject.toString());
                finalObj.put(StringDecoder.decode(""), encrypt);
                finalObj.put(StringDecoder.decode(""), true);
            }

        } catch (Exception e) {
            // If encryption or its put throws, the plain payload is stored instead. The flag is
            // put only after the encrypted value, so in that case the request goes out without it.
            e.printStackTrace();
            try {
                finalObj.put(StringDecoder.decode(""), postjsonObject);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // The plaintext is logged only in debug mode and only when there is a payload. Errors
        // while logging are dropped so they never stop the post.
        if(SceneAdSdk.isDebug() && postjsonObject != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put(StringDecoder.decode(""), eventName);
                obj.put(StringDecoder.decode(""), postjsonObject);
                LogUtils.logd(TAG, JSONUtils.formatJson(obj.toString()));
            } catch (Exception e) {
            }
        }
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        requestBuilder()
                .Url(url)
                .Json(finalObj)
                .retryPolicy(retryPolicy)
                .Success(success)
                .Fail(fail)
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
