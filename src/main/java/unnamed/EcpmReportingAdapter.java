/*
 * For one position type, looks up a cached ECPM for the loader and hands it to the callback as a
 * string. load does nothing for a null loader or for any other position type, so the callback is
 * then never invoked. For the matching type, it queries EcpmCache with the loader's position type,
 * source type, position id and current ECPM.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.math.BigDecimal;

public class EcpmReportingAdapter implements AdLoaderContract {

    private static final String TAG = StringDecoder.decode("");

    @Override
    public void load(final AdLoader adLoader, final LoadCallback loadCallback) {
        if (adLoader == null){
            return;
        }
        int positionType = adLoader.getPositionType();
        final int POSITION_FULL_SCREEN_VIDEO = 5;

        if (positionType == POSITION_FULL_SCREEN_VIDEO) {

            final String positionId = adLoader.getPositionId();
            EcpmCache.getInstance().getEcpm(adLoader.getPositionType(),
                    adLoader.getSource().getSourceType(),
                    positionId, adLoader.getEcpm(),

                    new EcpmCache.DecimalCallback() {
                @Override
                public void onResult(BigDecimal ecpm) {
                    LogUtils.logd(TAG, StringDecoder.decode("") + positionId);
                    LogUtils.logd(TAG, StringDecoder.decode("") + ecpm.toString());
                    // The result reaches the caller only through onFailed, as the ECPM's string
                    // form.
                    loadCallback.onFailed(ecpm.toString());
                }
            });
        }
    }

    @Override
    public void setLoadCallback(LoadCallback loadCallback) {

    }

    @Override
    public int getLoadCount() {
        // A fixed value, independent of any load.
        return 6;
    }
}
