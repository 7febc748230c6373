/*
 * Runs the ad SDK's device activation report and channel attribution, and shares the result
 * through cached fields, shared preferences and callbacks. requestActivate sends an activation
 * report once login, permission and foreground gates are all set, then handleActivateResult stores
 * the result, answers the single pending DeviceActivateCallback, may flush the ad cache and starts
 * ad sources. getPrejudgeNature answers a list of PrejudgeNatureCallbacks from cached values, from
 * requestPrejudgeNature when PrivacyController is active, or from fetchAttribution; both network
 * paths end in dispatchPrejudgeResult. onStateChanged and onLoginStateChanged drive the gate and
 * waiting flags, which all methods share without locking.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.adcore.core.AuditStateManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.AdSourceManager;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationManager;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrejudgeNatureLoader;
import unnamed.InstallReportController;
import unnamed.UserAgentReporter;

/**
 * desc   : 包含激活上报与归因上报
 */
public class DeviceActivateManager {

    /**
     * Makes loadPreferences read stored values only once; later calls only push the channel to the
     * ad params again.
     */
    private boolean initialized = false;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceActivateManager sInstance;

    /**
     * 自然渠道
     */
    private boolean natureChannel;

    /**
     * 活动渠道
     */
    private String activityChannel;

    /**
     * 判决结果，可能为null，初始值为null
     */
    public Boolean natureChannelOverride;

    /**
     * Loaded from preferences and overwritten by every saveAttribution; returned to callers in
     * cached prejudge answers.
     */
    public int attributionType;

    /**
     * saveAttribution compares the old value with the new one, and a change from false to true
     * reloads the ad config.
     */
    public boolean attributionSuccess;

    /**
     * Holds the channel, nature flag, type, success flag, optional override and activated flag,
     * under keys that StringDecoder returns.
     */
    private SharePrefenceUtils prefs;

    /**
     * The last parsed activation response from requestActivate, null until one arrives.
     * sendCustomEvent filters events with its customizeCodeList, and requestAttribution hands it
     * out directly once attribution time is set.
     */
    private DeviceActivateBean activateBean;

    /**
     * Only one slot: a second requestAttribution before the first completes replaces the earlier
     * callback. It is set to null after each notification, so each callback runs at most once.
     */
    private DeviceActivateCallback pendingCallback;

    /**
     * Posts the staggered request from scheduleMidnightCheck on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Bucket from 0 to 9 taken from the Android ID hash, computed lazily. Zero also means not yet
     * computed, so a device whose bucket is 0 recomputes it each time and gets the same value.
     */
    private int androidIdBucket;

    /**
     * requestActivate runs only when activateReady, permissionGranted and appForeground are all
     * true. activateReady is set by a login, permissionGranted by the constructor check or state 1
     * or 2, and appForeground by state 3 or 4.
     */
    private boolean activateReady = false;
    private boolean permissionGranted = false;
    private boolean appForeground = false;
    /**
     * True while an activation request is in flight, so requestActivate does not start a second
     * one. handleActivateResult and the error listener clear it.
     */
    private boolean activating;
    /**
     * Blocks a second delayed post in the midnight window until runDelayedRequest clears it.
     */
    private boolean retryScheduled;
    /**
     * Set when a prejudge caller had to be queued. onStateChanged and onLoginStateChanged check it
     * to resume the request, and dispatchPrejudgeResult clears it.
     */
    private boolean waitingForLogin;
    /**
     * In-flight guards: requestingPrejudge covers requestPrejudgeNature and requestingActivate
     * covers fetchAttribution, separate from activating, which covers requestActivate.
     */
    private boolean requestingPrejudge;
    private boolean requestingActivate;
    /**
     * Set by a logged-out event and never cleared in this class. From then on, prejudge and
     * attribution requests get code -2 at once.
     */
    private boolean prejudgeBlocked;
    /**
     * Together with lastAttributionTime, this makes requestActivate skip once activation has
     * succeeded earlier the same calendar day.
     */
    private boolean attributionTimeSet;

    /**
     * 上报用户行为数据错误次数
     */
    private int natureRetryCount = 0;

    /**
     * 上报用户设备信息错误次数
     */
    private int prejudgeRetryCount = 0;

