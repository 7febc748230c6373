/*
 * Collects analytics events and user-profile updates and hands them to SensorsAnalytics. Every
 * tracked event gets a cached map of device, OS, SDK and app properties. While PrivacyController
 * reports active, dispatch only queues calls in pendingEvents. onInitFinished(false) then reads
 * the androidId, builds the common map and replays the queue in its original order. Tracked events
 * combine the common map, the persisted profile JSON, the caller's properties and per-event
 * network and first-day values, while profile events carry only the caller's properties.
 * profileAppend updates the persisted profile JSON that later tracked events read, and both sides
 * lock on profileStore.
 */
package com.obraren.sceneadsdk.sensorsdata;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.PrivacyController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonPrefStore;
import unnamed.LocalStringStore;
import unnamed.NetworkTypeHelper;
import com.obraren.step_obraren.StringDecoder;

/**
 * 数据收集工具
 *
 */
public class EventTracker {

    private static final String LOG_TAG = StringDecoder.decode("");


    /**
     * 事件待处理队列
     */
    private List<PendingEvent> pendingEvents;

    /**
     * Holds the three arguments of one deferred dispatch call so onInitFinished can replay it
     * unchanged. pendingEvents stays null until the first enqueue creates it.
     */
    private class PendingEvent {
        public EventType type;
        public String eventName;
        public JSONObject properties;

        public PendingEvent(EventType type, String eventName, JSONObject properties) {
            this.type = type;
            this.eventName = eventName;
            this.properties = properties;
        }
    }

    /**
     * The JVM initializes this holder, and so builds the single EventTracker, on the first
     * getInstance call. Class initialization makes that build happen once across threads.
     */
    private static class InstanceHolder {
        private final static EventTracker INSTANCE = new EventTracker();
    }

    public static EventTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 统计数据本地持久保存
     */
    private final JsonPrefStore profileStore;

    /**
     * 标识类数据存储
     */
    private final LocalStringStore identityStore;

    /**
     * androidId
     */
    private String androidId = null;

    /**
     * 通用埋点参数信息
     */
    private Map<String, Object> commonProperties;

