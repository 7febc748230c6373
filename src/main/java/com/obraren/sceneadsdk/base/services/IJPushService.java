/*
 * Push module contract: start push, and name the activity for push details.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;

/**
 * 推送模块
 */
public interface IJPushService {

    void initJPush(Application application, boolean isDebug);

    Class<?> getDetailActivity();
}
