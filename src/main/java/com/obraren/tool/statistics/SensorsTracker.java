/*
 * Sets up and feeds the Sensors Data analytics SDK. initialize must run first. It takes the server
 * URL from the pay provider (test or production, chosen by the environment marker), creates the
 * shared SensorsDataAPI instance, and records one-time profile properties on first launch. It then
 * registers super properties, installs a callback and a listener that trigger config requests and
 * delayed flushes, and turns on auto-tracking and install tracking. Properties fetched remotely
 * through ConfigRequester are filtered by convertProperties, which adds rejected names or values
 * to the static errors list; that list is reported as events two seconds after each successful
 * fetch. The other public methods use the shared instance created by initialize.
 */
package com.obraren.tool.statistics;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.router.ServiceRouter;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.EnvironmentCheck;
import com.obraren.tool.utils.AppExecutors;
import com.obraren.tool.utils.MmkvStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfigRequester;
import unnamed.CacheKeyHelper;
import unnamed.SettingsStore;
import unnamed.ChannelHelper;

/**
 * 神策工具类
 *
 */
public class SensorsTracker {

    /**
     * 用于标识用户首次启动app的缓存key
     */
    private static final String firstLaunchFlagKey = StringDecoder.decode("");

    private static final String registrationKey = StringDecoder.decode("");

    private static final String TAG = SensorsTracker.class.getSimpleName();

    /**
     * Shared by isValidName and convertProperties, which append to it, and by the delayed reporter
     * in fetchSuperProperties, which reads it. Nothing here removes entries.
     */
    private static List<ErrorEntry> errors = new ArrayList<>();