    /**
     * 上报用户设备信息错误次数
     */
    private int activateRetryCount = 0;

    /**
     * A copy-on-write list, so dispatchPrejudgeResult can iterate it while other callers add to
     * it. Duplicates are kept, so a callback added twice is called twice.
     */
    private List<PrejudgeNatureCallback> pendingPrejudgeCallbacks;
    private long lastAttributionTime;

    /**
     * SceneAdSdk must already hold the Application, because both the permission check and the
     * preferences use it.
     */
    private DeviceActivateManager()
    {
        // If the permission is already granted here, no later state 1 or 2 event is needed to open
        // that gate.
        if (ContextCompat.checkSelfPermission(SceneAdSdk.getApplication(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)
        {
            permissionGranted = true;
        }
        prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
        pendingPrejudgeCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Must follow the prefs assignment, because loadPreferences reads from it.
        loadPreferences();
    }

/**
 * Lazy singleton with double-checked locking on the class object.
 */
public     static DeviceActivateManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (DeviceActivateManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new DeviceActivateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * States 1 and 2 open the permission gate, and states 3 and 4 open the foreground gate. Each
     * gate acts only on its first opening, and other values are ignored.
     */
    private void onStateChanged(int state)
    {
        if (state == 1 || state == 2)
        {
            if (!permissionGranted)
            {
                permissionGranted = true;
                requestActivate();
            }
        }
        else if ((state == 3 || state == 4) && !appForeground)
        {
            appForeground = true;
            // A prejudge queued while in the background is resumed now: the user-agent prejudge if
            // privacy mode is active, otherwise fetchAttribution once login is ready.
            if (waitingForLogin)
            {
                if (PrivacyController.getInstance().isActive())
                {
                    requestPrejudgeNature();
                }
                else if (activateReady)
                {
                    fetchAttribution();
                }
            }
            requestActivate();
        }
    }

/**
 * Moves the state change onto the UI thread, so the gate flags and the requests they trigger start
 * from there.
 */
public     void requestActivateOnUiThread(int state)
    {
        ThreadUtils.runInUIThread(() -> onStateChanged(state) );
    }

/**
 * Apart from the retry, each return leaves pendingCallback untouched, so a waiting
 * requestAttribution caller gets no answer until a later call gets through.
 */
public     void requestActivate()
    {
        LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode(""));
        if (SceneAdSdk.getAdParams() != null && !SceneAdSdk.getAdParams().isEnableInnerAttribution())
        {
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        if (activating)
        {
            return;
        }
        // Once a success is recorded, further calls that day return at once. On a new day the flag
        // is cleared and the gates are checked again.
        if (attributionTimeSet && isSameDay(System.currentTimeMillis(), lastAttributionTime))
        {
            return;
        }
        attributionTimeSet = false;
        if (activateReady && permissionGranted && appForeground)
        {
            activating = true;
            InstallReportController controller = new InstallReportController(SceneAdSdk.getApplication().getApplicationContext());
            controller.reportDeviceInfo(new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response)
                {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + response);
                    activateBean = JSON.parseObject(response.toString(), DeviceActivateBean.class);
                    // Code 200 marks a server success; callers tell this apart from -1 (no
                    // network), -2 (blocked) and 500 (failed after retry).
                    activateBean.code = 200;
                    logAttribution(StringDecoder.decode(""), activateBean.activityChannel, activateBean.isNatureChannel, activateBean.attributionType, activateBean.isAttributionSuccess);
                    // A custom attribution controller may supply a nature override; each of its
                    // outcomes, and the path without a controller, ends in handleActivateResult.
                    if (SceneAdSdk.getAdParams() != null && SceneAdSdk.getAdParams().getCustomAttributionController() != null)
                    {
                        SceneAdSdk.getAdParams().getCustomAttributionController().requestPrejudge(activateBean, new PrejudgeNatureLoader.PrejudgeCallback()
                        {
                            @Override
                            public void onAttributionSuccess(Boolean isNature)
                            {
                                handleActivateResult(activateBean, isNature);
                            }

                            @Override
                            public void onAttributionFailed()
                            {
                                handleActivateResult(activateBean, null);
                            }
                        });
                    }
                    else
                    {
                        handleActivateResult(activateBean, null);
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                    logErrorEvent(StringDecoder.decode(""), error.getMessage());
                    activating = false;
                    // activateRetryCount is never reset, so only one automatic retry happens per
                    // process. After the second failure a waiting callback gets code 500; with no
                    // callback the failure only clears activating.
                    if (activateRetryCount == 0)
                    {
                        activateRetryCount++;
                        LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode(""));
                        requestActivate();
                    }
                    else if (pendingCallback != null)
                    {
                        DeviceActivateBean fallback = new DeviceActivateBean();
                        fallback.code = 500;
                        pendingCallback.onActivate(fallback);
                        pendingCallback = null;
                    }
                }
            });
        }
    }

