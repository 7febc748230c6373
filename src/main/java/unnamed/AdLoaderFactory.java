/*
 * Chooses which AdLoader subclass to build for one ad source and one position config item.
 * createLoader compares the source's type with a single decoded constant. Only on a match does it
 * map the item's ad type number to one concrete loader, passing all six arguments through
 * unchanged. Any other source type, or an ad type outside the listed cases, yields null, so
 * callers must check the result.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

public class AdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params,
                                        String requestId){
        // Null inputs become fallback values instead of throwing. A null source gives an empty
        // type string, and a null item gives ad type -1, which no case matches.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = item != null ? item.getAdType() : -1;

        if (sourceType.equals(StringDecoder.decode(""))) {
            // Ad types 2 through 14 each map to exactly one loader with the same constructor
            // arguments, so supporting a new type means adding one case here.
            switch (adType){
                case 2:
                    return new SplashAdAdapter(context, adSource, item, listener, params, requestId);
                case 3:
                    return new BaiduFeedAdLoader2(context, adSource, item, listener, params, requestId);
                case 4:
                    return new BaiduNativeAdLoader3(context, adSource, item, listener, params, requestId);
                case 5:
                    return new BaiduNativeAdLoader2(context, adSource, item, listener, params, requestId);
                case 6:
                    return new BaiduRewardVideoAdWorker(context, adSource, item, listener, params, requestId);
                case 7:
                    return new BannerAdLoader(context, adSource, item, listener, params, requestId);
                case 8:
                    return new BaiduFeedAdLoader(context, adSource, item, listener, params, requestId);
                case 9:
                    return new NativeAdLoader(context, adSource, item, listener, params, requestId);
                case 10:
                    return new BaiduInterstitialLoader(context, adSource, item, listener, params, requestId);
                case 11:
                    return new FullVideoAd(context, adSource, item, listener, params, requestId);
                case 12:
                    return new BaiduFeedAdWorker(context, adSource, item, listener, params, requestId);
                case 13:
                    return new BaiduNativeAdLoader(context, adSource, item, listener, params, requestId);
                case 14:
                    return new FullVideoAdWorker(context, adSource, item, listener, params, requestId);
                default:break;
            }
        }

        // Reached for an unmatched source type or an ad type outside 2 to 14; the caller gets no
        // loader and no exception.
        return null;
    }

}
