/*
 * Runs one-time startup: it keeps the Application and LaunchConfig in static fields, initializes
 * MMKV and ARouter, then registers the activity lifecycle dispatcher and NetworkClient and
 * attaches an ActivityLaunchGuard listener. Login setup, ad preload and module release run on a
 * worker 2000 ms later. Crash reporting is installed after 1000 ms, and only when checks are
 * enabled.
 */
package com.obraren.tool.bucket;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.router.ServiceRouter;
import com.obraren.tool.statistics.CrashReportInitializer;
import com.obraren.tool.utils.AppExecutors;
import com.obraren.tool.utils.EnvironmentCheck;

import unnamed.ActivityLaunchGuard;
import unnamed.ActivityLifecycleDispatcher;

public class AppBootstrap {
    private static LaunchConfig config;
    private static Application application;

    public static void init(Application application, LaunchConfig config) {
        AppBootstrap.config = config;
        AppBootstrap.application = application;

        // 初始化存储和路由
        MMKV.initialize(application);
        // If the config came from LaunchConfigBuilder.build, this flag already holds the builder's
        // debug value, because build sets it.
        if (EnvironmentCheck.isCheckEnabled()) {
            ARouter.openLog();
            ARouter.openDebug();
            ARouter.printStackTrace();
        }
        ARouter.init(application);

        // 延迟执行
        AppExecutors.postWorkerDelayed(() -> {
            ServiceRouter.getInstance().getLoginProvider().init(application);
            // getNetworkClient returns the config's ActivityChecker, so preloadAd receives the
            // object given to the builder's activityChecker method.
            ServiceRouter.getInstance().getModuleProvider().preloadAd(application, config.getNetworkClient());
            ServiceRouter.getInstance().getModuleProvider().release();
        }, 2000);

        ActivityLifecycleDispatcher.install(application);

        // Application 中初始化 NetworkClient
        NetworkClient.init(application);

        if(EnvironmentCheck.isCheckEnabled()) {
            AppExecutors.postWorkerDelayed(new Runnable() {
                @Override
                public void run() {
                    CrashReportInitializer.install(application);
                }
            }, 1000);
        }
        // 监听页面跳转
        ActivityLifecycleDispatcher.addListener(new ActivityLaunchGuard());
    }

    /**
     * Both getters return null until init has run, and each init call replaces the stored values.
     */
    public static LaunchConfig getConfig() {
        return config;
    }

    public static Application getApplication() {
        return application;
    }
}