    /**
     * Records the time first, so a callback that calls requestAttribution gets the stored bean
     * straight away instead of starting another request.
     */
    private void handleActivateResult(DeviceActivateBean result, Boolean override)
    {
        DeviceActivateManager.getInstance().recordAttributionTime();
        AppOperationManager.getInstance().onActivateResult(result);
        // This path always persists the result, while the prejudge paths persist only non-nature
        // results.
        saveAttribution(result.activityChannel, result.isNatureChannel, result.attributionType, result.isAttributionSuccess, true, override);
        // Sets the persisted activated flag that wasActivated reads.
        markActivated();
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null && result.secondaryAttribution != null)
        {
            userService.saveUserSecondAttributionTime(result.secondaryAttribution.reCallTime);
        }
        if (pendingCallback != null)
        {
            pendingCallback.onActivate(result);
            pendingCallback = null;
        }
        activating = false;
        // The override decides when present. Example: override false flushes; override true does
        // not, even if the response says non-nature. Without an override, the response's
        // isNatureChannel decides.
        if (override != null)
        {
            if (!override)
            {
                SceneAdSdk.flushAdCache();
            }
        }
        else if (!result.isNatureChannel)
        {
            SceneAdSdk.flushAdCache();
        }
        // Passes the response status on to the audit state.
        AuditStateManager.getInstance().onAuditResult(result.status);
        checkInnerAttribution();
        // Runs after saveAttribution, so isNatureChannel inside it already reflects this response
        // and override.
        reportActivation();
    }

/**
 * A login opens the activateReady gate and resumes a queued prejudge when the app is already in
 * the foreground. A logout blocks later prejudges and answers every pending prejudge and
 * activation callback with -2.
 */
public     void onLoginStateChanged(boolean loggedIn)
    {
        if (loggedIn)
        {
            activateReady = true;
            if (waitingForLogin && appForeground)
            {
                fetchAttribution();
            }
            requestActivate();
        }
        else
        {
            prejudgeBlocked = true;
            PrejudgeNatureBean blocked = new PrejudgeNatureBean();
            blocked.code = -2;
            dispatchPrejudgeResult(blocked);
            DeviceActivateBean fallback = new DeviceActivateBean();
            fallback.code = -2;
            if (pendingCallback != null)
            {
                pendingCallback.onActivate(fallback);
                pendingCallback = null;
            }
        }
    }

/**
 * Null until the first successful activation response in this process.
 */
public     DeviceActivateBean getActivateBean()
    {
        return activateBean;
    }

/**
 * Filters by the activation response. Example: with customizeCodeList ["5","7"], event 7 is
 * reported and event 6 is dropped; with no response or an empty list, every event is reported.
 */
public     void sendCustomEvent(int eventCode, String message)
    {
        Application application = SceneAdSdk.getApplication();
        if (application == null)
        {
            return;
        }
        // 激活结果为空、或者激活结果中没有任何可上报code，则不过滤
        boolean noHintCode = activateBean == null || activateBean.customizeCodeList == null || activateBean.customizeCodeList.isEmpty();
        if (noHintCode)
        {
            // do nothing
        }
        else if (!activateBean.customizeCodeList.contains(String.valueOf(eventCode)))
        {
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + eventCode + StringDecoder.decode(""));
            return;
        }
        UserAgentReporter userAgentReporter = new UserAgentReporter(application);
        userAgentReporter.reportError(eventCode, message);

    }

/**
 * Checks in this order: inner attribution disabled, cached channel, network, privacy mode,
 * blocked, then login and foreground readiness. When inner attribution is disabled, the callback
 * is never invoked.
 */
