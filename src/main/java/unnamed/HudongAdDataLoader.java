/*
 * Fetches one ad description from a URL, parses it into an HdAdBean and hands it to an
 * HdAdListener on the UI thread. It also fires GET requests to report URLs. A single process-wide
 * instance holds the application context, a FunNetController for loads and the shared Volley queue
 * for reports. Every load failure goes through notifyFail: network errors, data that parses to
 * nothing, and beans without a jump protocol. notifyFail logs the error and then posts onFail to
 * the UI thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.obraren.sceneadsdk.base.net.NetWorker;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class HudongAdDataLoader {

    private static final String TAG = StringDecoder.decode("");
    private final FunNetController volleyRequester;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile HudongAdDataLoader instance;

    private Context appContext;

    private HudongAdDataLoader(Context context) {
        // Only the application context is kept, so the singleton doesn't hold an activity alive.
        appContext = context.getApplicationContext();
        volleyRequester = new FunNetController(appContext);
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static HudongAdDataLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (HudongAdDataLoader.class) {
                if (instance == null) {
                    instance = new HudongAdDataLoader(context);
                }
            }
        }
        return instance;
    }

    private void notifyFail(final HdAdListener hdAdListener, final String error) {
        LogUtils.logi(null, error);

        // With a null listener the error is still logged before returning.
        if (hdAdListener == null) {
            return;
        }

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                hdAdListener.onFail(error);
            }
        });

    }

    public void loadHudongAd(String url, final HdAdListener hdAdListener) {
        volleyRequester.requestFunction(
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Reads one string field from the response and parses it with fastjson;
                        // optString gives an empty string when the field is missing.
                        String datas = response.optString(StringDecoder.decode(""));
                        final HdAdBean bean = JSON.parseObject(datas, HdAdBean.class);

                        // A null bean is reported as a failure instead of reaching the listener.
                        if (bean == null) {
                            notifyFail(hdAdListener, StringDecoder.decode(""));
                            return;
                        }

                        if (TextUtils.isEmpty(bean.getJumpProtocol())) {
                            // 跳转协议为空，属异常广告
                            notifyFail(hdAdListener, StringDecoder.decode(""));
                            return;
                        }

                        // Without a listener a valid ad is simply dropped. Otherwise the HdAdData
                        // is built on the UI thread, just before the callback.
                        if (hdAdListener != null) {
                            ThreadUtils.runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    HdAdData data = new HdAdData(bean, hdAdListener);
                                    hdAdListener.onAdLoaded(data);
                                }
                            });
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The Volley error's message is passed through as it is, so onFail may
                        // receive null.
                        notifyFail(hdAdListener, error.getMessage());
                    }
                }
        );
    }

    /**
     * 上报 URL
     *
     * @param url 上报 url
     */
    public void reportUrl(String url) {
        // A null or empty URL is skipped before any request is queued.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        RequestQueue volleyRequestQueue = NetWorker.getRequestQueue(appContext);
        // Passes an empty JSONObject as the request body argument. Responses and errors are only
        // logged, so the report is fire-and-forget.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.logi(StringDecoder.decode(""),
                                StringDecoder.decode(""));

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logi(StringDecoder.decode(""),
                                StringDecoder.decode("") + error.getMessage());

                    }
                });

        volleyRequestQueue.add(request);
    }
}
