/*
 * Sends the parent JSON request with its body gzip-compressed and one extra header added to the
 * parent's headers. Both constructors forward their arguments unchanged, and the second one also
 * passes a success code through.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.utils.FileUtil;
import com.obraren.step_obraren.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public class QuavafenJsonObjectGzipRequest extends QuavafenJsonObjectRequest {
    public QuavafenJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String headerStr, Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, headerStr, listener, errorListener);
    }

    public QuavafenJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String headerStr, Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, headerStr, listener, errorListener, successCode);
    }

    @Override
    public byte[] getBody() {
        byte[] body = super.getBody();
        // The parent builds the body bytes from the JSON payload first, and FileUtil.getGZIPBytes
        // then compresses those bytes. The compression therefore always works on the parent's
        // final payload.
        body = FileUtil.getGZIPBytes(body);
        return body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // This puts a decoded header name and value into the map that the parent returned, so it
        // changes that map in place instead of copying it.
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return headers;
    }
}
