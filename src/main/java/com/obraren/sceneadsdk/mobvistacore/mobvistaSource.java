/*
 * Ad source that takes its app id from the params' Mobvista getter on init and reports success
 * straight away. Every ad type may be cached, and isVideoAd is always false.
 */
package com.obraren.sceneadsdk.mobvistacore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.step_obraren.StringDecoder;

/**
 * 广告源: 记下平台的 appId, 供竞价请求使用
 */
public class mobvistaSource extends AdSource {

    private String appId;

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean canCache(int adType) {
        return true;
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        // Init succeeds even when params is null, and appId then stays null for getAppId callers.
        appId = params != null ? params.getMobvistaAppId() : null;
        initSucceed();
    }

    @Override
    public boolean isVideoAd(int adType) {
        return false;
    }

    public String getAppId() {
        return appId;
    }
}
