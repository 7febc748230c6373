/*
 * Sends requests through one Volley queue and passes parsed results to the IResponse callback.
 * send maps the request's code to an HTTP method and uses the message as the URL. It runs the URL
 * and headers through the base-class checks, wraps the extras in a JSON body, and queues an
 * ApiJsonRequest. On a reply, one field decides between the list and single ResponseBean types.
 * fastjson then parses the reply into that type, and only its data goes to onSuccess. Parse and
 * request errors become a code and message through ErrorMessages.
 */
package com.obraren.tool.network.volley;

import android.app.Application;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.core.BaseRequestSender;
import com.obraren.tool.network.core.ResponseBean;
import com.obraren.tool.network.response.IResponse;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NetworkResult;
import unnamed.RequestResult;

public class VolleyRequestSender extends BaseRequestSender {

    private final RequestQueue queue;

    private final RequestQueue.RequestFilter filter = request -> true;

    public VolleyRequestSender(Application app) {
        // Volley.newRequestQueue creates and starts the queue, so each sender instance owns its
        // own dispatch threads.
        queue = Volley.newRequestQueue(app);
    }

    private void handleResponse(IResponse response, JSONObject res) {
        try {
            boolean isList = false;
            // A JSONArray under that key selects the list shape; anything else, including a
            // missing key, selects the single-object shape.
            if (res.has(StringDecoder.decode("")) && res.get(StringDecoder.decode("")) != null && res.get(StringDecoder.decode("")) instanceof JSONArray) {
                isList = true;
            }
            ParameterizedType type = isList ? getListType(response) : getType(response);
            // fastjson fills ResponseBean using the reflective type, so its data field takes the
            // callback's element type.
            notifySuccess(response, (ResponseBean) JSON.parseObject(res.toString(), type));
        } catch (JSONException e) {
            e.printStackTrace();
            // Both fastjson's and org.json's JSONException end in a ParseError, which
            // ErrorMessages maps to its fixed parse pair.
            notifyFailure(response, new ParseError());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            notifyFailure(response, new ParseError());
        }
    }

    private JSONObject buildBody(HashMap<String, Object> extras) {
        JSONObject body = new JSONObject();
        if (extras != null) {
            for (String k : extras.keySet()) {
                try {
                    body.put(k, extras.get(k));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject res = new JSONObject();

        try {
            // Extras are nested under one key rather than sent at top level; null extras still
            // produce the wrapper around an empty object.
            res.put(StringDecoder.decode(""), body);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    private <T> void notifyFailure(IResponse<T> response, VolleyError error) {
        // With a null callback the result is dropped without notice.
        if (response != null) {
            final Pair<String, String> info = ErrorMessages.toErrorPair(error);
            response.onFailure(info.first, info.second);
        }
    }

    private <T> void notifySuccess(IResponse<T> response, ResponseBean<T> res) {
        if (response != null) {
            response.onSuccess(res.data);
        }
    }

    private void onError(IResponse response, VolleyError error) {
        notifyFailure(response, error);
    }

    @Override
    public <T> NetworkResult send(RequestResult requestResult, IResponse<T> response) {
        ApiJsonRequest request = new ApiJsonRequest(
                toVolleyMethod(requestResult.getCode()),
                validateKey(requestResult.getMessage()),
                buildBody(requestResult.getExtras()),
                validateParams(requestResult.getHeaders()), res -> handleResponse(response, res),
                error -> onError(response, error)
        );
        queue.add(request);
        // Returns right after queuing, with the sender itself as the NetworkResult; the callback
        // fires later when Volley delivers.
        return this;
    }

    private int toVolleyMethod(int code) {
        // Codes 1 to 4 map to GET, POST, PUT and DELETE; any other code, such as 0, becomes TRACE.
        switch (code) {
            case 1:
                return Request.Method.GET;
            case 2:
                return Request.Method.POST;
            case 3:
                return Request.Method.PUT;
            case 4:
                return Request.Method.DELETE;
            default:
                return Request.Method.TRACE;
        }
    }

}
