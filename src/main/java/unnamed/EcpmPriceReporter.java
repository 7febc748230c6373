/*
 * Acts as one step in an AdLoaderContract chain for loaders of position type 4 or 6 only. It asks
 * the shared EcpmCache for an ECPM keyed by position type, source type, position id and the
 * loader's own ECPM, then passes the result's text to the callback's onFailed.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * <p>处理竞价广告ECPM上报
 *
 */
public class EcpmPriceReporter implements AdLoaderContract {

    private static final String TAG = StringDecoder.decode("");

    @Override
    public void setLoadCallback(LoadCallback loadCallback) {
    }

    @Override
    public int getLoadCount() {
        return 7;
    }

    @Override
    public void load(AdLoader adLoader, LoadCallback callback) {
        if (adLoader == null) {
            return;
        }
        int positionType = adLoader.getPositionType();
        // For other position types, and for a null loader, the callback is never invoked.
        if (positionType != 6 && positionType != 4) {
            return;
        }

        EcpmCache.getInstance().getEcpm(adLoader.getPositionType(),
                adLoader.getSource().getSourceType(), adLoader.getPositionId(),
                adLoader.getEcpm(), ecpm -> {
                    LogUtils.logd(TAG, StringDecoder.decode("") + adLoader.getPositionId());
                    LogUtils.logd(TAG, StringDecoder.decode("") + ecpm.toString());
                    callback.onFailed(ecpm.toString());
                });
    }
}
