/*
 * Feed ad worker whose show step renders the ad in the native interaction style through
 * TtFeedAdWorker's renderNativeInteraction. Construction passes every argument unchanged to the
 * superclass.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class NativeInteractionAd extends TtFeedAdWorker {

    public NativeInteractionAd(Context context, AdSource adData, PositionConfigBean.PositionConfigItem adConfig, IAdListener adListener,
                               AdWorkerParams adWorkerParams, String adapterAdId) {
        super(context, adData, adConfig, adListener, adWorkerParams, adapterAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeInteraction(activity);
    }
}
