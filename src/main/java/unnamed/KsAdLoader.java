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
 * 快手广告类型 10: 本工程里没有这一类型的平台加载实现, 加载时报告失败并交给下一个加载器
 */
public class KsAdLoader extends AdLoader {

    public KsAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        loadFailStat(-100, StringDecoder.decode(""));
        loadNext();
    }

    @Override
    public boolean isSupportCache() {
        return false;
    }

    @Override
    protected void doShow(Activity activity) {
    }
}
