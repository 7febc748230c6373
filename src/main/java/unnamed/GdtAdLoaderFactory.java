/*
 * Chooses a concrete AdLoader from the source type and the position item's ad type, handling only
 * the one source type that equals a decoded constant. Each case returns directly, and anything
 * unmatched falls through to null.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

/**
 * desc   : 广告加载工厂
 */
public class GdtAdLoaderFactory {

    /**
     * componentName is handed to each constructor as its last argument, which
     * GdtFullScreenVideoLoader receives as sceneAdId.
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener componentsAdListener, AdWorkerParams adWorkerParams, String componentName){
        // A null item becomes ad type -1, which matches no case, so the method returns null
        // without throwing.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        if (sourceType.equals(StringDecoder.decode("fnxi"))) {
                // Codes 1, 2, 4, 5 and 14 to 21 have no case, nor does any value above 23; for
                // example, 3 builds NativeExpressBannerLoader and 23 builds
                // GdtFullScreenVideoLoader.
                switch (adType) {
                    case 3:
                        return new NativeExpressBannerLoader(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 22:
                        return new SplashAdWorker(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 23:
                        return new GdtFullScreenVideoLoader(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 6:
                        return new GdtRewardVideoWorker(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 7:
                        return new TencentNativeAd(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 8:
                        return new TencentSplashAd(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 9:
                        return new UnifiedInterstitialWorker(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 10:
                        return new BannerAdWorker(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 11:
                        return new GdtNativeAdWorker(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 12:
                        return new GdtInterstitialAdWorker(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                    case 13:
                        return new RewardVideoLoader(context, adSource, positionConfigItem, componentsAdListener, adWorkerParams, componentName);
                }
        }
        // Reached for a source type that does not match or an ad type without a case, since the
        // switch has no default branch.
        return null;
    }
}
