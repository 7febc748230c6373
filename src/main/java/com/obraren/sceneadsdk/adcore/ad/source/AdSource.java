/*
 * Base for each ad platform: subclasses describe and initialize their SDK, then call initSucceed
 * to set a ready flag that isReady reports.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 广告源(一个广告平台): 初始化平台 SDK, 说明哪些广告类型可缓存、是视频
 */
public abstract class AdSource {

    private volatile boolean ready;

    public abstract String getSourceType();

    public abstract boolean canCache(int adType);

    public abstract void init(Context context, SceneAdParams params);

    public abstract boolean isVideoAd(int adType);

    /**
     * 平台 SDK 已初始化成功
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing here resets the flag, so ready stays true once set.
     */
    protected void initSucceed() {
        ready = true;
    }
}
