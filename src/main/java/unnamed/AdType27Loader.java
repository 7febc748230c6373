/*
 * Subclass of ErrorAdLoader that adds no behavior of its own: every call it receives is handled by
 * ErrorAdLoader, so changing that base class changes this loader too.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ErrorAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 穿山甲广告类型 27的加载器. 本构建里没有这一类型的平台加载实现: 加载时记录失败并交给下一个加载器.
 */
public class AdType27Loader extends ErrorAdLoader {

    /**
     * Forwards all six arguments unchanged and in the same order to the ErrorAdLoader constructor.
     */
    public AdType27Loader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }
}
