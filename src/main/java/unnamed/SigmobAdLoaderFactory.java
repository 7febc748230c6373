/*
 * Picks a Sigmob ad loader for a source and position. When the source type matches a decoded
 * value, ad types 1 to 4 select the splash, reward video, interstitial or native feed worker, all
 * built with the same arguments.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

public class SigmobAdLoaderFactory {
    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkerParams, String tag) {
        // Null inputs become an empty type and an ad type of -1 instead of causing a
        // NullPointerException; -1 matches no case, so a null position always yields null.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        if (sourceType.equals(StringDecoder.decode(""))) {
            switch (adType) {
                case 1:
                    return new SigmobSplashWorker(context, adSource, positionConfigItem, iAdListener, adWorkerParams, tag);
                case 2:
                    return new RewardVideoAdWorker(context, adSource, positionConfigItem, iAdListener, adWorkerParams, tag);
                case 3:
                    return new SigmobInterstitialAdLoader(context, adSource, positionConfigItem, iAdListener, adWorkerParams, tag);
                case 4:
                    return new SigmobNativeFeedAd(context, adSource, positionConfigItem, iAdListener, adWorkerParams, tag);

            }
        }

        // Returned for any other source type or ad type, so callers must handle null.
        return null;
    }
}
