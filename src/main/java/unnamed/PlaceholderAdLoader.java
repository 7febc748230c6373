/*
 * Acts as an ad loader that never delivers an ad. Once initialisation finishes, it records a load
 * failure and hands control to the next loader in the chain. Showing it does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

/**
 * 占位广告：加载时直接记录失败并加载下一个
 */
public class PlaceholderAdLoader extends AdLoader {

    public PlaceholderAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, configItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // The failure is recorded before loadNext passes control on, so the stat belongs to this
        // loader's attempt.
        loadFailStat(StringDecoder.decode(""));
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
        // 什么都不做
        // 占位广告无法显示
    }

}
