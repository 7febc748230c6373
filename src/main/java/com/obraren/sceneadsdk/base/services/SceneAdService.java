/*
 * Built-in implementation of the core SDK service. It returns fixed key and version constants,
 * resolves the Application, and forwards events to EventTracker. It also reads the device id from
 * SceneAdSdk's device-identity info. The Application comes from SceneAdSdk when SceneAdSdk returns
 * one, and otherwise from the context given at construction.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.wx.IWxLoginResultCallback;
import com.obraren.sceneadsdk.sensorsdata.EventTracker;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 广告 SDK 自身提供给其他模块的服务: 应用、接入密钥、SDK 版本与埋点
 */
class SceneAdService implements IModuleSceneAdService {

    /**
     * These constants are decoded once, when the class is initialised.
     */
    private static final String ACCESS_KEY = StringDecoder.decode("");
    private static final String SECRET_KEY = StringDecoder.decode("");
    private static final String SDK_VERSION_NAME = StringDecoder.decode("");
    private static final int SDK_VERSION_CODE = 0;

    private final Application application;

    SceneAdService(Context context) {
        // The cast requires the application context to be an Application instance. ModuleService
        // passes the Application itself.
        this.application = (Application) context.getApplicationContext();
    }

    @Override
    public String getAk() {
        return ACCESS_KEY;
    }

    @Override
    public String getSk() {
        return SECRET_KEY;
    }

    @Override
    public Application getApplication() {
        Application app = SceneAdSdk.getApplication();
        return app != null ? app : application;
    }

    @Override
    public Context getApplicationContext() {
        // Goes through getApplication, so it uses the same fallback.
        return getApplication().getApplicationContext();
    }

    @Override
    public String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    @Override
    public int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    /**
     * 穿山甲 UROI 统计没有初始化(其 SDK 只有枚举)
     */
    @Override
    public boolean hasCsjUroiSdkInit() {
        return false;
    }

    @Override
    public void trackError(JSONObject properties) {
        // Every error is tracked under one fixed event name, with the given properties.
        EventTracker.getInstance().trackEvent(StringDecoder.decode(""), properties);
    }

    @Override
    public void trackEvent(String eventName, JSONObject properties) {
        EventTracker.getInstance().trackEvent(eventName, properties);
    }

    @Override
    public boolean isDisableAndroidId() {
        // This implementation never disables use of the Android ID.
        return false;
    }

    /**
     * 没有微信登录模块
     */
    @Override
    public IWxLoginResultCallback getWxLoginCallback() {
        return null;
    }

    @Override
    public String getMidInfoDeviceId() {
        // Read from SceneAdSdk at each call rather than cached.
        return SceneAdSdk.getMdidInfo().getDeviceid();
    }
}
