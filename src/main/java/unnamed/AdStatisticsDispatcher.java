/*
 * Lazily created singleton that turns each ad request, event, status or failure into an org.json
 * object and passes it to StatisticsManager.trackJson under an event name from StringDecoder. The
 * first three methods share buildAdParams and then add one or two fields of their own, while
 * dispatchAdFailure builds its object from scratch. A JSONException in any method is printed, and
 * that event is dropped.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求、事件、状态与失败的统计：拼成事件参数后交给 StatisticsManager 上报
 */
public final class AdStatisticsDispatcher {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AdStatisticsDispatcher instance;

    private final Context context;

    private AdStatisticsDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Stores only the application context of the first caller; later context arguments are
     * ignored.
     */
    public static AdStatisticsDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticsDispatcher.class) {
                if (instance == null) {
                    instance = new AdStatisticsDispatcher(context);
                }
            }
        }
        return instance;
    }

    private static void putAll(JSONObject json, Map<String, Object> map) throws JSONException {
        // A null map adds nothing; otherwise each entry is put in turn, replacing any earlier
        // value under the same key.
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }

    private JSONObject buildAdParams(SceneAdRequest request, String source, String slotId,
                                     Map<String, Object> ext, Map<String, Object> strategy) throws JSONException {
        JSONObject json = new JSONObject();
        // Calls without a SceneAdRequest, as in dispatchAdStatus, carry no product id field.
        if (request != null) {
            json.put(StringDecoder.decode(""), request.getAdProductId());
        }
        json.put(StringDecoder.decode(""), source);
        json.put(StringDecoder.decode(""), slotId);
        // strategy goes in before ext, so on a shared key the ext value wins; either map can also
        // replace the three fields above.
        putAll(json, strategy);
        putAll(json, ext);
        return json;
    }

    public void dispatchRequest(SceneAdRequest request, String source, String slotId, int sourceType,
                                Map<String, Object> ext, Map<String, Object> strategy) {
        try {
            JSONObject json = buildAdParams(request, source, slotId, ext, strategy);
            // Added after the shared fields, so it replaces any same-named entry from ext or
            // strategy.
            json.put(StringDecoder.decode(""), sourceType);
            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dispatchAdEvent(SceneAdRequest request, String source, String slotId, int eventType,
                                Map<String, Object> ext, Map<String, Object> strategy) {
        try {
            JSONObject json = buildAdParams(request, source, slotId, ext, strategy);
            json.put(StringDecoder.decode(""), eventType);
            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dispatchAdStatus(String source, String slotId, String groupInfo, int code, Map<String, Object> ext) {
        try {
            JSONObject json = buildAdParams(null, source, slotId, ext, null);
            json.put(StringDecoder.decode(""), groupInfo);
            json.put(StringDecoder.decode(""), code);
            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dispatchAdFailure(int code, String message, String sdk, String appId, String posId) {
        try {
            // Starts from an empty object, so none of the shared ad fields are included.
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), code);
            json.put(StringDecoder.decode(""), message);
            json.put(StringDecoder.decode(""), sdk);
            json.put(StringDecoder.decode(""), appId);
            json.put(StringDecoder.decode(""), posId);
            StatisticsManager.getInstance(context).trackJson(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
