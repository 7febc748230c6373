/*
 * Static helpers that report one analytics event name through SensorsTracker.track3. Each helper
 * builds a JSONObject with the content key and at most one extra key. The helpers differ only in
 * which extra key they fill. If building the JSON fails, the stack trace is printed and no event
 * is sent.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.statistics.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计日志上报
 *
 */
class StatisticsLogger {


    /**
     * 事件名
     */
    private static final String EVENT_NAME = StringDecoder.decode("");

    /**
     * 内容键
     */
    private static final String KEY_CONTENT = StringDecoder.decode("");
    /**
     * 额外参数1
     */
    private static final String KEY_EXTRA1 = StringDecoder.decode("");
    /**
     * 额外参数2
     */
    private static final String KEY_EXTRA2 = StringDecoder.decode("");


    /**
     * Sends only the content, with no extra key.
     */
    protected static void reportEvent(String content) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_CONTENT, content);
            SensorsTracker.track3(EVENT_NAME, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected static void reportEventWithValue(String content, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_CONTENT, content);
            // The value goes under the second extra key.
            params.put(KEY_EXTRA2, value);
            SensorsTracker.track3(EVENT_NAME, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected static void reportEventWithExtra(String content, String extra) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_CONTENT, content);
            // The extra goes under the first extra key, unlike reportEventWithValue.
            params.put(KEY_EXTRA1, extra);
            SensorsTracker.track3(EVENT_NAME, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