    /**
     * 构建通用的埋点参数信息
     *
     * @return 通用参数
     */
    private Map<String, Object> buildDeviceInfo() {
        // The map holds only values known when it is built. Network type and the first-day flag
        // change over time, so dispatch adds them per event instead.
        Map<String, Object> deviceInfo = new HashMap<String, Object>();

        deviceInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));

        // If the ad module service cannot be obtained or throws, the two SDK version entries are
        // left out and the rest of the map is still built.
        try {
            final IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);

            deviceInfo.put(StringDecoder.decode(""), adService.getSDKVersionName());
            deviceInfo.put(StringDecoder.decode(""), adService.getSDKVersionCode());

        } catch (Exception e) {
        }

        String osVersion = Build.VERSION.RELEASE;
        // The fallback literal keeps this entry present when Build.VERSION.RELEASE is null.
        deviceInfo.put(StringDecoder.decode(""), osVersion == null ? StringDecoder.decode("") : osVersion);
        deviceInfo.put(StringDecoder.decode(""), StatisticsDataAUtils.getOsType());

        String deviceModel = Build.MODEL;
        // A null or empty model gets a fallback value; otherwise surrounding whitespace is
        // trimmed.
        if (TextUtils.isEmpty(deviceModel)) {
            deviceInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            deviceInfo.put(StringDecoder.decode(""), deviceModel.trim());
        }

        // A failed package lookup is logged, and only the app version entry is missing from the
        // map.
        try {
            PackageManager manager = SceneAdSdk.getApplication().getPackageManager();
            PackageInfo info = manager.getPackageInfo(SceneAdSdk.getApplication().getPackageName(), 0);
            String appVersionName = info.versionName; // 获取app版本信息
            deviceInfo.put(StringDecoder.decode(""), appVersionName);
        } catch (Exception e) {
            LogUtils.loge(LOG_TAG, StringDecoder.decode(""));
            LogUtils.loge(LOG_TAG, e);
        }


        // The DisplayMetrics size is the starting value, and also the fallback if the window
        // manager steps below throw.
        DisplayMetrics dm = SceneAdSdk.getApplication().getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        try {
            WindowManager windowManager = (WindowManager) SceneAdSdk.getApplication().getSystemService(StringDecoder.decode(""));
            Display display = windowManager.getDefaultDisplay();
            int displayRotation = display.getRotation();

            // On API 17 and up, getRealSize replaces the metrics with the full physical display
            // size. Older devices keep the DisplayMetrics values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point outPoint = new Point();
                display.getRealSize(outPoint);
                w = outPoint.x;
                h = outPoint.y;
            }

            // Width and height are passed with the current rotation to StatisticsDataAUtils, which
            // picks the reported width and height from them.
            deviceInfo.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenWidth(displayRotation, w, h));
            deviceInfo.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenHeight(displayRotation, w, h));
        } catch (Exception e) {
            // Unadjusted fallback: whatever w and h held when the exception occurred, with no
            // rotation handling.
            deviceInfo.put(StringDecoder.decode(""), w);
            deviceInfo.put(StringDecoder.decode(""), h);
        }

        // The androidId entry is added only when a non-empty value was read, so it is absent until
        // device data may be read.
        if (!TextUtils.isEmpty(androidId)) {
            deviceInfo.put(StringDecoder.decode(""), androidId);
        }

        // The read-only wrapper means the shared commonProperties cannot be changed through the
        // returned map. dispatch copies it into a fresh JSONObject for each event.
        return Collections.unmodifiableMap(deviceInfo);
    }

    /**
     * Device data is read here only if PrivacyController is not active; otherwise androidId and
     * commonProperties stay null until onInitFinished(false). Both stores are created in either
     * case.
     */
    private EventTracker() {
        //isActive() 为 false 时才获取androidid并构建通用参数
        if (!PrivacyController.getInstance().isActive()) {
            androidId = Machine.getDeviceAndroidId(SceneAdSdk.getApplication());
            commonProperties = buildDeviceInfo();
        }

        profileStore = new JsonPrefStore();
        identityStore = new LocalStringStore();
    }

    /**
     * 添加一个待处理Event
     *
     * @param type      事件类型
     * @param eventName 事件名称
     * @param params    事件参数
     */
    private void enqueue(EventType type, String eventName, JSONObject params) {
        // The list is created lazily before the lock, because a null reference cannot be
        // synchronized on.
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<PendingEvent>();
        }

        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(type, eventName, params));
        }
    }

    private SimpleDateFormat dateFormat;

    /**
     * 当前日期是否为初始化时的日期，用于标识当前日期是否为第1天
     *
     * @return 日期是否为当天的判断结果
     */
    private boolean isToday(long now) {
        // The stored string is treated as the first-day date. An empty value counts as day one, so
        // the flag is true.
        String firstDay = identityStore.getValue();
        if (TextUtils.isEmpty(firstDay)) {
            return true;
        }
        // The formatter is created once with the decoded pattern and default locale, then reused.
        // The result is true only when today's formatted date equals the stored text exactly.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        }
        return firstDay.equals(dateFormat.format(now));
    }

    /**
     * 发送一个事件
     *
     * @param type       类型
     * @param eventName  事件名称
     * @param properties 参数
     */
    private void dispatch(EventType type, String eventName, JSONObject properties) {

        //isActive() 为 true 时先将采集数据存入队列中，初始化完成后再发送
        if (PrivacyController.getInstance().isActive()) {
            // Queued events are sent later by onInitFinished, which routes them back through this
            // method.
            enqueue(type, eventName, properties);
            return;
        }

        try {
            if (type.isTrack()) {
                // A tracked event is built in this order: a copy of the common map, the persisted
                // profile JSON, the caller's properties, then the network values and the first-day
                // flag.
                JSONObject props = new JSONObject(commonProperties);

                // This uses the same lock as profileAppend, so the profile JSON is not read while
                // it is being appended and saved.
                synchronized (profileStore) {
                    StatisticsDataAUtils.mergeJSONObject(profileStore.getJson(), props);
                }

                StatisticsDataAUtils.mergeJSONObject(properties, props);
                String label = NetworkTypeHelper.getNetworkTypeLabel(SceneAdSdk.getApplication());
                // A boolean from comparing the network label with a fixed value is stored,
                // followed by the label itself.
                props.put(StringDecoder.decode(""), label.equals(StringDecoder.decode("")));
                props.put(StringDecoder.decode(""), label);
                props.put(StringDecoder.decode(""), isToday(System.currentTimeMillis()));

                // After all merges, a value from the common map is written into props when both
                // key checks pass, so it is the last value set there.
                if (props.has(StringDecoder.decode("")) && commonProperties.containsKey(StringDecoder.decode(""))) {
                    props.put(StringDecoder.decode(""), commonProperties.get(StringDecoder.decode("")));
                }

                SensorsAnalytics.getInstance().track(eventName, props);
            } else if (type.isProfile()) {
                // Profile updates start from an empty object, so no common device data is sent
                // with them.
                JSONObject props = new JSONObject();
                StatisticsDataAUtils.mergeJSONObject(properties, props);

                // Any other profile type reaching this branch is built but not sent.
                if (type == EventType.PROFILE_SET) {
                    SensorsAnalytics.getInstance().profileSet(props);
                } else if (type == EventType.PROFILE_SET_ONCE) {
                    SensorsAnalytics.getInstance().profileSetOnce(props);
                }
            }
        } catch (JSONException e) {
            // A JSON error is printed and the event is dropped; other exceptions propagate to the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * 设置用户属性
     *
     * @param properties 属性
     */
    public void profileSet(JSONObject properties) {
        dispatch(EventType.PROFILE_SET, null, properties);
    }

    /**
     * 隐私授权状态处理
     * @param isPrivacyRefuse true代表拒绝
     */
    public void onInitFinished(boolean isPrivacyRefuse) {
        // On refusal the method does nothing: the queue is kept and the common map is not built.
        if(!isPrivacyRefuse){
            androidId = Machine.getDeviceAndroidId(SceneAdSdk.getApplication());
            commonProperties = buildDeviceInfo();
            // Replay holds the queue lock for the whole loop and clears the list afterwards, so
            // each queued event is dispatched once with the freshly built common map.
            if(pendingEvents != null){
                synchronized (pendingEvents) {
                    for (PendingEvent event : pendingEvents) {
                        dispatch(event.type, event.eventName, event.properties);
                    }
                    pendingEvents.clear();
                }
            }
        }
    }

    /**
     * 统计事件
     *
     * @param eventName  事件名称
     * @param properties 参数
     */
    public void trackEvent(String eventName, JSONObject properties) {
        dispatch(EventType.TRACK, eventName, properties);
    }

    public void profileAppend(JSONObject properties) {
        // Null input is ignored and nothing is read or saved.
        if (properties == null) {
            return;
        }

        // Read, append and save all happen under the profileStore lock, so a concurrent tracked
        // event reads the profile JSON either before or after the whole update.
        synchronized (profileStore) {
            JSONObject profileJson = profileStore.getJson();
            StatisticsDataAUtils.appendJSONObject(properties, profileJson);
            profileStore.saveJson(profileJson);
        }
    }
}
