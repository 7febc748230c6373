package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 组件广告源的加载器工厂: AdLoaderSelector 的第二个工厂.
 * <p>
 * 广告源由其 SDK 模块提供; 模块不在本构建中的广告源只有名字({@link NamedAdSource}), 它的代码位用占位的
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
