/*
 * A named loader type that adds nothing to ErrorAdLoader: the constructor passes its six arguments
 * straight through, so all behaviour comes from that base class.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ErrorAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * AdLoaderFactory3 的广告源(类型 1 广告)的加载器. 该广告源的 SDK 模块不在本构建中: 加载时记录失败并交给下一个加载器.
 */
public class SourceAdLoader extends ErrorAdLoader {

    public SourceAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                          IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }
}
