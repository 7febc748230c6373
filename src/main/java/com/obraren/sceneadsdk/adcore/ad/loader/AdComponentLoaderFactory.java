/*
 * Picks a loader for one source code slot by asking a series of platform factories in turn; the
 * first one to return a non-null loader wins. A source that no factory accepts but that is a
 * NamedAdSource still gets an ErrorAdLoader, so the chain keeps a member whose load fails and
 * moves on. Any other unknown source returns null, and the caller must handle that. The class has
 * static methods only and cannot be instantiated.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import unnamed.AdLoaderFactory;
import unnamed.CsjAdLoaderFactory;
import unnamed.GdtAdLoaderFactory;
import unnamed.SigmobAdLoaderFactory;
import unnamed.KuaishouAdLoaderFactory;
import unnamed.AdWorkerFactory;

/**
 * 组件广告源的加载器工厂: AdLoaderSelector 的第二个工厂.
 * <p>
 * 把广告源交给各平台的加载器工厂(百度、穿山甲、优量汇、Sigmob、快手、爱奇艺); 没有平台认领的、只有名字的广告源
 * ({@link NamedAdSource}) 用占位的 {@link ErrorAdLoader}: 加载时记录失败原因并交给下一个加载器.
 */
public final class AdComponentLoaderFactory {

    private AdComponentLoaderFactory() {
    }

    /**
     * 为代码位创建加载器, 不认识的广告源返回 null
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams workerParams, String positionKey) {
        // 各平台的加载器工厂按广告源类型和广告类型创建加载器, 先认出的工厂创建
        AdLoader loader = AdLoaderFactory.createLoader(context, source, item, listener, workerParams, positionKey);
        // Each later factory is asked only while loader is still null, so this order is the
        // precedence when two factories would accept the same source.
        if (loader == null) {
            loader = CsjAdLoaderFactory.createLoader(context, source, item, listener, workerParams, positionKey);
        }
        if (loader == null) {
            loader = GdtAdLoaderFactory.createLoader(context, source, item, listener, workerParams, positionKey);
        }
        if (loader == null) {
            loader = SigmobAdLoaderFactory.create(context, source, item, listener, workerParams, positionKey);
        }
        if (loader == null) {
            loader = KuaishouAdLoaderFactory.create(context, source, item, listener, workerParams, positionKey);
        }
        if (loader == null) {
            loader = AdWorkerFactory.createLoader(context, source, item, listener, workerParams, positionKey);
        }
        // A loader from any platform factory takes priority over the NamedAdSource fallback below.
        if (loader != null) {
            return loader;
        }
        // A source known only by name gets a placeholder loader instead of null, so the chain's
        // length and order stay as configured.
        if (source instanceof NamedAdSource) {
            return new ErrorAdLoader(context, source, item, listener, workerParams, positionKey);
        }
        return null;
    }

    /**
     * 按广告源 id 创建广告源, 本构建中没有该广告源的 SDK 模块时返回 null
     */
    public static AdSource tryCreateAdSource(String sourceId) {
        // Always returns null here, whatever the id, so every caller must handle a missing source.
        return null;
    }
}
