/*
 * Volley request that sends a JSON object as its body, adds one header carrying a caller-given
 * string, and unwraps the server's JSON envelope. parseNetworkResponse reads a result code from
 * the envelope. A code other than the configured success code becomes a QuavafenServerError with
 * the envelope's message. Otherwise the nested data object, or the whole envelope, goes to the
 * listener. Any decoding or JSON failure in the response is reported as a ParseError.
 */
package com.obraren.sceneadsdk.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 明文 JSON 请求: 公共参数放在请求头, 响应的结果码为成功码时把数据交给回调, 否则以 {@link QuavafenServerError} 失败
 */
public class QuavafenJsonObjectRequest extends JsonRequest<JSONObject> {

    /** 服务端返回成功的结果码 */
    public static final int STATUS_SUCCESS = 0;

    /**
     * Value for the extra header; when it is null or empty, the header is not added at all.
     */
    private final String mHeaderStr;
    /**
     * Code that counts as success. When the envelope has no code field, optInt falls back to this
     * value, so such a response is treated as success.
     */
    private final int mSuccessCode;

    public QuavafenJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headerStr,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(method, url, jsonRequest, headerStr, listener, errorListener, STATUS_SUCCESS);
    }

    public QuavafenJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headerStr,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                     int successCode) {
        // A null request object is passed on as a null body string rather than "null" text.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        this.mHeaderStr = headerStr;
        this.mSuccessCode = successCode;
    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The base headers are copied into a new HashMap because Volley's default header map is
        // immutable and cannot take the extra entry.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (!TextUtils.isEmpty(mHeaderStr)) {
            headers.put(StringDecoder.decode(""), mHeaderStr);
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, StandardCharsets.UTF_8);
            JSONObject result = new JSONObject(text);
            // Example: with success code 0, an envelope {code: 5, msg: "x"} fails with error code
            // 5 and message "x", while an envelope without a code field passes.
            int code = result.optInt(StringDecoder.decode(""), mSuccessCode);
            if (code != mSuccessCode) {
                QuavafenServerError error = new QuavafenServerError();
                error.setErrorCode(code);
                error.setMessage(result.optString(StringDecoder.decode("")));
                return Response.error(error);
            }
            // The data field is unwrapped if it is a JSON object, or a string whose trimmed text
            // starts with "{". A missing field, an array, a number or any other string leaves the
            // whole envelope as the result.
            Object data = result.opt(StringDecoder.decode(""));
            JSONObject json = result;
            if (data instanceof JSONObject) {
                json = (JSONObject) data;
            } else if (data instanceof String && ((String) data).trim().startsWith("{")) {
                // A data string like " {\"a\":1}" is parsed into its own object. If that text is
                // not valid JSON, the catch below turns it into a ParseError.
                json = new JSONObject((String) data);
            }
            // Cache metadata for Volley is derived from the response headers.
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Catches invalid UTF-8 text or JSON in the body, and any other failure while
            // unwrapping.
            return Response.error(new ParseError(e));
        }
    }
}