    /**
     * Every property name must match this pattern in full, ignoring case.
     */
    private static final Pattern validNamePattern =
            Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE);


    /**
     * 验证属性名是否合法
     *
     * @param name 属性名
     * @return 如果满足所有条件则返回true，否则返回false
     */
    private static boolean isValidName(String name) {
        // A null or empty name is recorded as an error entry and rejected.
        if (name == null || name.length() < 1) {
            errors.add(new ErrorEntry(StringDecoder.decode(""), StringDecoder.decode("")));
            return false;
        }

        // matches() requires the whole name to fit the pattern; a match on only part of the name
        // is not enough.
        if (!validNamePattern.matcher(name).matches()) {
            errors.add(new ErrorEntry(name, StringDecoder.decode("") + name + StringDecoder.decode("")));
            return false;
        }

        return true;
    }

    /**
     * 初始化神策Android数据收集相关API
     *
     *
     * @param application 上下文
     * @param isDataCollectEnabled 是否允许采集用户数据
     * @param isLogEnabled 是否启客户端用日志调试，请确保上线前关闭
     */
    public static void initialize(Application application, boolean isDataCollectEnabled, boolean isLogEnabled) {
        // When the environment marker matches, events go to the pay provider's test server URL;
        // otherwise they go to its regular server URL.
        final String serverUrl = EnvironmentCheck.matchesEnvironmentMarker() ?
                ServiceRouter.getInstance().getPayProvider().getTestServerUrl() : ServiceRouter.getInstance().getPayProvider().getServerUrl();

        //实例化SAConfigOptions 对象，设置serverUrl
        SAConfigOptions saConfigOptions = new SAConfigOptions(serverUrl);
        //开启点击图（heatmap）
        saConfigOptions.enableHeatMap(true);

        saConfigOptions.enableLog(isLogEnabled);

        // With collection allowed, the instance is created first so that enableDataCollection can
        // identify the user and enable collection on it. Otherwise the options are marked to
        // disable collection before any instance is created.
        if (isDataCollectEnabled) {
            SensorsDataAPI.sharedInstance(application, saConfigOptions);
            enableDataCollection(application);
        } else {
            saConfigOptions.disableDataCollect();
        }

        // Runs on both paths, so the instance exists before the profile and super-property calls
        // below.
        SensorsDataAPI.sharedInstance(application, saConfigOptions);

        String channel = ChannelHelper.getChannelId(application);

        try {
            JSONObject properties = new JSONObject();
            properties.put(StringDecoder.decode(""), ServiceRouter.getInstance().getPayProvider().getProjectName());
            properties.put(StringDecoder.decode(""), channel);
            properties.put(StringDecoder.decode(""), AppUtils.getAppName());

            // A missing flag reads as true, so the first launch sets the profile properties once;
            // the flag is then stored as false. If an earlier put throws, the flag stays true and
            // the next launch tries again.
            if (MmkvStore.getBoolean(firstLaunchFlagKey, true)) {
                SensorsDataAPI.sharedInstance().profileSetOnce(properties);
                MmkvStore.putBoolean(firstLaunchFlagKey, false);
            }

            // 注册公共属性
            JSONObject registryProperties = new JSONObject();
            registryProperties.put(StringDecoder.decode(""), ServiceRouter.getInstance().getPayProvider().getProjectName());
            registryProperties.put(StringDecoder.decode(""), channel);
            // Stores whether a cached OAID exists as a boolean, not the OAID itself.
            registryProperties.put(StringDecoder.decode(""), !TextUtils.isEmpty(NetworkParams.getCachedOaid()));
            registryProperties.put(StringDecoder.decode(""), ServiceRouter.getInstance().getProductProvider().getPrdId());
            registryProperties.put(StringDecoder.decode(""), SettingsStore.getSessionId());
            registryProperties.put(StringDecoder.decode(""), String.valueOf(AppUtils.getAppVersionCode()));
            registryProperties.put(StringDecoder.decode(""), channel);
            // The version code is registered both as a string (two lines up) and as a number under
            // separate keys.
            registryProperties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode());
            registryProperties.put(StringDecoder.decode(""), 306);

            // Super properties are attached by the SDK to every event tracked after this call.
            SensorsDataAPI.sharedInstance().registerSuperProperties(registryProperties);
        } catch (Exception e) {

        }

        // The callback returns true, so no event is ever dropped. For two specific event names it
        // acts at most once per day of the year. Example: the stored day defaults to 0; the first
        // matching event on day 45 requests config, schedules a flush 300 ms later and stores 45;
        // later matching events on day 45 do nothing.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(new SensorsDataTrackEventCallBack() {
            @Override
            public boolean onTrackEvent(String eventName, JSONObject eventProperties) {
                if (eventName.equals(StringDecoder.decode(""))
                        || eventName.equals(StringDecoder.decode(""))) {

                    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

                    if (today != MmkvStore.getInt(StringDecoder.decode(""), 0)) {
                        ConfigRequester.getInstance(application).requestConfig();

                        AppExecutors.postWorkerDelayed(() -> {
                            SensorsDataAPI.sharedInstance().flush();
                        }, 300L);

                        MmkvStore.putInteger(StringDecoder.decode(""),
                                Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                    }
                }

                return true;
            }
        });
        // Flushes one second after events with one specific name. A missing name field throws
        // JSONException, which is printed and otherwise ignored.
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            @Override
            public void trackEvent(JSONObject event) {
                try {
                    final String eventName = event.getString(StringDecoder.decode(""));
                    if (eventName.equals(StringDecoder.decode(""))) {
                        AppExecutors.postWorkerDelayed(() -> {
                            SensorsDataAPI.sharedInstance().flush();
                        }, 1000L);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void login() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void identify() {

            }

            @Override
            public void resetAnonymousId() {

            }
        });
        SensorsDataAPI.sharedInstance().enableLog(isLogEnabled);

        // Auto-tracking is turned on before the install event is tracked.
        enableAutoTrack2();

        trackInstallation2();

        //打开ReactNative自动追踪
        SensorsDataAPI.sharedInstance().enableReactNativeAutoTrack();

        //打开全埋点的中的点击图（heatmap)
        SensorsDataAPI.sharedInstance().enableHeatMap();
    }

    /**
     * Converts a fastjson object into an org.json object of allowed values. A null input yields an
     * empty object. Names that fail isValidName are skipped. Accepted values are CharSequence,
     * Number, org.json JSONArray, Boolean or Date; any other value is recorded as an error and
     * left out.
     */
    private static JSONObject convertProperties(com.alibaba.fastjson.JSONObject data) {
        JSONObject properties = new JSONObject();
        if (data == null) {
            return properties;
        }
        for (String key : data.keySet()) {
            if (!isValidName(key)) {
                continue;
            }
            try {
                Object value = data.get(key);
                if (value instanceof CharSequence
                        || value instanceof Number
                        || value instanceof JSONArray
                        || value instanceof Boolean
                        || value instanceof Date) {
                    // One special key allows strings up to 16382 characters; all other keys allow
                    // 8191. For example, a 10000-character string under an ordinary key exceeds
                    // 8191, so an error entry is recorded, and the key is still added to
                    // properties.
                    if (StringDecoder.decode("").equals(key)) {
                        if (value instanceof String && ((String) value).length() > 16382) {
                            data.put(key, ((String) value).substring(0, 16382) + StringDecoder.decode(""));
                            errors.add(new ErrorEntry(key, StringDecoder.decode("") + key + StringDecoder.decode("") + value.toString() + StringDecoder.decode("")));
                        }
                    } else if (value instanceof String && ((String) value).length() > 8191) {
                        data.put(key, ((String) value).substring(0, 8191) + StringDecoder.decode(""));
                        DebugLog.logDebugAuto(StringDecoder.decode("") + key + StringDecoder.decode("") + value.toString() + StringDecoder.decode(""));

                        errors.add(new ErrorEntry(key, StringDecoder.decode("") + key + StringDecoder.decode("") + value.toString() + StringDecoder.decode("")));
                    }
                    properties.put(key, value);
                } else {
                    errors.add(new ErrorEntry(key, StringDecoder.decode("") + key + StringDecoder.decode("") + value.toString() + StringDecoder.decode("")));
                }
            } catch (Exception e) {
                // A null value fails the type test and its toString throws, so it lands here and
                // is recorded with the shorter message.
                errors.add(new ErrorEntry(key, StringDecoder.decode("") + key + StringDecoder.decode("")));
            }
        }
        return properties;
    }

    /**
     * 自定义事件跟踪
     *
     * @param programId     事件Id
     * @param desc        事件描述
     */
    public static void trackEvent2(String programId, String desc) {
        // desc is added only when it is non-empty; the Android SDK level is always added, as a
        // string.
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), programId);
            if (!StringUtils.isEmpty(desc)) {
                properties.put(StringDecoder.decode(""), desc);
            }
            properties.put(StringDecoder.decode(""),
                    String.valueOf(Build.VERSION.SDK_INT));
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(""), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 为 X5 WebView 开启神策数据打通
     *
     * @param webView 被设置的WebView
     */
    public static void showX5WebView(WebView webView) {
        // A null WebView is ignored.
        if (webView != null) {
            SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
        }
    }

    /**
     * 允许采集用户数据
     *
     * @param context
     */
    public static void enableDataCollection(Context context) {
        // Identifies the user with the key from CacheKeyHelper before enabling collection, then
        // fetches the remote super properties.
        SensorsDataAPI.sharedInstance().identify(CacheKeyHelper.getKey(context));
        SensorsDataAPI.sharedInstance().enableDataCollect();
        fetchSuperProperties(context);
    }


    /**
     * 通过JSON 自定义事件跟踪
     *
     * @param eventName
     * @param properties
     */
    public static void track3(String eventName, JSONObject properties) {
        // Events without a name are dropped; null properties are replaced by an empty object.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        properties = properties == null ? new JSONObject() : properties;
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    private static void fetchSuperProperties(Context context) {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }

        ConfigRequester.getInstance(context.getApplicationContext())
                .request(new IResponse<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject data) {
                        // Registers only the converted properties that passed the checks; rejected
                        // ones were added to errors during conversion.
                        JSONObject eventProperties = convertProperties(data);
                        SensorsDataAPI.sharedInstance().registerSuperProperties(eventProperties);

                        // 延时上报收集到的属性错误
                        AppExecutors.postWorkerDelayed(() -> {
                            try {
                                JSONObject properties = new JSONObject();
                                // Sends one event per error entry, reusing one properties object
                                // whose two keys are overwritten for each entry. Because the list
                                // is not cleared, later successful fetches send earlier entries
                                // again.
                                for (ErrorEntry error : errors) {
                                    properties.put(StringDecoder.decode(""), error.getKey());
                                    properties.put(StringDecoder.decode(""), error.getMessage());

                                    SensorsTracker.track3(StringDecoder.decode(""), properties);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, 2 * 1000L);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // On failure nothing is registered and nothing is reported; the error is
                        // only logged.
                        DebugLog.logDebugAuto(StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMsg);
                    }
                });
    }

    /**
     * 追踪激活
     */
    private static void trackInstallation2() {
        // Tracks the install event once initialize has configured the SDK.
        SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decode(""));
    }

    /**
     * 注册公共属性
     *
     * @param eventId 事件Id
     */
    public static void registerSuperProperty(String eventId) {
        try {
            JSONObject eventProperties = new JSONObject();
            // Adds or replaces a single super property holding eventId; other registered super
            // properties stay as they are.
            eventProperties.put(StringDecoder.decode(""), eventId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Auto-tracks app start, app end and screen views. Fragments also count as screen views. Any
     * exception is printed and does not stop initialize.
     */
    private static void enableAutoTrack2() {
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            // 开启 AutoTrack
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
            // 打开 $AppViewScreen 自动追踪 Fragment
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the name and message of one rejected property. It is set once in the constructor and
     * only read afterwards.
     */
    public static class ErrorEntry {
        private String key;
        private String message;

        public ErrorEntry(String key, String message) {
            this.key = key;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public String getKey() {
            return key;
        }
    }
}
