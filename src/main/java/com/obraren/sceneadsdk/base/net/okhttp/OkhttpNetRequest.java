/*
 * Sends one JSON request over a single lazily built OkHttp client and reports the outcome through
 * Volley-style listeners. request builds one encoded header from device parameters, optionally
 * wraps and encodes a body to make a POST, and enqueues the call. The response is decoded, parsed
 * as JSON and split by its error code into success or a server error. All listener calls and the
 * verbose logging by the print helpers are posted to the UI thread, because OkHttp runs the
 * callback on its own worker thread.
 */
package com.obraren.sceneadsdk.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.QuavafenServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpNetRequest {

    protected static final String TAG = StringDecoder.decode("");

    private static OkHttpClient sOkHttpClient;

    /**
     * Later calls return the same instance, so its timeout, event listener factory and retry
     * setting apply to every request made here.
     */
    public static OkHttpClient newOkHttpClient() {
        // one shared client, created on first use
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkOkhttpListener.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return sOkHttpClient;
    }

    /**
     * Logs the method, URL, request data (empty text when null), header string and exception
     * message, and only while logging is enabled.
     */
    private static void printError(@NonNull Call call, String hearerStr, JSONObject dataObject, Exception exception) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));

            Request request = call.request();
            LogUtils.logv(TAG, StringDecoder.decode("") + request.method());
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());

            LogUtils.logv(TAG, StringDecoder.decode("") + (dataObject == null ? "" : dataObject.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + hearerStr);

            LogUtils.logv(TAG, StringDecoder.decode("") + exception.getMessage());

            LogUtils.logv(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * Same layout as printError, ending with the whole parsed response; it also runs for responses
     * carrying a non-zero error code.
     */
    private static void printSuccess(@NonNull Call call, String hearerStr, JSONObject dataObject, JSONObject json) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));

            Request request = call.request();
            LogUtils.logv(TAG, StringDecoder.decode("") + request.method());
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());

            LogUtils.logv(TAG, StringDecoder.decode("") + (dataObject == null ? "" : dataObject.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + hearerStr);

            LogUtils.logv(TAG, StringDecoder.decode("") + json);

            LogUtils.logv(TAG, StringDecoder.decode(""));
        }
    }

    public static void request(Context context, String url, final JSONObject dataObject, final Response.Listener<JSONObject> listener,
                               final Response.ErrorListener errorListener) {
        JSONObject phead = NetSeverUtils.getPheadJson(context);
        try {
            // The timestamp goes in first so that the encoded copy stored next covers it, and the
            // header then carries both the plain fields and their encoded form. A JSONException is
            // ignored and the header is sent with whatever was already added.
            phead.put(StringDecoder.decode(""), System.currentTimeMillis());
            String encodephead = EncodeUtils.encodeJson(phead);
            phead.put(StringDecoder.decode(""), encodephead);
        } catch (JSONException e) {
        }
        final String hearerStr = phead.toString();

        final Headers.Builder headersBuilder = new Headers.Builder();
        // addUnsafeNonAscii lets the header value hold non-ASCII characters, which the plain add
        // would reject.
        headersBuilder.addUnsafeNonAscii(StringDecoder.decode(""), hearerStr);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .headers(headersBuilder.build());

        // Without data the builder keeps OkHttp's default GET; with data the call becomes a POST.
        if (dataObject != null) {
            //放加密中的请求参数，data
            JSONObject data = new JSONObject();
            try {
                // The caller's object is nested under one key, then the whole wrapper is
                // serialized and encoded to form the body.
                data.put(StringDecoder.decode(""), dataObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //post请求配置
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")), EncodeUtils.encode(data.toString()));
            builder.post(requestBody);
        }

        Request request = builder.build();

        //请求并设置请求监听
        newOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull final Call call, @NonNull final IOException exception) {
                if (errorListener != null) {
                    ThreadUtils.runInUIThread(() -> {
                        printError(call, hearerStr, dataObject, exception);
                        errorListener.onErrorResponse(new VolleyError(exception.getMessage()));
                    });
                }
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull final okhttp3.Response response) {
                // The HTTP status code is not checked, so any response that has a body goes
                // through the same decode and parse.
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // string() reads the whole body into memory; any exception while reading,
                        // decoding or parsing lands in the catch below as a ParseError.
                        final JSONObject json = new JSONObject(EncodeUtils.decode(responseBody.string()));
                        // optInt returns 0 when the field is missing or not numeric, so such a
                        // response counts as success.
                        int errorCode = json.optInt(StringDecoder.decode(""));
                        if (errorCode == 0) {
                            if (listener != null) {
                                ThreadUtils.runInUIThread(() -> {
                                    printSuccess(call, hearerStr, dataObject, json);
                                    // The listener receives null when that field is absent or not
                                    // a JSON object.
                                    listener.onResponse(json.optJSONObject(StringDecoder.decode("")));
                                });

                            }
                        } else {
                            // optString yields an empty string when the message field is missing.
                            String message = json.optString(StringDecoder.decode(""));
                            QuavafenServerError volleyError = new QuavafenServerError();
                            volleyError.setErrorCode(errorCode);
                            volleyError.setMessage(message);
                            if (errorListener != null) {
                                ThreadUtils.runInUIThread(() -> {
                                    printSuccess(call, hearerStr, dataObject, json);
                                    errorListener.onErrorResponse(volleyError);
                                });
                            }
                        }
                    } else {
                        // A response without a body is reported as a ParseError wrapping a
                        // NullPointerException, with that exception's stack trace.
                        NullPointerException exception = new NullPointerException(StringDecoder.decode(""));
                        ParseError parseError = new ParseError(exception);
                        parseError.setStackTrace(exception.getStackTrace());
                        if (errorListener != null) {
                            ThreadUtils.runInUIThread(() -> {
                                printError(call, hearerStr, dataObject, exception);
                                errorListener.onErrorResponse(parseError);
                            });
                        }
                    }
                } catch (Exception e) {
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }
                    ParseError parseError = new ParseError(e);
                    parseError.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.runInUIThread(() -> {
                            printError(call, hearerStr, dataObject, e);
                            errorListener.onErrorResponse(parseError);
                        });
                    }
                }
            }
        });
    }
}
