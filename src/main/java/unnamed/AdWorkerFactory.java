/*
 * Maps an ad source and a position config to a concrete AdLoader. Only one source type, matched
 * against a decoded constant, produces a loader, and the position's ad type then picks the splash,
 * reward video or banner loader, or the default loader.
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
 * 创建AdLoader工厂
 *
 */
public class AdWorkerFactory {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener adListener, AdWorkerParams adWorkerParams, String sspRequestBean){
        // A null source becomes an empty type and a null config becomes ad type -1, so missing
        // inputs fall through to the checks below instead of throwing.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        if (sourceType.equals(StringDecoder.decode(""))) {
            switch (adType){
                case -1:
                    // Ad type -1 is reached both for a null config and for a config whose ad type
                    // is -1.
                    return new RollAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sspRequestBean);
                case 1:
                    return new IqiyiSplashAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sspRequestBean);
                case 2:
                    return new QiyiRewardVideoAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sspRequestBean);
                case 5:
                    return new IqiyiBannerAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sspRequestBean);
            }
        }
        // Any other source type, or an ad type other than -1, 1, 2 or 5, yields null, so callers
        // must handle a null loader.
        return null;
    }

}
