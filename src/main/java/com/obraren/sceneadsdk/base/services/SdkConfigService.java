/*
 * Built-in config service. The city comes from ConfigManager for SceneAdSdk's application and is
 * read at each call, not cached. The constructor's context is unused.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.config.ConfigManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * SDK 配置: 配置接口给出的当前城市
 */
class SdkConfigService implements ISdkConfigService {

    SdkConfigService(Context context) {
    }

    @Override
    public String getCity() {
        return ConfigManager.getInstance(SceneAdSdk.getApplication()).getCurrentCity();
    }
}
