/*
 * Builds JSON property objects and sends them as analytics events, either through
 * SensorsTracker.track3 or directly through the SensorsDataAPI shared instance, and writes several
 * of them to DebugLog. Two static timestamps are shared state: lastEventTime links
 * trackEventWithDuration and trackSinceLast, and startTime must be set by markStart before
 * trackElapsed reports a real span. trackLaunch keeps a persisted launch counter in MmkvStore.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.statistics.SensorsTracker;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.MmkvStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter {

    private static Map<String, Long> counters = new HashMap<>();
    /**
     * Field initializers run before the static block below, so this reads the stored flag (true if
     * absent) before the block overwrites it with false; the reset only shows on the next process
     * start.
     */
    private static boolean enabled = MmkvStore.getBoolean(StringDecoder.decode(""), true);
    static {
        // 类加载时将持久化的开关重置为 false
        MmkvStore.putBoolean(StringDecoder.decode(""), false);
    }

    // 空实现
    public static void recordEvent(String event) {}

    // 空实现
    public static void recordValue(String event, long value) {}

    private static long lastEventTime = 0;

    // 追踪事件并记录与上一个事件的时间间隔（秒）
    public static void trackEventWithDuration(String eventName, boolean hasBox) {
        JSONObject props = new JSONObject();
        try {
            long duration = 0;
            // The first call in a process reports 0; later gaps are truncated to whole seconds, so
            // 2,999 ms gives 2.
            if (lastEventTime > 0) {
                duration = (System.currentTimeMillis() - lastEventTime) / 1000; // 秒
            }
            // Set on every call and shared with trackSinceLast, so calling either method restarts
            // the interval for both.
            lastEventTime = System.currentTimeMillis();

            props.put(StringDecoder.decode(""), eventName);
            props.put(StringDecoder.decode(""), hasBox);
            props.put(StringDecoder.decode(""), duration);
            SensorsTracker.track3(StringDecoder.decode(""), props);
            DebugLog.logDebug(StringDecoder.decode(""), props.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same interval logic as trackEventWithDuration, without the box flag.
     */
    public static void trackSinceLast(String triggerName) {
        JSONObject props = new JSONObject();
        try {
            long duration = 0;
            if (lastEventTime > 0) {
                duration = (System.currentTimeMillis() - lastEventTime) / 1000; // 秒
            }
            lastEventTime = System.currentTimeMillis();

            props.put(StringDecoder.decode(""), triggerName);
            props.put(StringDecoder.decode(""), duration);
            SensorsTracker.track3(StringDecoder.decode(""), props);
            DebugLog.logDebug(StringDecoder.decode(""), props.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays 0 until markStart runs, in which case trackElapsed reports the whole current epoch
     * time in milliseconds.
     */
    private static long startTime = 0;
    public static void markStart() { startTime = System.currentTimeMillis(); }

    public static void trackElapsed(String node, String nextNode) {
        // The log text and the event property each read the clock separately, so their elapsed
        // values can differ slightly.
        DebugLog.logDebug(StringDecoder.decode(""), node + StringDecoder.decode("") + nextNode + StringDecoder.decode("") + (System.currentTimeMillis() - startTime) + StringDecoder.decode(""));
        JSONObject props = new JSONObject();
        try {
            props.put(StringDecoder.decode(""), node);
            props.put(StringDecoder.decode(""), nextNode);
            props.put(StringDecoder.decode(""), System.currentTimeMillis() - startTime);
            SensorsTracker.track3(StringDecoder.decode(""), props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报神策事件和属性
     */
    public static void trackSensorsEvent(String eventName, String type, String location) {
        // Goes straight to the SensorsDataAPI shared instance rather than track3, and adds the
        // daily flag from AdDailyState.
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), eventName); // 事件名
            properties.put(StringDecoder.decode(""), type);    // 类型
            properties.put(StringDecoder.decode(""), location); // 位置
            properties.put(StringDecoder.decode(""), AdDailyState.isNewDay()); // 是否新的一天
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(""), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 上报页面访问事件
    public static void trackSensorsPage(String pageName, String locationId) {
        JSONObject properties = new JSONObject();
        try {
            // Two fixed pairs are added before the caller's page name and location ID.
            properties.put(StringDecoder.decode(""), StringDecoder.decode("")); 
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
            properties.put(StringDecoder.decode(""), pageName); // 页面名称
            properties.put(StringDecoder.decode(""), AdDailyState.isNewDay()); // 是否新的一天
            properties.put(StringDecoder.decode(""), locationId); // 点位 ID
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(""), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The counter is saved before the event is built, so the first launch reports 1; the property
     * and the log re-read it from MmkvStore rather than reusing openCount + 1.
     */
    public static void trackLaunch() {
        // 获取当前启动次数
        int openCount = MmkvStore.getInt(StringDecoder.decode(""), 0);
        // 启动次数+1并保存
        MmkvStore.putInteger(StringDecoder.decode(""), openCount + 1);
        JSONObject props = new JSONObject();
        try {
            // 写入当前累计的启动次数
            props.put(StringDecoder.decode(""), MmkvStore.getInt(StringDecoder.decode(""), 0));
            // 附加懒加载标记
            props.put(StringDecoder.decode(""), SettingsStore.isLazyFlagSet());
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(""), props);
            DebugLog.logError(StringDecoder.decode(""), StringDecoder.decode("") + MmkvStore.getInt(StringDecoder.decode(""), 0)
                    + StringDecoder.decode("") + SettingsStore.isLazyFlagSet());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
