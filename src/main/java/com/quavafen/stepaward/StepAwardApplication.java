/*
 * Application entry point that runs once per process and sets things up in a fixed order. First it
 * fills CommonApp and UserSession, then builds the launch config (app name, channel, main and
 * fallback activities, host) and hands it to AppBootstrap. The first-launch flag is read from
 * private SharedPreferences, the ad SDK is started, and AppLaunchHelper then runs its init steps
 * in sequence. markLaunched is the only writer of that flag.
 */
package com.quavafen.stepaward;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.obraren.tool.launch.LaunchService;
import com.obraren.tool.utils.DebugLog;
import com.quavafen.stepaward.base.utils.ChannelUtils;
import com.quavafen.stepaward.base.utils.CommonApp;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.quavafen.stepaward.module.main.MainActivity;

import unnamed.UserSession;

/**
 * 应用入口：启动配置、基础库初始化，再由启动帮助类初始化广告 SDK、分组请求、统计和推送
 */
public class StepAwardApplication extends Application {

    /**
     * 服务端地址的设置（含协议），运行时可指定；未设置时为空
     */
    public static final String HOST_PROPERTY = "stepaward.host";

    private static final String PREFS = "app_launch";
    private static final String KEY_LAUNCHED = "launched";

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes first, so anything later in onCreate that asks CommonApp for the context gets
        // this Application.
        CommonApp.getInstance().init(this);
        UserSession.init(this);

        // The channel read once here is used both in the launch config and in initWithChannel, so
        // the two match.
        String channel = ChannelUtils.getChannel(this);
        LaunchConfig config = new LaunchConfig.LaunchConfigBuilder()
                .appName(getString(R.string.app_name))
                .channelCode(channel)
                .targetActivity(MainActivity.class)
                .fallbackActivity(LaunchActivity.class)
                .host(System.getProperty(HOST_PROPERTY, ""))
                .build();
        // Runs before AppLaunchHelper is created, because createAdParams reads
        // AppBootstrap.getConfig().
        AppBootstrap.init(this, config);

        // 首次启动：用户还没有在启动页同意隐私协议
        boolean isFirstLaunch = !getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_LAUNCHED, false);

        // 广告 SDK 的隐私状态：用户未同意隐私协议前 SDK 处于待同意状态（不登录，事件先缓存）
        SceneAdSdk.initSdkWithFlag(this, DebugLog.isEnabled());
        // The steps run in this order; the one isFirstLaunch value goes to both initSceneAd and
        // initUmeng, so both see the same first-launch state for this process.
        LaunchService launchHelper = new AppLaunchHelper();
        launchHelper.initCrashReport(this);
        launchHelper.initSceneAd(this, isFirstLaunch);
        launchHelper.initWithChannel(this, channel);
        launchHelper.initUmeng(this, isFirstLaunch);
        launchHelper.initJPush(this);
        launchHelper.initIdle(this);
    }

    /**
     * 用户已同意隐私协议：之后的启动不再是首次启动
     */
    public static void markLaunched(Context context) {
        // For example, on a fresh install the key is absent, getBoolean returns false and
        // isFirstLaunch is true; after this call the next process start reads true. apply writes
        // asynchronously, and isFirstLaunch in the running process does not change.
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_LAUNCHED, true).apply();
    }
}