public     void getPrejudgeNature(PrejudgeNatureCallback callback, boolean refresh)
    {
        if (SceneAdSdk.getAdParams() != null && !SceneAdSdk.getAdParams().isEnableInnerAttribution())
        {
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // A non-empty channel loaded from preferences or saved earlier answers at once with code
        // 200, unless refresh is requested.
        if (!refresh && !TextUtils.isEmpty(activityChannel))
        {
            PrejudgeNatureBean cached = new PrejudgeNatureBean();
            cached.code = 200;
            cached.activityChannel = activityChannel;
            cached.isNatureChannel = natureChannel;
            cached.attributionType = attributionType;
            cached.isAttributionSuccess = attributionSuccess;
            callback.onPrejudge(cached);
            return;
        }
        if (!Machine.isNetworkOK(SceneAdSdk.getApplication().getApplicationContext()))
        {
            PrejudgeNatureBean error = new PrejudgeNatureBean();
            error.code = -1;
            callback.onPrejudge(error);
            return;
        }
        // In privacy mode the callback is queued, and the user-agent prejudge starts now if in the
        // foreground, or later from onStateChanged.
        if (PrivacyController.getInstance().isActive())
        {
            addPendingCallback(callback);
            if (appForeground)
            {
                requestPrejudgeNature();
            }
            else
            {
                waitingForLogin = true;
            }
        }
        else if (prejudgeBlocked)
        {
            PrejudgeNatureBean blocked = new PrejudgeNatureBean();
            blocked.code = -2;
            callback.onPrejudge(blocked);
        }
        else
        {
            addPendingCallback(callback);
            IUserService userService;
            // Both gates open: fetch now. Otherwise the callback stays queued until onStateChanged
            // or onLoginStateChanged resume it; the login started below has empty listeners and
            // answers no one itself.
            if (activateReady && appForeground)
            {
                fetchAttribution();
            }
            else
            {
                waitingForLogin = true;
                if (!activateReady)
                {
                    userService = ModuleService.getService(IUserService.class);
                    userService.loginByAdHead(new Response.Listener<WxUserLoginResult>()
                    {
                        @Override
                        public void onResponse(WxUserLoginResult response)
                        {

                        }
                    }, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                        }
                    });
                }
            }
        }
    }

/**
 * Marks now as the last successful attribution, which requestActivate, scheduleMidnightCheck and
 * requestAttribution check.
 */
public     void recordAttributionTime()
    {
        attributionTimeSet = true;
        lastAttributionTime = System.currentTimeMillis();
    }

    /**
     * The nature flag defaults to true when nothing is stored. The override is set only if its key
     * exists, so it stays null on a fresh install.
     */
    public void loadPreferences()
    {
        if (!initialized)
        {
            String channel = prefs.getString(StringDecoder.decode(""));
            boolean nature = prefs.getBoolean(StringDecoder.decode(""), true);
            activityChannel = channel;
            natureChannel = nature;
            attributionType = prefs.getInt(StringDecoder.decode(""));
            attributionSuccess = prefs.getBoolean(StringDecoder.decode(""));
            // 判决结果，有可能没有值
            if (prefs.contains(StringDecoder.decode("")))
            {
                natureChannelOverride = prefs.getBoolean(StringDecoder.decode(""));
            }
            initialized = true;
        }
        // Runs on every call, even after initialisation, so ad params created later still get the
        // stored channel.
        if (!TextUtils.isEmpty(activityChannel) && SceneAdSdk.getAdParams() != null)
        {
            SceneAdSdk.getAdParams().setActivityChannel(activityChannel);
        }
    }

/**
 * Example: stored override false with natureChannel true returns false.
 */
public     boolean isNatureChannel()
    {
        // 判决结果为空，则以请求结果为准
        if (natureChannelOverride != null)
        {
            return natureChannelOverride;
        }
        return natureChannel;
    }

public     String getActivityChannel()
    {
        return activityChannel;
    }

/**
 * False until markActivated has written the flag after a successful activation.
 */
