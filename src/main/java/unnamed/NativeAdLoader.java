/*
 * Deprecated native feed ad loader that loads nothing itself and renders through renderNativeView
 * when shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 原生广告 = 信息流广告
 */
@Deprecated
public class NativeAdLoader extends AdLoader {

    public NativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // Every load attempt is recorded as a failure and immediately hands over to the next
        // source, so this path never reports a loaded ad.
        loadFailStat(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
        loadNext();
    }

}
