/*
 * An ad source that only carries the source type string passed to its constructor. It refuses
 * caching, reports no video ads for any ad type, and does nothing in init.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 仅携带广告源名称的广告源对象
 */
public class NamedAdSource extends AdSource {

    private String sourceType;

    /**
     * The value is stored as given, including null or an empty string, and getSourceType returns
     * it unchanged.
     */
    public NamedAdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public boolean canCache(int adType) {
        return false;
    }

    @Override
    public void init(Context context, SceneAdParams sceneAdParams) {

    }

    @Override
    public boolean isVideoAd(int adType) {
        return false;
    }
}