public     boolean wasActivated()
    {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

/**
 * Example: bucket 7 at 00:03 gives a delay of (7-3)*60000 = 240000 ms, so the request runs near
 * 00:07. At 00:09 the delay is negative and becomes 0. Outside 00:00–00:10, requestActivate runs
 * at once.
 */
public     void scheduleMidnightCheck()
    {
        if (attributionTimeSet && isSameDay(System.currentTimeMillis(), lastAttributionTime))
        {
            return;
        }
        // 0点0~10分内按设备分散延迟归因请求
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0)
        {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (minute <= 10)
            {
                if (retryScheduled)
                {
                    LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
                if (androidIdBucket == 0)
                {
                    androidIdBucket = Machine.getAndroidId(SceneAdSdk.getApplication()).hashCode();
                    // The remainder of a negative hash is negative, so abs keeps the bucket in
                    // 0–9. Example: a hash ending so that % 10 is -3 gives bucket 3.
                    androidIdBucket = Math.abs(androidIdBucket % 10);
                }
                // The second is used only in the log line; the delay counts whole minutes.
                int second = Calendar.getInstance().get(Calendar.SECOND);
                long delay = (androidIdBucket - minute) * 60L * 1000 ;
                if (delay < 0)
                {
                    delay = 0;
                }
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + minute + StringDecoder.decode("") + second);
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + delay);
                mainHandler.postDelayed(() -> runDelayedRequest() , delay);
                retryScheduled = true;
                return;
            }
        }
        requestActivate();
    }

/**
 * attributionTimeSet is cleared only by requestActivate on a new day, so the bean returned here
 * may come from an earlier day.
 */
