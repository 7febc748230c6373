/*
 * Picks a loader class by the position item's ad type, for the one source type that equals a
 * decoded constant, and passes the same six arguments through. A null source or item, any other
 * source type, or an ad type without a case leaves the result null.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

public class KuaishouAdLoaderFactory {
    public static AdLoader create(Context ctx, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {

        AdLoader adLoader = null;
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        // -1 stands for a missing item and matches no case.
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;

        // 仅处理匹配的广告源类型
        if (sourceType.equals(StringDecoder.decode(""))) {
            // Codes 6 and 8 and anything above 10 have no case; for example, 7 builds
            // KuaishouRewardVideoAd, while 10 builds KsAdLoader, which adds nothing to
            // ErrorAdLoader.
            switch (adType) {
                case 1:
                    adLoader = new KsFeedAdLoader(ctx, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                    break;
                case 2:
                    adLoader = new KsSplashAd(ctx, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                    break;
                case 3:
                    adLoader = new KsNativeAdLoader(ctx, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                    break;
                case 4:
                    adLoader = new KuaishouInterstitialAd(ctx, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                    break;
                case 5:
                    adLoader = new KuaishouFullScreenVideoAd(ctx, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                    break;
                case 7:
                    adLoader = new KuaishouRewardVideoAd(ctx, adSource , positionConfigItem , listener, adWorkerParams , sceneAdId);
                    break;
                case 9:
                    adLoader = new DrawAdLoader(ctx, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                    break;
                case 10:
                    adLoader = new KsAdLoader(ctx, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                    break;
                default:
                    break;
            }
        }
        // Null for unmatched input, so callers must handle it.
        return adLoader;
    }
}
