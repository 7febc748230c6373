/*
 * Starts the app's third-party services at launch and wraps the ad SDK's callbacks so they can be
 * counted and reported. Most init methods hand their work to AppExecutors with a fixed delay. If
 * they are all called at once, Umeng runs at 3000, the ready-handler wrap at 4000 after ad init,
 * the group request at 5000, the idle task at 6000 and JPush at 7000. Server calls go through
 * ApiRequestManager. Caller-specific steps are left to the abstract hooks createAdParams,
 * continueAfterGroupInfo and saveGroupInfo. Shared state lives in SettingsStore, which several
 * methods read and PrivacyPolicyWrapper clears.
 */
package com.obraren.tool.launch;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.launch.bean.GroupInfoBean;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.AppExecutors;

import java.util.List;

import unnamed.Task;

/**
 * 启动业务
 */
public abstract class AbstractLaunchHelper implements LaunchService {

    /**
     * Set by the first doInit run and never cleared, so any later scheduled run on the same
     * instance returns without sending a second group request.
     */
    private boolean initialized;

    /**
     * When DeveloperOptionsChecker reports true, only an event is reported and doInit is never
     * scheduled; otherwise doInit is posted to a worker with a delay of 5000, so the group request
     * starts after the caller has returned.
     */
    private void scheduleInit(final Application application, final String envDxw) {
        boolean dev = unnamed.DeveloperOptionsChecker.isDeveloperModeEnabled(application);
        if (dev) {
            unnamed.AnalyticsReporter.trackElapsed(
                    StringDecoder.decode(""), StringDecoder.decode("")
            );
            return;
        }

        AppExecutors.postWorkerDelayed(
                () -> doInit(application, envDxw),
                5000L
        );
    }

    /**
     * Sends the group request, whose GroupInfoResponse carries the application and channel on to
     * the push and analytics providers; the two events before it record
     * SettingsStore.isLazyFlagSet as it stands at this moment.
     */
    private void doInit(Application application, String envDxw) {
        if (initialized) {
            return;
        }

        initialized = true;

        unnamed.AnalyticsReporter.trackElapsed(
            StringDecoder.decode(""), StringDecoder.decode("") + unnamed.SettingsStore.isLazyFlagSet()
        );

        unnamed.AnalyticsReporter.trackElapsed(
            StringDecoder.decode(""), StringDecoder.decode("") + unnamed.SettingsStore.isLazyFlagSet()
        );

        NetworkClient.request(com.obraren.tool.network.NetworkParams.getUrl(StringDecoder.decode("")))
                .execute(new GroupInfoResponse(this, application, envDxw));
    }

    /**
     * Swaps the ad params' ready handler for a counting wrapper that still forwards to the old
     * one; a null old handler is accepted because the wrapper checks for it.
     */
    private void wrapXmossHandler(com.obraren.sceneadsdk.adcore.core.SceneAdParams adParams) {
        SceneAdSdk.OnReadyCallback _handler = adParams.getRequestXmossHandler();

        //自定义的一些逻辑方法
        RequestXmossCallback _handlerWrapper = new RequestXmossCallback(_handler);

        adParams.setRequestXmossHandler(_handlerWrapper);
    }

    /**
     * Counts onReady calls over the wrapper's life, reports each one and forwards it. When
     * SettingsStore holds a non-empty cached label, it also hands the running count to the
     * LocationProvider from ServiceRouter.
     */
    public class RequestXmossCallback implements SceneAdSdk.OnReadyCallback {
        private SceneAdSdk.OnReadyCallback delegate;

        private int callCount;

        public RequestXmossCallback(SceneAdSdk.OnReadyCallback delegate) {
            this.delegate = delegate;

            this.callCount = 0;
        }

        @Override
        public void onReady() {
            // Incremented before reporting, so the first call reports and passes 1 and the second
            // passes 2.
            ++callCount;

            unnamed.AnalyticsReporter.trackElapsed(
                StringDecoder.decode(""), StringDecoder.decode("") + callCount + StringDecoder.decode("") + !TextUtils.isEmpty(unnamed.SettingsStore.getCachedLabel())
            );

            if (delegate != null) {
                delegate.onReady();
            }

            // The label is read again after the delegate has run, so a label the delegate sets or
            // clears decides this step; with an empty label the count is reported but not passed
            // on.
            if (!TextUtils.isEmpty(unnamed.SettingsStore.getCachedLabel())) {
                unnamed.LocationProvider locationProvider = com.obraren.tool.router.ServiceRouter.getInstance().getLocationProvider();
                if (locationProvider != null) {
                    locationProvider.updateCount(callCount);
                }
            }
        }
    }

