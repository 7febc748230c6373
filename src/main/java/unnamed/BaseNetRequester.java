/*
 * Buffers reported events in a ScheduledEventReporter that is given this object itself, and sends
 * JSON to a subclass-chosen URL with Volley POST requests. Callers use report and flush, which
 * only delegate to the reporter. onJsonReceived builds the request through newRequestBuilder, so
 * each response body is fed back into the same reporter through addEvent. The caller and failure
 * listeners only log.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 事件上报网络请求基类
 */
abstract class BaseNetRequester extends BaseNetController
        implements JsonCallback, JsonEventSink {

    /**
     * Initialised after the superclass constructor has run, with this object as its argument, so
     * the reporter and the requester refer to each other for the requester's whole life.
     */
    private final ScheduledEventReporter eventBuffer = new ScheduledEventReporter(this);

    protected BaseNetRequester(Context context) {
        super(context);
    }

    /**
     * The only endpoint onJsonReceived posts to; it is read again for every request.
     */
    protected abstract String getUrl();

    @Override
    protected final String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    public final void report(String eventName, JSONObject jsonObject) {
        eventBuffer.report(eventName, jsonObject);
    }

    @Override
    public void flush() {
        eventBuffer.flush();
    }

    /**
     * Every builder made here already carries a success listener that passes the response JSON to
     * eventBuffer.addEvent. Callers add the URL, body, method and any extra listeners on top of
     * it.
     */
    protected final LoggingJsonRequest.Builder newRequestBuilder() {
        return new LoggingJsonRequest.Builder(mContext)
                .setSuccessListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        eventBuffer.addEvent(jsonObject);
                    }
                });
    }

    @Override
    public void onJsonReceived(final JSONObject jsonObject) {
        // The response is handled twice: by the builder's success listener, which adds it to the
        // buffer, and by the caller listener below, which only logs.
        newRequestBuilder()
                .setUrl(getUrl())
                .setJson(jsonObject)
                .setMethod(Request.Method.POST)
                .setCallerListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // 暂不做处理
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                })
                .setFailListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The failure log ends with the Volley error message, which may be null.
                        LogUtils.logd(StringDecoder.decode(""),
                                StringDecoder.decode("") + volleyError.getMessage());
                    }
                })
                .build().request();
    }
}
