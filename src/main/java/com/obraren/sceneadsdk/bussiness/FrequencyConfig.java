/*
 * Parses a JSON object into a list of per-event reporting intervals and a report timeout,
 * converting seconds to milliseconds on the way in. fromJson is the only place the fields are set,
 * and the getters expose them. A missing key leaves its field at the Java default: items stays
 * null and timeout stays 0.
 */
package com.obraren.sceneadsdk.bussiness;

import androidx.annotation.NonNull;

import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

class FrequencyConfig {

    /**
     * 上报埋点数据的超时时间，单位毫秒
     */
    private long timeout;

    /**
     * 埋点频率设置
     */
    private List<FrequencyItem> items;

    /**
     * Null when the item key was absent; an empty list when the key was present but its value was
     * not an array.
     */
    List<FrequencyItem> getItems() {
        return items;
    }

    long getTimeout() {
        return timeout;
    }

    @NonNull
    static FrequencyConfig fromJson(JSONObject jsonObject) {
        FrequencyConfig model = new FrequencyConfig();
        if (jsonObject.has(StringDecoder.decode(""))) {
            List<FrequencyItem> items = new ArrayList<>();
            JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    FrequencyItem item = new FrequencyItem();
                    JSONObject itemJsonObject = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (null != itemJsonObject) {
                        item.name = itemJsonObject.optString(StringDecoder.decode(""));
                        long defaultDuration = TimeUnit.HOURS.toSeconds(1);
                        // With no duration key an item gets one hour: 3600 s, stored as 3,600,000
                        // ms.
                        long durationSeconds = itemJsonObject.optLong(StringDecoder.decode(""), defaultDuration);
                        item.duration = TimeUnit.SECONDS.toMillis(durationSeconds);
                        items.add(item);
                    }
                }
            }
            model.items = items;
        }
        if (jsonObject.has(StringDecoder.decode(""))) {
            // Read as an int and then widened, so a configured 5 becomes 5000 ms.
            long timeoutSecond = jsonObject.optInt(StringDecoder.decode(""));
            model.timeout = TimeUnit.SECONDS.toMillis(timeoutSecond);
        }
        return model;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + items +
                StringDecoder.decode("") + timeout;
    }
}
