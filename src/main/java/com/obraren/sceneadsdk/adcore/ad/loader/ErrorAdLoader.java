/*
 * Stands in for an ad source that cannot be loaded: it reports the ERROR source type, logs a load
 * failure with the ad type, source type and platform, and hands control straight to the next
 * loader; showing does nothing.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NonCacheAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 错误的广告加载器, 占位广告源
 */
public class ErrorAdLoader extends AdLoader {

    /* 广告源, 为空时使用占位广告源 */
    protected AdSource source;

    protected String sourceType;
    protected String adPlatform;

    protected ErrorAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem
            positionConfigItem, IAdListener adListener,
            AdWorkerParams adWorkerParams, String prevSource) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, prevSource);
        // Taken from the argument before substitution, so it stays empty when no source was given.
        this.sourceType = source != null ? source.getSourceType() : "";
        this.adPlatform = positionConfigItem.getAdPlatform();
        // source 为 null 时使用 NonCacheAdSource 占位
        this.source = source == null ? new NonCacheAdSource() : source;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.ERROR;
    }

    /**
     * Returns the substituted source, so callers get an object even when none was passed in.
     */
    @Override
    public AdSource getSource() {
        return source;
    }

    @Override
    public void loadAfterInit() {
        LogUtils.logi(null, StringDecoder.decode("") + adType);
        loadFailStat(StringDecoder.decode("") + adType + StringDecoder.decode("") + sourceType + StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
        // Called right after the failure stat, so the load chain moves on to the next source.
        loadNext();
    }

    /**
     * No ad is ever loaded by this loader, so there is nothing to show.
     */
    @Override
    protected void doShow(Activity activity) {
    }
}
