/*
 * JPush module. It sets JPush's debug mode from the flag, initialises it with the application, and
 * names the SDK's web view activity as the page for push details.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送: 启动推送; 推送消息的详情页是 SDK 的网页页
 */
class JPushService implements IJPushService {

    /**
     * The context is unused. ModuleService instantiates this class reflectively through this
     * Context constructor.
     */
    JPushService(Context context) {
    }

    @Override
    public void initJPush(Application application, boolean isDebug) {
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(application);
    }

    @Override
    public Class<?> getDetailActivity() {
        return CommonWebViewActivity.class;
    }
}