public     void requestAttribution(int state, DeviceActivateCallback callback)
    {
        if (attributionTimeSet)
        {
            callback.onActivate(activateBean);
        }
        else if (!Machine.isNetworkOK(SceneAdSdk.getApplication().getApplicationContext()))
        {
            DeviceActivateBean error = new DeviceActivateBean();
            error.code = -1;
            callback.onActivate(error);
        }
        else if (prejudgeBlocked)
        {
            DeviceActivateBean blocked = new DeviceActivateBean();
            blocked.code = -2;
            callback.onActivate(blocked);
        }
        else
        {
            // Stores the callback before the state change, because a request started from
            // onStateChanged answers through pendingCallback.
            pendingCallback = callback;
            requestActivateOnUiThread(state);
        }
    }

    private void markActivated()
    {
        prefs.putBoolean(StringDecoder.decode(""), true);
    }

    /**
     * Initialises all ad sources only for a non-nature result, as judged by isNatureChannel with
     * its override.
     */
    private void reportActivation()
    {
        if (isNatureChannel())
        {
            return;
        }
        if (SceneAdSdk.getAdParams() != null)
        {
            AdSourceManager manager = AdSourceManager.getOrCreateInstance(SceneAdSdk.getAdParams());
            manager.initAllSources();
        }
    }

    /**
     * Clears the flag before requesting, so a later midnight check can schedule again if this
     * request is skipped or fails.
     */
    private void runDelayedRequest()
    {
        retryScheduled = false;
        requestActivate();
    }

    /**
     * Builds one statistics event with the status, a fixed field, the channel, the nature flag,
     * the type and the result. A JSONException is only printed, and the event is still sent with
     * the fields put so far.
     */
    private void logAttribution(String status, String channelType, boolean naturalChannel, int techType, boolean result)
    {
        JSONObject logJson = new JSONObject();
        try
        {
            logJson.put(StringDecoder.decode(""), status);
            logJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
            logJson.put(StringDecoder.decode(""), channelType);
            logJson.put(StringDecoder.decode(""), naturalChannel);
            logJson.put(StringDecoder.decode(""), techType);
            logJson.put(StringDecoder.decode(""), result);
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + logJson.toString());
        StatisticsManager.getInstance(SceneAdSdk.getApplication()).trackJson(StringDecoder.decode(""), logJson);
    }

    private void logErrorEvent(String status, String message)
    {
        JSONObject logJson = new JSONObject();
        try
        {
            logJson.put(StringDecoder.decode(""), status);
            String safeMessage = message;
            // A null message is replaced so the event always carries the message field.
            if (message == null)
            {
                safeMessage = StringDecoder.decode("");
            }
            logJson.put(StringDecoder.decode(""), safeMessage);
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + logJson.toString());
        StatisticsManager.getInstance(SceneAdSdk.getApplication()).trackJson(StringDecoder.decode(""), logJson);
    }

    /**
     * Formats both timestamps with a pattern supplied by StringDecoder and compares the strings,
     * using the default locale and time zone. A new formatter is made on each call.
     */
    private boolean isSameDay(long first, long second)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
        String firstDay = formatter.format(first);
        String secondDay = formatter.format(second);
        return firstDay.equals(secondDay);
    }

    private void checkInnerAttribution()
    {
        if (isNatureChannel())
        {
            return;
        }
        if (!SceneAdSdk.isMainPackageProcess(SceneAdSdk.getApplication()))
        {
        }
    }

    /**
     * Sends the same device report as requestActivate, but answers queued prejudge callbacks
     * instead of pendingCallback. Only one such request runs at a time.
     */
    private void fetchAttribution()
    {
        if (requestingActivate)
        {
            return;
        }
        requestingActivate = true;
        InstallReportController controller = new InstallReportController(SceneAdSdk.getApplication().getApplicationContext());
        controller.reportDeviceInfo(new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + response);
                DeviceActivateBean result = JSON.parseObject(response.toString(), DeviceActivateBean.class);
                result.code = 200;
                String channel = result.activityChannel;
                boolean nature = result.isNatureChannel;
                logAttribution(StringDecoder.decode(""), channel, nature, result.attributionType, result.isAttributionSuccess);
                if (SceneAdSdk.getAdParams() != null && SceneAdSdk.getAdParams().getCustomAttributionController() != null)
                {
                    SceneAdSdk.getAdParams().getCustomAttributionController().requestPrejudge(result, new PrejudgeNatureLoader.PrejudgeCallback()
                    {
                        @Override
                        public void onAttributionSuccess(Boolean isNature)
                        {
                            handleActivateResultDirect(result, isNature);
                        }

                        @Override
                        public void onAttributionFailed()
                        {
                            handleActivateResultDirect(result, null);
                        }
                    });
                }
                else
                {
                    handleActivateResultDirect(result, null);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String message = error.getMessage();
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + message);
                logErrorEvent(StringDecoder.decode(""), error.getMessage());
                // prejudgeRetryCount is never reset, so one retry per process. After the second
                // failure every queued callback gets code 500.
                if (prejudgeRetryCount == 0)
                {
                    prejudgeRetryCount++;
                    LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode(""));
                    // Must be cleared before the recursive call, or the in-flight guard would
                    // return at once and no retry would be sent.
                    requestingActivate = false;
                    fetchAttribution();
                }
                else
                {
                    PrejudgeNatureBean fallback = new PrejudgeNatureBean();
                    fallback.code = 500;
                    dispatchPrejudgeResult(fallback);
                    requestingActivate = false;
                }
            }
        });
    }

    /**
     * Unlike handleActivateResult, this records no attribution time, does not notify
     * pendingCallback, and persists only non-nature results. The bean is dispatched as a
     * PrejudgeNatureBean.
     */
    private void handleActivateResultDirect(DeviceActivateBean result, Boolean override)
    {
        AppOperationManager.getInstance().onActivateResult(result);
        markActivated();
        saveAttribution(result.activityChannel, result.isNatureChannel, result.attributionType, result.isAttributionSuccess, !result.isNatureChannel, override);
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null && result.secondaryAttribution != null)
        {
            userService.saveUserSecondAttributionTime(result.secondaryAttribution.reCallTime);
        }
        dispatchPrejudgeResult(result);
        requestingActivate = false;
    }

    /**
     * Null callbacks are ignored. Duplicates are not filtered.
     */
    private void addPendingCallback(PrejudgeNatureCallback callback)
    {
        if (callback == null)
        {
            return;
        }
        if (pendingPrejudgeCallbacks == null)
        {
            pendingPrejudgeCallbacks = new java.util.ArrayList<>();
        }
        pendingPrejudgeCallbacks.add(callback);
    }

    /**
     * Clears waitingForLogin. In default privacy mode, a successful non-nature result turns
     * privacy mode off before the callbacks run, so they see the new mode. The list is emptied
     * after one pass, so each queued callback is answered once.
     */
    private void dispatchPrejudgeResult(PrejudgeNatureBean result)
    {
        waitingForLogin = false;
        if (PrivacyController.getInstance().isDefaultPrivacyMode() && result.code == 200 && !result.isNature())
        {
            PrivacyController.getInstance().setActive(false, true);
        }
        if (pendingPrejudgeCallbacks != null)
        {
            for (PrejudgeNatureCallback pendingCallback : pendingPrejudgeCallbacks)
            {
                pendingCallback.onPrejudge(result);
            }
            pendingPrejudgeCallbacks.clear();
        }
    }

    /**
     * Uploads the user agent and answers queued prejudge callbacks. After one retry tracked by
     * natureRetryCount, which is never reset, a second failure dispatches code 500.
     */
    private void requestPrejudgeNature()
    {
        if (requestingPrejudge)
        {
            return;
        }
        requestingPrejudge = true;
        UserAgentReporter reporter = new UserAgentReporter(SceneAdSdk.getApplication().getApplicationContext());
        reporter.uploadUserAgent(new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + response);
                PrejudgeNatureBean result = JSON.parseObject(response.toString(), PrejudgeNatureBean.class);
                result.code = 200;
                String channel = result.activityChannel;
                boolean nature = result.isNatureChannel;
                logAttribution(StringDecoder.decode(""), channel, nature, result.attributionType, result.isAttributionSuccess);
                if (SceneAdSdk.getAdParams() != null && SceneAdSdk.getAdParams().getCustomAttributionController() != null)
                {
                    SceneAdSdk.getAdParams().getCustomAttributionController().requestPrejudge(result, new PrejudgeNatureLoader.PrejudgeCallback()
                    {
                        @Override
                        public void onAttributionSuccess(Boolean isNature)
                        {
                            handlePrejudgeSuccess(result, isNature);
                        }

                        @Override
                        public void onAttributionFailed()
                        {
                            handlePrejudgeSuccess(result, null);
                        }
                    });
                }
                else
                {
                    handlePrejudgeSuccess(result, null);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                logErrorEvent(StringDecoder.decode(""), error.getMessage());
                if (natureRetryCount == 0)
                {
                    natureRetryCount++;
                    LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode(""));
                    // Cleared before the recursive call, for the same reason as in
                    // fetchAttribution.
                    requestingPrejudge = false;
                    requestPrejudgeNature();
                }
                else
                {
                    PrejudgeNatureBean fallback = new PrejudgeNatureBean();
                    fallback.code = 500;
                    dispatchPrejudgeResult(fallback);
                    requestingPrejudge = false;
                }
            }
        });
    }

    /**
     * Persists only non-nature results and does not mark the device activated; the in-memory
     * fields are updated in both cases.
     */
    private void handlePrejudgeSuccess(PrejudgeNatureBean result, Boolean override)
    {
        saveAttribution(result.activityChannel, result.isNatureChannel, result.attributionType, result.isAttributionSuccess, !result.isNatureChannel, override);
        dispatchPrejudgeResult(result);
        requestingPrejudge = false;
    }

    /**
     * Always updates the in-memory fields, and writes to preferences only when write is true.
     */
    private void saveAttribution(String channel, boolean nature, int type, boolean success, boolean write, Boolean override)
    {
        activityChannel = channel;
        natureChannel = nature;
        attributionType = type;
        // Example: stored false and new true reloads the ad config; true to true, or true to
        // false, does not.
        if (!attributionSuccess && success)
        {
            AdConfigManager.getInstance().reload();
        }
        attributionSuccess = success;
        // A null override clears the in-memory value but leaves any stored one, which
        // loadPreferences reads back on the next start.
        natureChannelOverride = override;
        if (!TextUtils.isEmpty(channel) && SceneAdSdk.getAdParams() != null)
        {
            SceneAdSdk.getAdParams().setActivityChannel(channel);
        }
        if (write)
        {
            // An empty channel is not written, so the last stored channel survives; the other
            // fields are always written.
            if (!TextUtils.isEmpty(channel))
            {
                prefs.putString(StringDecoder.decode(""), channel);
            }
            prefs.putBoolean(StringDecoder.decode(""), nature);
            prefs.putInt(StringDecoder.decode(""), type);
            prefs.putBoolean(StringDecoder.decode(""), success);
            if (override != null)
            {
                prefs.putBoolean(StringDecoder.decode(""), override);
            }
        }
    }
}
