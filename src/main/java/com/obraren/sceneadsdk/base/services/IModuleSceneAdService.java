/*
 * Services the ad SDK core exposes to other modules through ModuleService. With no implementation
 * registered, ModuleService returns a proxy whose methods return null, false or zero, so callers
 * must handle a null application or context.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.base.wx.IWxLoginResultCallback;

import org.json.JSONObject;

/**
 * 广告 SDK 自身对其他模块提供的服务
 */
public interface IModuleSceneAdService {

    String getAk();

    String getSk();

    Application getApplication();

    Context getApplicationContext();

    String getSDKVersionName();

    int getSDKVersionCode();

    boolean hasCsjUroiSdkInit();

    void trackError(JSONObject properties);

    void trackEvent(String eventName, JSONObject properties);

    boolean isDisableAndroidId();

    IWxLoginResultCallback getWxLoginCallback();

    /**
     * 设备标识信息中的设备 id
     */
    String getMidInfoDeviceId();
}
