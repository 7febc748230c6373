/*
 * Acts as the static entry point of an ad SDK: it keeps the Application, the caller's
 * SceneAdParams and the device-id holder in static fields, and most other methods read those
 * fields. The host calls preInit first, then initAdSdk, in the Application's main thread.
 * initAdSdk sets up config, risk control, ad-source keys and caches, then moves network-dependent
 * work into initDeferred on a worker thread. Login and the cn.shuzilm id lookup run asynchronously
 * and both report to shumengLatch, so that a cdid upload runs only after both have finished or a
 * wait times out. A second latch, released on login success, holds back throttled plugin
 * initialisation. Calls made before initialisation are refused, logged, cached (the activity
 * channel) or allowed only in test mode, depending on the method.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.obraren.sceneadsdk.adcore.ad.controller.AdReportManager;
import com.obraren.sceneadsdk.adcore.ad.loader.AdPreloader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.adcore.config.ConfigManager;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;
import com.obraren.sceneadsdk.adcore.global.IProcess;
import com.obraren.sceneadsdk.adcore.utils.install.InstallTimeUtils;
import com.obraren.sceneadsdk.adcore.utils.common.IdCountdownLatch;
import com.obraren.sceneadsdk.base.BaseApplicationProxy;
import com.obraren.sceneadsdk.base.beans.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.base.beans.ali.IAliCallback;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogManagement;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.SecureVerifier;
import com.obraren.sceneadsdk.base.net.imageLoader.ImageOptionUtils;
import com.obraren.sceneadsdk.base.sdk.SceneStatusUtils;
import com.obraren.sceneadsdk.base.services.IAliLoginService;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.IWeChatService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.CommonCachedExecutors;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.wx.IWxLoginCallback;
import com.obraren.sceneadsdk.debug.ADLogPageDebug;
import com.obraren.sceneadsdk.debug.DebugPanel;
import com.obraren.sceneadsdk.debug.DebugPrefs;
import com.obraren.sceneadsdk.debug.check.DebugChecker;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateCallback;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureCallback;
import com.obraren.sceneadsdk.deviceActivate.PrivacyController;
import com.obraren.sceneadsdk.deviceActivate.operation.OperationCallback;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationManager;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementListener;
import com.obraren.sceneadsdk.sensorsdata.EventTracker;
import com.obraren.sceneadsdk.sensorsdata.SensorsLifecycleCallbacks;
import com.obraren.sceneadsdk.sensorsdata.StatisticsDataAUtils;
import com.obraren.sceneadsdk.standard.PermissionRequester;
import com.obraren.sceneadsdk.standard.StandardDialogManager;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdCacheConfig;
import unnamed.AdSourceIdConfigManager;
import unnamed.AdTimerLogger;
import unnamed.ChannelReader;
import unnamed.DataEvent;
import unnamed.DebugFlag;
import unnamed.DeviceIdManager;
import unnamed.GameInitializer;
import unnamed.InstallStatsManager;
import unnamed.KeyValuePair;
import unnamed.OaidManager;
import unnamed.PluginLoader;
import unnamed.ResultCallback2;
import unnamed.StringEvent;
import unnamed.StringResolver;

public class SceneAdSdk {

    /**
     * Set by preInit, initCoreSdk or initAdSdk; getApplication falls back to Utils.getApp() while
     * this is still null.
     */
    private static Application application;
    private static IWxLoginCallback wxLoginCallback;
    private static IWxCallback wxCallback;
    /**
     * Cached the first time a non-empty name is resolved, so later calls skip the lookup and
     * ignore their context argument.
     */
    private static String currentProcessName;
    /**
     * Created lazily in initAdSdk; the login success path and the OAID callback check it for null
     * because either can run before it exists.
     */
    private static AidRiskController sdkStarter;
    private static String customUserKey;
    /**
     * Only read through isStatusFlag; nothing in this class assigns it, so it keeps its default
     * false.
     */
    private static boolean statusFlag;

    /**
     * Holds the caller's parameters; many getters below return defaults while it is null, but
     * several methods (getWxAppId, getUserIdentify, initOaid, initImei) dereference it directly
     * and need preInit or initAdSdk to have run.
     */
    private static SceneAdParams adParams;
    private static AdCorePlaceholder extraProvider;
    /**
     * Single shared instance: the set...ToInfo methods change it in place and return the same
     * object, so callers can chain setters or keep a reference and later see updates.
     */
    private static MdidInfo mdidInfo = new MdidInfo();
    /**
     * Passes the JSON description straight to LaunchHelper; openWebLaunch builds such a JSON
     * itself and uses the same path.
     */
    public static void startLaunchActivity(Context context, String json) {
        LaunchHelper.handleLaunch(context, json);
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private SceneAdSdk(){}

    /**
     * 更新cdid到info对象中
     *
     * @param cdid 要更新的cdid
     * @return mdidInfo对象
     */
    public static MdidInfo setCdidToInfo(String cdid) {
        // Called from the cn.shuzilm callback with either the returned id or null; a null here
        // makes the cdid upload step skip the server update.
        mdidInfo.setCdid(cdid);
        return mdidInfo;
    }

    /**
     * 更新oaid到info对象中
     *
     * @param oaid 要更新的oaid
     * @return mdidInfo对象
     */
    public static MdidInfo setOaidToInfo(String oaid) {
        mdidInfo.setOaid(oaid);
        return mdidInfo;
    }

    /**
     * 更新deviceId到info对象中
     *
     * @param deviceid 要更新的deviceId
     * @return mdidInfo对象
     */
    public static MdidInfo setDeviceIdToInfo(String deviceid) {
        mdidInfo.setDeviceid(deviceid);
        return mdidInfo;
    }

    /**
     * 获取mdid相关对象
     */
    public static MdidInfo getMdidInfo() {
        return mdidInfo;
    }

    /**
     * Falls back to the Android ID whenever no device id has been stored, so a null or empty value
     * gives the same result as never setting one.
     */
    public static String getDeviceId(Context context) {
        String deviceid = getMdidInfo().getDeviceid();
        return TextUtils.isEmpty(deviceid) ? Machine.getAndroidId(context) : deviceid;
    }

    public static String getWxAppId() {
        return adParams.getWxAppId();
    }

    /**
     * 初始化数盟SDK并获取cdid
     */
    private static void initShuMengId(final Application application, final SceneAdParams params) {
        // An empty app key stops the lookup at once: the listener gets (false, null) and neither
        // the latch arrival nor the 20-second watcher below is started.
        String smid = params.getShuMengAppKey();
        // Captured into a final local so the anonymous callback and the watcher runnable share the
        // same latch instance.
        final IdCountdownLatch oCountDownLatch = shumengLatch;
        if(TextUtils.isEmpty(smid)) {
            final ResultCallback2 listener = params.getShumengInitListener();
            if(listener != null) {
                listener.onResult(false, null);
            }
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        // The previously uploaded cdid is read before the lookup starts; the watcher compares the
        // new id against this snapshot, not against a value read later.
        final String sp_ckid = new SharePrefenceUtils(application, StringDecoder.decode(""))
                .getString(StringDecoder.decode(""));
        Main.init(application, smid);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        Main.getQueryID(application, params.getActivityChannel(), null, 1, new Listener() {
            @Override
            public void handler(String id) {
                // An id counts as valid only if, after trimming, it holds at least one character
                // other than '0'. For example "0000" is rejected and the cdid is cleared, while
                // "00a1" is accepted at its first non-zero character.
                boolean init = false;
                if (!TextUtils.isEmpty(id)) {
                    char[] ids = id.trim().toCharArray();
                    for (char cId : ids) {
                        if (cId != '0') {
                            init = true;
                            break;
                        }
                    }
                }
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + id);
                if (!init) {
                    LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
                    SceneAdSdk.setCdidToInfo(null);
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    SceneAdSdk.setCdidToInfo(id);
                    // 初始化统计上报
                    StatisticsManager.getInstance(application).startStatPackage();
                }
                // 数据初始化完毕，放开闸门
                oCountDownLatch.markArrived(2);
                // The listener is reported after the latch arrival, so a caller reacting to it
                // cannot delay the watcher thread.
                final ResultCallback2 listener = params.getShumengInitListener();
                if(listener != null) {
                    listener.onResult(init, SceneAdSdk.getMdidInfo().getCdid());
                }
            }
        });
        // 若20秒没有返回cdid则判定闸门为异常，开启闸门
        CommonCachedExecutors.runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits for both arrivals, login (1) and this lookup (2); login failure never
                    // marks its arrival, so in that case only the 20-second timeout ends the wait.
                    oCountDownLatch.await(20L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // 闸门开启后，判定当前sdk设备数据状态，决定是否需要同步更新用户CDID
                if (mdidInfo == null || TextUtils.isEmpty(mdidInfo.getCdid())) {
                    LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    // The upload is done only when the new cdid differs from the stored snapshot,
                    // e.g. stored "abc" and new "abc" skips the request.
                    final String newCookId = mdidInfo.getCdid();
                    if (!newCookId.equals(sp_ckid)) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        ModuleService.getService(IUserService.class).updateUserCdid(newCookId, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The local copy is written only after the server accepts it; on a
                                // network error the old value stays, so the next start sees a
                                // difference again and retries.
                                new SharePrefenceUtils(application, StringDecoder.decode(""))
                                        .putString(StringDecoder.decode(""), newCookId);
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.logi(StringDecoder.decode(""),
                                        StringDecoder.decode("") + error.networkResponse);
                            }
                        });
                    } else {
                        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }
        });
    }

    public static boolean isStatusFlag() {
        return statusFlag;
    }

    /**
     * Returns false before any parameters are set, which keeps debug-only checks off during early
     * startup.
     */
    public static boolean isDebug() {
        if (adParams == null) {
            return false;
        }
        return adParams.isDebug();
    }

    /**
     * Returns an empty string rather than null before parameters are set.
     */
    public static String getActivityChannel() {
        if (adParams != null) {
            return adParams.getActivityChannel();
        } else {
            return "";
        }
    }

    /**
     * Only the last channel set before initialisation is kept; initAdSdk replays it through
     * applyPendingChannel once sdkInitialized is true.
     */
    public static void setActivityChannel(String channel) {
        // 未初始化时先缓存渠道，初始化完成后再设置
        if (!sdkInitialized) {
            pendingChannel = channel;
            return;
        }
        checkInitialized();
        // An empty channel is ignored after initialisation, so it can neither clear the stored
        // channel nor trigger a report.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if (adParams != null) {
            adParams.setActivityChannel(channel);
        }
        // Each accepted channel is also sent to AdReportManager, so setting the same channel twice
        // reports it twice.
        AdReportManager.getInstance(application).reportEvent(channel);
    }

    public static String getCurrentProcessName() {
        return getCurProcessName(application);
    }

    /**
     * Only the first call resolves the name; later calls return the cached value whatever context
     * they pass.
     */
    public static String getCurProcessName(Context context) {
        if (TextUtils.isEmpty(currentProcessName)) {
            currentProcessName = com.obraren.sceneadsdk.base.utils.device.AppUtils.getCurProcessName(context);
        }
        return currentProcessName;
    }

    /**
     * True only in the process named exactly like the package, e.g. "com.example" but not
     * "com.example:push".
     */
    public static boolean isMainPackageProcess(Context context) {
        return TextUtils.equals(getCurrentProcessName(), context.getPackageName());
    }

    /**
     * A value of 1 is returned when no parameters exist, which isNetModeEnabled treats as
     * disabled.
     */
    public static int getNetMode() {
        if (adParams == null) {
            return 1;
        } else {
            return adParams.getNetMode();
        }
    }

    /**
     * Created with a count of 2 and fed by markArrived(1) from login success and markArrived(2)
     * from the id lookup; the watcher in initShuMengId awaits it.
     */
    private static final IdCountdownLatch shumengLatch = new IdCountdownLatch(2);//两个异步初始化，登录与数盟
    /**
     * Released once by the first successful login; initDeferred waits on it before throttled
     * plugin initialisation.
     */
    private static final CountDownLatch loginLatch  = new CountDownLatch(1);
    private static void loginByAdHead2() {
        final PrivacyController privacyController = PrivacyController.getInstance();
        // When the privacy controller reports active, login is skipped, and neither latch is
        // released here, so their waiters fall back on their timeouts.
        if(privacyController.isActive()){
            return;
        }
        ModuleService.getService(IUserService.class).loginByAdHead(new Response.Listener<WxUserLoginResult>() {
            @Override
            public void onResponse(WxUserLoginResult response) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response.toString());
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response.toString());
                if (SceneAdSdk.wxCallback != null) {
                    SceneAdSdk.wxCallback.loginCallback(response);
                }
                // Push setup needs adParams, so it runs only if initAdSdk has completed; a login
                // that finishes during preInit skips it.
                if(SceneAdSdk.isSdkInitialized()) {
                    ModuleService.getService(IJPushService.class).initJPush(SceneAdSdk.application, SceneAdSdk.adParams.isDebug());
                }
                if(SceneAdSdk.sdkStarter != null) {
                    SceneAdSdk.sdkStarter.bindUuid();
                }
                // The two latch releases come last, after callbacks and uuid binding, so waiters
                // see the login side effects already applied.
                shumengLatch.markArrived(1);
                loginLatch.countDown();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the callback receives null and no latch is released.
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                if (SceneAdSdk.wxCallback != null) {
                    SceneAdSdk.wxCallback.loginCallback(null);
                }
            }
        });
    }

    public static void refreshConfig() {
        // Passes a null listener, so the result of the config request is not reported back to the
        // caller.
        ConfigManager.getInstance(getApplication()).requestConfig(null);
    }

    public static void initSdkWithFlag(Application application, boolean isLog) {
        // Same as initCoreSdk with the last flag fixed to true.
        initCoreSdk(application, isLog, true);
    }

    /**
     * Android P及以上通过反射设置运行时参数
     */
    private static void applyReflectionFlags() {
        // Does nothing below Android P (API 28).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(""));
            Constructor<?> constructor = targetClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Obtains an instance through a no-argument static method of the class named by the
        // decoded string, then sets one of its boolean fields to true; any reflection failure is
        // printed and ignored, so startup continues either way.
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(""));

            // 通过静态方法获取实例
            Method instanceMethod = targetClass.getDeclaredMethod(StringDecoder.decode(""));
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);

            Field flagField = targetClass.getDeclaredField(StringDecoder.decode(""));
            flagField.setAccessible(true);
            flagField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化核心SDK
     */
    public static void initCoreSdk(Application application, boolean isLog, boolean useId111) {
        // Stores the Application and configures the privacy controller only; it does not set
        // parameters or mark the SDK initialised.
        SceneAdSdk.application = application;
        PrivacyController.getInstance().configure(isLog, useId111);
    }

    public static void startOperation(Activity activity, OperationCallback callback) {
        // Unlike trackEvent, this only warns before initialisation and still goes on to mark item
        // 0 done and request the operation.
        if(!isTestMode() && !isSdkInitialized()) {
            LogUtils.logw(null, StringDecoder.decode(""));
        }
        StandardDialogManager.markItemDone(0);
        AppOperationManager.getInstance().requestOperation(callback);
    }

    /**
     * Returns pendingInit, which is true between preInit and the end of initAdSdk.
     */
    public static boolean isTestMode() {
        return pendingInit;
    }

    private static void initDeferred(Application application) {
        // Everything here runs on the global work thread in this order: config request, optional
        // OAID and IMEI, login, optional device-id init, scheduled timer, then plugin attachment
        // and setup.
        ThreadUtils.runInGlobalWorkThread(() -> {
            ConfigManager.getInstance(application).requestConfig(null);
            // Each step rechecks adParams for null because this block runs later on another
            // thread.
            if (adParams != null && adParams.isNeedInitOaid()) {
                initOaid();
            }
            if (adParams != null && adParams.isNeedRequestIMEI()) {
                initImei();
            }
            // 登录
            if(adParams != null) {
                loginByAdHead2();
            }
            // 数美
            if (adParams != null && !TextUtils.isEmpty(adParams.getShumeiAppId())) {
                DeviceIdManager.getInstance().initialize(application, adParams.getShumeiAppId());
            }
            // 定时器
            AdTimerLogger.startScheduledTask();
            // 插件
            PluginLoader.attachPluginContext(application);
            PluginLoader.setupPlugins(application);
            // Runs on a separate thread so waiting for login (at most 30 seconds) does not block
            // the work thread; plugins are initialised after that wait whether or not login
            // succeeded.
            CommonCachedExecutors.runInThread(() -> {
                try {
                    loginLatch.await(30L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PluginLoader.initPluginsThrottled(SceneAdSdk.application);
            });
        });
    }

    /**
     * Clears the cached channel after replaying it, so a second initAdSdk path cannot apply it
     * twice.
     */
    private static void applyPendingChannel() {
        if (!TextUtils.isEmpty(pendingChannel)) {
            setActivityChannel(pendingChannel);
            pendingChannel = null;
        }
    }

    private static String pendingChannel = null;

    @MainThread
    public static void preInit(Application application, SceneAdParams params) {
        // The Application is stored before the process check so getApplication and process-name
        // lookups work in every process, including those that return early.
        SceneAdSdk.application = application;
        if (!isMainProcess(application)) {
            return;
        }
        adParams = params;
        LogUtils.setDebug(params.isDebug());
        BaseApplicationProxy.init(application);
        DeviceActivateManager.getInstance().loadPreferences();
        // pendingInit marks that log, storage and module setup already ran here; initAdSdk checks
        // it to avoid running initDeferredLogs a second time.
        if (!sdkInitialized) {
            pendingInit = true;
            initDeferredLogs();
        }
        // OAID and login start early only in the main package process; other allowed processes get
        // setup but no login.
        if (isMainPackageProcess(SceneAdSdk.application)) {
            if (params.isNeedInitOaid()) {
                initOaid();
            }
            loginByAdHead2();
        }
    }

    @MainThread
    public static void initAdSdk(Application application, SceneAdParams params) {
        // Repeated calls return at once, so initialisation runs at most once per process.
        if (sdkInitialized) {
            return;
        }
        if (params.isDebug()) {
            String channel = params.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                // debug下校验渠道号为数字
                Integer.parseInt(channel);
            }
        }
        Utils.init(application);
        SceneAdSdk.application = application;
        LogUtils.setDebug(params.isDebug());
        adParams = params;
        BaseApplicationProxy.init(application);
        InstallTimeUtils.setInstallTimeIfAbsent(application);
        SystemClock.currentThreadTimeMillis();
        // The id lookup starts before the main-process check, so it runs in every process that
        // reaches this point.
        initShuMengId(SceneAdSdk.application, params);
        if (!isMainProcess(application)) {
            return;
        }
        applyReflectionFlags();
        DeviceActivateManager.getInstance().loadPreferences();
        // Log and module setup runs here only if preInit did not already run it.
        if (!pendingInit) {
            initDeferredLogs();
        }
        SceneAdParams realParam = params;
        AdConfigManager.getInstance().initialize();
        // The risk controller is reused if it already exists; startRiskControl is called on it
        // anyway.
        if (sdkStarter == null) { // 初始化风控
            sdkStarter = new AidRiskController();
        }
        sdkStarter.startRiskControl(SceneAdSdk.application, realParam);
        PluginLoader.setPluginEnabled(realParam.isEnablePlugin());

        // Each ad source's key is registered only when its id is non-empty; the source with both
        // an id and a key is registered when either is present.
        if (!TextUtils.isEmpty(realParam.getCsjAppId())) {
            realParam.setAppKeysByAdSource(StringDecoder.decode(""), realParam.getCsjAppId());
        }
        if (!TextUtils.isEmpty(realParam.getGdtAppId())) {
            realParam.setAppKeysByAdSource(StringDecoder.decode(""), realParam.getGdtAppId());
        }
        if (!TextUtils.isEmpty(realParam.getKuaiShouAppId())) {
            realParam.setAppKeysByAdSource(StringDecoder.decode(""), realParam.getKuaiShouAppId());
        }
        if (!TextUtils.isEmpty(realParam.getMobvistaAppId()) || !TextUtils.isEmpty(realParam.getMobvistaAppKey())) {
            realParam.setAppKeysByAdSource(StringDecoder.decode(""), realParam.getMobvistaAppId(), realParam.getMobvistaAppKey());
        }
        // Key pairs saved earlier are loaded after the explicit ones above are set.
        realParam.loadPairsFromSP();


        ImageOptionUtils.initImageLoaderConfig(SceneAdSdk.application);

        AdSourceIdConfigManager.initWithoutContext();
        AdSourceManager.getOrCreateInstance(realParam);
        // Set before initDeferred and applyPendingChannel, because the deferred login path and
        // setActivityChannel both check this flag.
        sdkInitialized = true;
        // Clearing pendingInit ends test mode, so methods that allowed test mode now require real
        // initialisation.
        pendingInit = false;

        //主进程才初始化
        if (isMainPackageProcess(SceneAdSdk.application)) {
            StatisticsManager.getInstance(application).trackSdkEvent();
            initDeferred(application); // 重量级或依赖鉴权的延后
        }

        // A negative cache time leaves the cache config untouched; zero and positive values are
        // applied.
        if (realParam.getMaxAdCacheMinute() >= 0) {
            AdCacheConfig.getInstance().setMaxCacheMinute(realParam.getMaxAdCacheMinute());
        }

        //初始化csj游戏
        if (!TextUtils.isEmpty(realParam.getCsjGameAppId())) {
            // The game module is initialised only when its app id is configured; otherwise only a
            // warning is logged.
            initCsjGame();
        } else {
            LogUtils.logw(null, StringDecoder.decode(""));
        }

        // 应用缓存的渠道设置
        applyPendingChannel();

        InstallStatsManager.getInstance().onAppResumed();

        if (isDebug()) {
            //debug下检查
            DebugChecker.create().check(application);
        }
    }

    private static void initCsjGame() {
        StringDecoder.decode("");
        String packageName = application.getPackageName();
        String processPrefix = packageName + StringDecoder.decode("");
        String processName = getCurrentProcessName();
        // Accepts the package process itself or any process whose name starts with the package
        // name plus the decoded suffix.
        boolean isAppProcess = processName.equals(packageName) || processName.startsWith(processPrefix);
        GameInitializer gameInitializer = null;
        if (!isAppProcess) {
            LogUtils.logw(null, StringDecoder.decode("") + processName);
            return;
        }
        LogUtils.logi(null, StringDecoder.decode("") + processName);
        try {
            // The initialiser is created by class name, so the game module is optional; a missing
            // class or failed construction is logged and initialisation is skipped.
            gameInitializer = (GameInitializer) Class.forName(StringDecoder.decode("")).newInstance();
        } catch (Exception e) {
            LogUtils.loge(null, StringDecoder.decode(""));
        }
        if (gameInitializer != null) {
            gameInitializer.init(application);
        }
    }

    private static void initDeferredLogs() {
        // MMKV is initialised first, before anything below that may read stored values.
        MMKV.initialize(application);
        if (isDebug()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
        // ModuleService must be initialised before any getService call, including the login
        // request that initDeferred makes later.
        ModuleService.init(application);
        // Reads adParams directly, so both callers set adParams before calling this.
        LogConfigE[] logConfig = adParams.getLogConfig();
        if (logConfig == null) {
            // With no log config from the caller, the logs enabled on the debug page are used
            // instead.
            LogConfigE[] defaultConfig = ADLogPageDebug.getEnabledLogs();
            LogManagement.getInstance().initEnableLog(defaultConfig);
        } else {
            LogManagement.getInstance().initEnableLog(logConfig);
        }
        boolean mainPackageProcess = isMainPackageProcess(application);
        if (mainPackageProcess) {
            // The lifecycle tracker backs getTopActivity and is registered only in the main
            // package process, so other processes never have a current activity from it.
            ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(adParams);
            application.registerActivityLifecycleCallbacks(tracker);
        }
        PluginLoader.initPluginEnvironment(application);
        StatisticsManager.getInstance(application).flushLocal();
        if (mainPackageProcess) {
            // Inner tracking callbacks are registered only in the main package process and only
            // when the parameters enable them.
            if (adParams != null && adParams.isEnableInnerTrack()) {
                application.registerActivityLifecycleCallbacks(new SensorsLifecycleCallbacks());
                StatisticsDataAUtils.prepare();
                StatisticsDataAUtils.start();
            }
        }
        if (adParams != null) {
            DebugFlag.enabled = adParams.isDebug();
            AuditStateManager.getInstance().setFlags(adParams.getFlags());
        }
        com.liulishuo.filedownloader.FileDownloader.setup(application);
        Machine.initUserAgent(application);
        // Ad config preparation here comes before AdConfigManager.initialize in initAdSdk.
        AdConfigManager.getInstance().prepare();
    }

    private static boolean sdkInitialized;
    private static boolean pendingInit = false;
    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * Throws instead of logging, so callers such as gotoLogin and setUserIdentify fail hard before
     * initAdSdk completes.
     */
    private static void checkInitialized() {
        if (!isSdkInitialized()) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
    }

    /**
     * 获取请求头
     */
    public static JSONObject getRequestHeader2() {
        // With a header handler, its header is reused and only the two device-id entries are
        // added, and each only if the handler did not already supply it.
        if (adParams != null && adParams.getRequestHeaderHandler() != null) {
            JSONObject header = adParams.getRequestHeaderHandler().getRequestHeader();
            String deviceid = Machine.getAndroidId(application);
            try {
                if (!header.has(StringDecoder.decode(""))) {
                    // An empty Android ID gives an empty string, not an encoded value, for both
                    // device-id entries.
                    header.put(StringDecoder.decode(""), !TextUtils.isEmpty(deviceid) ? EncodeUtils.encode(deviceid) : "");
                }
                if (!header.has(StringDecoder.decode(""))) {
                    header.put(StringDecoder.decode(""), !TextUtils.isEmpty(deviceid) ? AESUtils.encrypt(deviceid) : "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return header;
        }
        // Without a handler a new header is built; if one of the first puts throws, the header
        // built so far is returned without the device-id entries.
        JSONObject header = new JSONObject();
        String deviceid;
        try {
            deviceid = Machine.getAndroidId(application);
            header.put(StringDecoder.decode(""), adParams.getPrdid());
            header.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
            return header;
        }
        try {
            header.put(StringDecoder.decode(""), !TextUtils.isEmpty(deviceid) ? AESUtils.encrypt(deviceid) : "");
            header.put(StringDecoder.decode(""), !TextUtils.isEmpty(deviceid) ? EncodeUtils.encode(deviceid) : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    public static String getChannelName(Context context) {
        // Resolution order: the parameter channel, replaced by the debug override in debug builds,
        // then ChannelReader if still empty, then a fixed decoded default; the context argument is
        // not used.
        String channel = adParams != null ? adParams.getChannel() : null;
        if (application != null) {
            // debug环境才生效
            if (isDebug()) {
                String debugChannel = DebugPrefs.getInstance().get(StringDecoder.decode(""), null);
                if (debugChannel != null) {
                    channel = debugChannel;
                }
            }
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelReader.getChannel(application);
            }
        }
        if(TextUtils.isEmpty(channel)) {
            channel = StringDecoder.decode("");
        }
        return channel;
    }

    public static String getPrdid() {
        return adParams != null ? adParams.getPrdid() : "";
    }

    public static SceneAdParams getAdParams() {
        return adParams;
    }

    public static void initImei() {
        // Throws if IMEI requests are not enabled in the parameters, so callers must check the
        // flag first, as initDeferred does.
        if (!adParams.isNeedRequestIMEI()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        PermissionRequester.getInstance().requestPermission(application);
    }

    public static void gotoLogin() {
        checkInitialized();
        // Requires the parameters to supply a login handler.
        adParams.getGotoLoginHandler().gotoLogin();
    }

    public static String getChannelNameCached() {
        return getChannelName(application);
    }

    /**
     * Delegates to StringResolver.resolve and returns its result unchanged.
     */
    public static String hashString(String s) {
        return StringResolver.resolve(s);
    }

    public static String signRequestBody(@NonNull String body) {
        return EncodeUtils.signRequestBody(body);
    }

    public static boolean isNetModeEnabled() {
        // Every mode other than 1 counts as enabled, including the mode used when no parameters
        // exist.
        return getNetMode() != 1;
    }

    public static void callXmossHandler() {
        // Silently does nothing when no parameters or no handler exist.
        if (adParams != null && adParams.getRequestXmossHandler() != null) {
            adParams.getRequestXmossHandler().onReady();
        }
    }

    public static void setTrackingEnabled(boolean enable) {
        AuditStateManager.getInstance().setDebugState(enable);
    }

    private static boolean receiverRegistered;
    /**
     * The receiver is registered at most once per process; the flag is not cleared, so no second
     * receiver is ever added.
     */
    public static void registerInstallReceiver() {
        if (!receiverRegistered) {
            AppInstallReceiver receiver = new AppInstallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            filter.addDataScheme(StringDecoder.decode(""));
            // Priority 1000 is the highest value IntentFilter accepts for ordered broadcasts.
            filter.setPriority(1000);// 监听优先级
            application.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    public static Application getApplication() {
        return application != null ? application : Utils.getApp();
    }

    /**
     * 事件埋点
     */
    public static void trackEvent(String event, JSONObject param) {
        // Events are dropped with a warning unless preInit or initAdSdk has run.
        if (!isTestMode() && !isSdkInitialized()) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        EventTracker.getInstance().trackEvent(event, param);
    }

    /**
     * Defaults to true, so an exception or a missing process name lets initialisation continue.
     */
    private static boolean isMainProcess(Application application) {
        boolean isMainProcess = true;
        try {
            String currentProcessName = getCurrentProcessName();
            if (currentProcessName != null) {
                // The process name is normalised by the decoded replacement and then matched
                // against the excluded-process list from IProcess.
                String process = currentProcessName.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
                if (IProcess.oOO0Oo0O.contains(process)) {
                    isMainProcess = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMainProcess;
    }

    public static void loginWithCallback(Activity activity, PrivacyAgreementListener listener) {
        PrivacyController.getInstance().checkAndShowPrivacy(activity, listener);
    }

    public static boolean isLoggedIn() {
        // Reports the privacy controller's active state; loginByAdHead2 skips its request when
        // this is true.
        return PrivacyController.getInstance().isActive();
    }

    /**
     * 附加Activity
     *
     * @param activity 需要附加的Activity
     */
    public static void attachActivity(Activity activity) {
        PrivacyController.getInstance().attachActivity(activity);
    }

    public static Activity getTopActivity() {
        // Returns whatever the lifecycle tracker holds, which stays empty outside the main package
        // process.
        return ActivityLifecycleTracker.getCurrentActivity();
    }

    public static void flushAdCache() {
        // Flushing before initialisation is refused with a warning.
        if (!isSdkInitialized()) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        AdPreloader.getInstance().flushCache();
    }

    public static void loginWx(Context context, IWxCallback callback) {
        // Always passes 1 as the authorisation type.
        ModuleService.getService(IWeChatService.class).callWxLoginAuthorize(context, 1, callback);
    }

    public static void callAliLogin(Activity activity, IAliCallback callback) {
        ModuleService.getService(IAliLoginService.class).callAliLoginAuthorize(activity, callback);
    }

    public static void openWebLaunch(Activity activity) {
        if (!isSdkInitialized()) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        // Builds a launch JSON whose params hold a URL made of the server host, a decoded path and
        // the app name, plus a boolean flag set to true, and hands it to LaunchHelper.
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));

            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), NetSeverUtils.getHost2() + StringDecoder.decode("") + AppUtils.getAppName());
            params.put(StringDecoder.decode(""), true);
            json.put(StringDecoder.decode(""), params);
            LaunchHelper.handleLaunch(activity, json.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void openDebugPage(Activity activity) {
        // Allowed in test mode, so the debug panel opens between preInit and initAdSdk.
        if (!isTestMode() && !isSdkInitialized()) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        new DebugPanel(activity).showDebugMenu();
    }

    public static void registerDeviceListener(int itemId, DeviceActivateCallback deviceActivateCallback) {
        DeviceActivateManager.getInstance().requestAttribution(itemId, deviceActivateCallback);
    }

    public static void registerDeviceActivateListener(PrejudgeNatureCallback onRequestDeviceActivateListener) {
        // Always passes false as the second argument to getPrejudgeNature.
        DeviceActivateManager.getInstance().getPrejudgeNature(onRequestDeviceActivateListener, false);
    }

    public static void reportDeviceError(int itemId, String itemName) {
        // These six item ids are dropped without being sent; all other ids go to
        // DeviceActivateManager.
        if(itemId == 5
                || itemId == 6
                || itemId == 7
                || itemId == 10
                || itemId == 10029
                || itemId == 10030) {
            return;
        }
        DeviceActivateManager.getInstance().sendCustomEvent(itemId, itemName);
    }

    /**
     * 获取服务器账户编号（mustang_user_num）
     * @return num
     */
    public static int getMustangUserNum() {
        // Returns 0 when the user service or its stored login result is missing.
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            WxUserLoginResult loginResult = userService.getWxUserInfo();
            if (loginResult != null) {
                return loginResult.getMustangUserNum();
            }
        }
        return 0;
    }

    public static void openWheel2(String deviceid, SceneAdPath sceneAdPath) {
        // Requires initialisation and throws before the wheel opens otherwise.
        checkInitialized();
        ModuleService.getService(ISupportService.class).openWheel(deviceid, sceneAdPath);
    }

    public static void showGeneralWinningDialog(String json, @NonNull SceneAdPath path) {
        ModuleService.getService(ISupportService.class).showGeneralWinningDialog(json, path);
    }

    public static void showGeneralWinningDialog(GeneralWinningDialogBean bean, @NonNull SceneAdPath path) {
        ModuleService.getService(ISupportService.class).showGeneralWinningDialog(bean, path);
    }

    public static void showGeneralWinningDialog2(GeneralWinningDialogBean bean, @NonNull SceneAdPath path) {
        ModuleService.getService(ISupportService.class).showGeneralWinningDialog2(bean, path);
    }

    public static void showQzxSignInDialog(QzxSignInDialogBean bean, SceneAdPath path) {
        ModuleService.getService(ISupportService.class).showQzxSignInDialog(bean, path);
    }

    /**
     * 设置用户识别
     *
     * @param userIdentify 用户id
     */
    public static void setUserIdentify(String userIdentify) {
        checkInitialized();
        // The old value is read first so the event is posted only on a real change, e.g. "a" to
        // "a" posts nothing, but null to "" posts, because TextUtils.equals treats them as
        // different.
        String oldUserIdentify = adParams.getUserIdentify();
        adParams.setUserIdentify(userIdentify);
        if (!TextUtils.equals(oldUserIdentify, userIdentify)) {
            //发送userIdentify变化事件
            EventBus.getDefault().post(new StringEvent(1, userIdentify));
        }
    }

    public static String getUserIdentify() {
        return adParams.getUserIdentify();
    }

    /**
     * Null and empty identifiers both count as absent.
     */
    public static boolean hasUserIdentify() {
        return !TextUtils.isEmpty(adParams.getUserIdentify());
    }

    public static void setCustomUserKey(String userKey) {
        customUserKey = userKey;
    }

    public static String getCustomUserKey() {
        return customUserKey;
    }

    public static IWxLoginCallback getWxLoginCallback() {
        return wxLoginCallback;
    }

    /**
     * Posts a DataEvent of type 0 carrying the key and value as one pair.
     */
    public static void postUserEvent(String key, String value) {
        EventBus.getDefault().post(new DataEvent(0, new KeyValuePair(key, value)));
    }

    public static AdCorePlaceholder getExtraProvider() {
        return extraProvider;
    }

    public static boolean hasExtraProvider() {
        if (extraProvider != null) {
            throw null;
        }
        return false;
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface OnReadyCallback {
        void onReady();
    }

    public static String getPheadString(Context context) {
        // The timestamp is added before signing, so the signature covers it; the signature is then
        // added and the header passed to SecureVerifier.
        JSONObject phead = NetSeverUtils.getPheadJson(context);
        try {
            long timestamp = System.currentTimeMillis();
            phead.put(StringDecoder.decode(""), timestamp);
            String sign = EncodeUtils.sign(phead);
            phead.put(StringDecoder.decode(""), sign);
            SecureVerifier.SecureVerifyAdHead(phead);
        } catch (JSONException e) {
        }
        return phead.toString();
    }

    public static void initOaid() {
        // Throws if OAID is not enabled in the parameters; preInit and initDeferred check the flag
        // first.
        if (!adParams.isNeedInitOaid()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        OaidManager.getInstance(application).getOaid(application, new Runnable() {
            @Override
            public void run() {
                // Once OAID retrieval completes, risk control is rerun with the current
                // parameters, if the controller was already created by initAdSdk.
                if (sdkStarter != null) {
                    sdkStarter.runRiskControl(adParams);
                }
            }
        });
    }

    public static String getCommonStatusJson(Context context) {
        // Delegates to SceneStatusUtils and returns its JSON string unchanged.
        return SceneStatusUtils.getCommonStatusJson(context);
    }
}
