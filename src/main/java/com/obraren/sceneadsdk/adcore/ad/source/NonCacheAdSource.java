/*
 * An ad source that never caches, treats no ad type as video, and reports ready every time it is
 * asked, regardless of whether init ran. Its init does nothing.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.step_obraren.StringDecoder;

/**
 * 不可缓存且始终就绪的广告源
 */
public class NonCacheAdSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean canCache(int adType) {
        return false;
    }

    @Override
    public void init(Context context, SceneAdParams sceneAdParams) {

    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isVideoAd(int adType) {
        return false;
    }
}
