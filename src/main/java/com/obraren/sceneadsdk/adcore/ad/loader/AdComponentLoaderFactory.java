package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import unnamed.AdLoaderFactory;
import unnamed.AdLoaderFactory2;
import unnamed.AdLoaderFactory4;
import unnamed.AdLoaderFactory5;
import unnamed.AdLoaderFactory6;

/**
 * 组件广告源的加载器工厂: AdLoaderSelector 的第二个工厂.
 * <p>
 * 把广告源交给各广告平台的工厂(百度、穿山甲、广点通、Sigmob、快手), 由广告源类型与广告类型选出加载器;
 * 没有平台认领、且只有名字的广告源({@link NamedAdSource}, 其 SDK 模块不在本构建中), 它的代码位用占位的
 * {@link ErrorAdLoader}: 加载时记录失败原因并交给下一个加载器.
 */
public final class AdComponentLoaderFactory {

    private AdComponentLoaderFactory() {
    }

    /**
     * 为代码位创建加载器, 不认识的广告源返回 null
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams workerParams, String positionKey) {
        AdLoader loader = AdLoaderFactory.createLoader(context, source, item, listener, workerParams, positionKey);
        if (loader == null) {
            loader = AdLoaderFactory2.createLoader(context, source, item, listener, workerParams, positionKey);
        }
        if (loader == null) {
            loader = AdLoaderFactory4.createLoader(context, source, item, listener, workerParams, positionKey);
        }
        if (loader == null) {
            loader = AdLoaderFactory5.create(context, source, item, listener, workerParams, positionKey);
        }
        if (loader == null) {
            loader = AdLoaderFactory6.create(context, source, item, listener, workerParams, positionKey);
        }
        if (loader != null) {
            return loader;
        }
        if (source instanceof NamedAdSource) {
            return new ErrorAdLoader(context, source, item, listener, workerParams, positionKey);
        }
        return null;
    }

    /**
     * 按广告源 id 创建广告源, 本构建中没有该广告源的 SDK 模块时返回 null
     */
    public static AdSource tryCreateAdSource(String sourceId) {
        return null;
    }
}
