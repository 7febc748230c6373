/*
 * Builds an ad loader from an ad source and a position config, but only when the source type
 * equals the value from StringDecoder and the position's ad type is 1, in which case a
 * SourceAdLoader gets every argument unchanged; in every other case the caller receives null and
 * must handle it.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

public class AdLoaderFactory3 {

    public static AdLoader createLoader(Context mContext, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener adListener, AdWorkerParams adWorkerParams, String adPositionStrategy) {
        // A null source becomes an empty type and a null config becomes -1, so neither case throws
        // and -1 can never pass the ad-type test.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // 仅支持指定广告源的类型 1 广告
        if (sourceType.equals(StringDecoder.decode("")) && adType == 1) {
            return new SourceAdLoader(mContext, adSource, positionConfigItem, adListener, adWorkerParams, adPositionStrategy);
        }

        return null;
    }
}
