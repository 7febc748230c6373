/*
 * An ad source that counts as initialized as soon as it is constructed. It accepts caching for any
 * ad type, reports no ad type as video, and its init method does nothing.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.step_obraren.StringDecoder;

/**
 * 可缓存的广告源，创建时即初始化成功
 */
public class CacheAdSource extends AdSource {

    public CacheAdSource() {
        // Initialization is marked here, so no call to init is needed before use.
        initSucceed();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean canCache(int adType) {
        return true;
    }

    @Override
    public void init(Context context, SceneAdParams sceneAdParams) {

    }

    @Override
    public boolean isVideoAd(int adType) {
        return false;
    }
}
