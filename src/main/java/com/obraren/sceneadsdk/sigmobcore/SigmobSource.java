/*
 * Ad source that stores the app id and app key from the params on init and reports success
 * immediately. Caching is allowed for every ad type, and no type counts as video.
 */
package com.obraren.sceneadsdk.sigmobcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.step_obraren.StringDecoder;

/**
 * Sigmob 广告源: 记下 appId 和 appKey, 供竞价请求和价格加密使用
 */
public class SigmobSource extends AdSource {

    private String appId;
    private String sigmobAppKey;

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
        // With null params both fields keep their earlier values, null on a first init, and init
        // still succeeds.
        if (params != null) {
            appId = params.getSigmobAppId();
            sigmobAppKey = params.getSigmobAppKey();
        }
        initSucceed();
    }

    @Override
    public boolean isVideoAd(int adType) {
        return false;
    }

    public String getAppId() {
        return appId;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }
}