    @Override
    public void initWithChannel(final Application application, final String channel) {
        scheduleInit(application, channel);
    }

    @Override
    public void initWithDefaultChannel(final Application application) {
        // Whatever label is cached, empty or null included, becomes the channel later handed to
        // the push provider.
        scheduleInit(application, unnamed.SettingsStore.getCachedLabel());
    }

    @Override
    public void initCrashReport(final Application application) {
        // Runs off the caller's thread; the crash reporter is tagged with the channel from
        // ChannelHelper, takes its app id from the pay provider, and takes its debug flag from
        // EnvironmentCheck.
        AppExecutors.execute2(
                () -> {
                    unnamed.AnalyticsReporter.trackElapsed(
                            StringDecoder.decode(""), StringDecoder.decode("")
                    );

                    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);

                    strategy.setAppChannel(unnamed.ChannelHelper.getChannelId(application));

                    CrashReport.initCrashReport(application,
                            com.obraren.tool.router.ServiceRouter.getInstance().getPayProvider().getBuglyAppId(),
                            com.obraren.tool.utils.EnvironmentCheck.isCheckEnabled(), strategy);
                }
        );
    }

    @Override
    public void queryFlag(Context context, IResponse<Boolean> callback) {
        unnamed.AnalyticsReporter.trackElapsed(
            StringDecoder.decode(""), StringDecoder.decode("")
        );

        // A null callback is replaced by one that stores the result through
        // SettingsStore.setQueryFlag and ignores failures, so the caller can fire and forget.
        if (callback == null) {
            callback = new IResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    unnamed.SettingsStore.setQueryFlag(result);
                }

                @Override
                public void onFailure(String errMsg, String detailedErrMsg) {
                }
            };
        }

        unnamed.ApiRequestManager.getInstance().checkBoolean(callback);
    }

    @Override
    public void preloadConfig(Context context) {
        // Both outcomes of the device upload are discarded, and nothing waits for it.
        unnamed.ApiRequestManager.getInstance().uploadDeviceInfo(context, new IResponse<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String errMsg, String detailedErrMsg) {
            }
        });
    }

    @Override
    public void loadGroupInfo(Application application) {
        unnamed.ApiRequestManager.getInstance().getGroupInfoList(new IResponse<List<GroupInfoBean>>() {
            @Override
            public void onSuccess(List<GroupInfoBean> result) {
                // Each item whose desc matches the decoded name, ignoring case, goes to
                // saveGroupInfo, so several matches mean several calls in list order and no match
                // means none.
                for (GroupInfoBean item : result) {
                    if (item.getDesc().equalsIgnoreCase(StringDecoder.decode(""))) {
                        saveGroupInfo(item.toJSONString());
                    }
                }

                // continueAfterGroupInfo runs on success and on failure alike, so the launch flow
                // goes on whether or not the group list arrived.
                continueAfterGroupInfo(application);
            }

            @Override
            public void onFailure(String errMsg, String detailedErrMsg) {
                continueAfterGroupInfo(application);
            }
        });
    }

    @Override
    public void fetchData(Context context, boolean isFirstLaunch, String extraData, boolean encounterAd, IResponse<Object> callback) {
        unnamed.AnalyticsReporter.trackElapsed(
            StringDecoder.decode(isFirstLaunch ? "" : ""), StringDecoder.decode("")
        );

        // A null callback becomes a no-op, so uploadEvent always receives a listener.
        if (callback == null) {
            callback = new IResponse<Object>() {
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onFailure(String errMsg, String detailedErrMsg) {

                }
            };
        }

        unnamed.ApiRequestManager.getInstance().uploadEvent(isFirstLaunch, extraData, encounterAd, callback);
    }

    @Override
    public void initUmeng(Application application, boolean isFirstLaunch) {
        // Runs after a delay of 3000. A first launch only pre-initializes Umeng with the app key
        // and channel. Any later launch does the full init, which also takes the message secret,
        // then enables auth on user-info fetches and registers the WeChat keys and a file provider
        // authority built from the package name plus a decoded suffix.
        AppExecutors.postWorkerDelayed(
                () -> {
                    unnamed.AnalyticsReporter.trackElapsed(
                        StringDecoder.decode(isFirstLaunch ? "" : ""), StringDecoder.decode("")
                    );

                    if (isFirstLaunch) {

                        UMConfigure.preInit(application, com.obraren.tool.router.ServiceRouter.getInstance().getPayProvider().getUmengAppKey(), unnamed.ChannelHelper.getChannelId(application));
                        UMConfigure.setLogEnabled(com.obraren.tool.utils.EnvironmentCheck.isCheckEnabled());
                    } else {
                        UMConfigure.setLogEnabled(com.obraren.tool.utils.EnvironmentCheck.isCheckEnabled());
                        UMConfigure.init(application, com.obraren.tool.router.ServiceRouter.getInstance().getPayProvider().getUmengAppKey(), unnamed.ChannelHelper.getChannelId(application),
                                UMConfigure.DEVICE_TYPE_PHONE, com.obraren.tool.router.ServiceRouter.getInstance().getPayProvider().getUmengMessageSecret());

                        //下面代码加上，获取用户信息的时候，会自动去认证信息
                        UMShareConfig config = new UMShareConfig();
                        config.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(application).setShareConfig(config);

                        PlatformConfig.setWeixin(com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getWxAppId(),
                                com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getWxAppSecret());
                        PlatformConfig.setWXFileProvider(application.getPackageName() + StringDecoder.decode(""));
                    }
                },
                3000L);
    }

    @Override
    public void fetchConfigJson(IResponse<com.alibaba.fastjson.JSONObject> callback) {
        unnamed.ApiRequestManager.getInstance().getJsonConfig(callback);
    }

    @Override
    public void initSceneAd(final Application application, boolean isFirstLaunch) {
        unnamed.AnalyticsReporter.trackElapsed(
            StringDecoder.decode(isFirstLaunch ? "" : ""), StringDecoder.decode("")
        );

        // DEBUG模式输出DeviceId
        if (com.obraren.tool.utils.EnvironmentCheck.isCheckEnabled()) {
            SceneAdSdk.setDeviceIdToInfo(unnamed.DeviceIdProvider.getAndroidId(application));
        }

        com.obraren.sceneadsdk.adcore.core.SceneAdParams adParams = createAdParams(application);
        // The privacy listener is wrapped before the params reach preInit or initAdSdk, so the SDK
        // gets the wrapper, which clears the stored flags and label before the original listener
        // runs.
        adParams.setPrivacyPolicyListener(new PrivacyPolicyWrapper(adParams.getPrivacyPolicyListener()));

        // A first launch only pre-initializes the ad SDK. The ready-handler wrap happens only on
        // later launches, 4000 after initAdSdk, so ready calls made before that reach the original
        // handler and are not counted.
        if (isFirstLaunch) {
            SceneAdSdk.preInit(application, adParams);
        } else {
            SceneAdSdk.initAdSdk(application, adParams);

            AppExecutors.postWorkerDelayed(
                    () -> wrapXmossHandler(adParams), 4000L
            );
        }

        LogUtils.setDebug(com.obraren.tool.utils.DebugLog.isEnabled());
    }
    
    @Override
    public void queryStatus(IResponse<Boolean> callback) {
        unnamed.ApiRequestManager.getInstance().getBooleanStatus(callback);
    }
    
    @Override
    public void initJPush(final Application application) {
        // JPush is set up after a delay of 7000 with location features off. Its event is reported
        // a further 5000 later on a global worker, a total of 12000 if both delays use the same
        // unit, and its value depends on AdDailyState.isShownFlag at that later moment.
        AppExecutors.postWorkerDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        JPushInterface.setLbsEnable(application, false);

                        JPushInterface.setDebugMode(com.obraren.tool.utils.EnvironmentCheck.isCheckEnabled());
                        JPushInterface.init(application);
                        
                        ThreadUtils.runInGlobalWorkThreadDelay(
                                () -> {
                                    unnamed.AnalyticsReporter.trackSensorsEvent(
                                        StringDecoder.decode(""), StringDecoder.decode(unnamed.AdDailyState.isShownFlag() ? "" : ""), unnamed.AdDailyState.getCachedString()
                                    );
                                }, 5000);

                        unnamed.AnalyticsReporter.trackElapsed(
                            StringDecoder.decode(""), StringDecoder.decode("")
                        );
                    }
                },
                7000L
        );
    }

    @Override
    public void initIdle(final Application application) {
        AppExecutors.postWorkerDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 6000L);
    }


    // ---------- 内部类 -------------

    public class PrivacyPolicyWrapper implements Task {
        /**
         * May be null; onFinished then only resets the stored values.
         */
        private Task delegate;

        public PrivacyPolicyWrapper(Task delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFinished() {
            unnamed.AnalyticsReporter.trackElapsed(
                    StringDecoder.decode(""), StringDecoder.decode("")
            );

            // Clears both flag preferences and the cached label before forwarding. Afterwards
            // RequestXmossCallback stops passing counts to LocationProvider, and
            // initWithDefaultChannel would use an empty channel.
            unnamed.SettingsStore.setFlagPref(false);
            unnamed.SettingsStore.setCachedLabel("");
            unnamed.SettingsStore.setSecondFlagPref(false);

            if (delegate != null) {
                delegate.onFinished();
            }
        }
    }

}
