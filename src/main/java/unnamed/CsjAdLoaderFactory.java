/*
 * Maps an ad source and position config item to a concrete AdLoader, but only when the source's
 * type string equals one decoded constant. The item's numeric ad type then picks the worker class
 * to build. Every branch passes the same six arguments straight through to the chosen constructor.
 * Any other source type, a null source or item, or an unlisted ad type gives null, so callers must
 * check the result.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

public class CsjAdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String positionId) {
        String sourceType = "";
        if (adSource != null) {
            sourceType = adSource.getSourceType();
        }
        // -1 is outside every case label, so a missing item lands in the default branch and the
        // method returns null instead of throwing.
        int adType = -1;
        if (item != null) {
            adType = item.getAdType();
        }
        AdLoader worker = null;
        // Only this one source type is handled; for any other, the switch is skipped and worker
        // stays null.
        if (sourceType.equals(StringDecoder.decode("emt8"))) {

            // Ad type codes are not contiguous: 3, 9, 10, 11, 13, 14, 18, 19 and 24 have no label
            // and, like any value above 27, leave worker null; for example, type 12 builds
            // TencentRewardAdWorker and 23 builds DelayedAdLoader.
            switch (adType) {


                case 1:
                    worker = new TtFullScreenVideoAdWorker(context, adSource, item, listener, params, positionId);
                    break;
                case 2:
                    worker = new TtSplashAdWorker(context, adSource, item, listener, params, positionId);
                    break;
                case 4:
                    worker = new TTNativeExpressLoader(context, adSource, item, listener, params, positionId);
                    break;
                case 5:
                    worker = new TtFeedAdWorker(context, adSource, item, listener, params, positionId);
                    break;
                case 6:
                    worker = new ExpressBannerAd(context, adSource, item, listener, params, positionId);
                    break;
                case 7:
                    worker = new ExpressAdLoader(context, adSource, item, listener, params, positionId);
                    break;
                case 8:
                    worker = new TtInteractionAd(context, adSource, item, listener, params, positionId);
                    break;
                case 12:
                    worker = new TencentRewardAdWorker(context, adSource, item, listener, params, positionId);
                    break;
                case 15:
                    worker = new DrawFeedAdLoader(context, adSource, item, listener, params, positionId);
                    break;

                case 16:
                    worker = new ExpressDrawAd(context, adSource, item, listener, params, positionId);
                    break;
                case 17:
                    worker = new ToutiaoFullScreenVideoAdWorker(context, adSource, item, listener, params, positionId);
                    break;


                case 20:
                    worker = new SplashAdLoader(context, adSource, item, listener, params, positionId);
                    break;
                case 21:
                    worker = new FullScreenVideoLoader(context, adSource, item, listener, params, positionId);
                    break;
                case 22:
                    worker = new TtNativeAdLoader(context, adSource, item, listener, params, positionId);
                    break;
                case 23:
                    worker = new DelayedAdLoader(context, adSource, item, listener, params, positionId);
                    break;
                case 25:
                    worker = new TouTiaoNativeAdWorker(context, adSource, item, listener, params, positionId);
                    break;
                case 26:
                    worker = new AdType26Loader(context, adSource, item, listener, params, positionId);
                    break;
                case 27:
                    worker = new AdType27Loader(context, adSource, item, listener, params, positionId);
                    break;
                default:
                    break;
            }
        }

        // Null means either the source type or the ad type had no match.
        return worker;
    }
}
