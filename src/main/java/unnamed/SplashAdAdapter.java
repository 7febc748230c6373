/*
 * Adapts the Baidu SplashAd to the ECPM ad loader flow: loadAfterInit builds the request and the
 * listener and starts loading, and the SDK callbacks drive the shared adListener. Loading counts
 * as finished on cache success, where high-ECPM pools also take their price; a load failure is
 * recorded and the next source is tried. doShow needs the banner container from params. Bidding
 * results go back to Baidu: a win when the ad is presented, a loss through biddingECPMLoss.
 * splashAd is assigned only in loadAfterInit, hence the null checks in destroy, biddingECPMLoss
 * and onAdPresent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

public class SplashAdAdapter extends EcpmAdLoader {

    private SplashAd splashAd;

    public SplashAdAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String s) {
        super(context, adSource, positionConfigItem, adListener, params, s);
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a container nothing is shown; the failure is only logged and toasted, and no
        // listener callback fires.
        if (params.getBannerContainer() == null) {
            String msg = StringDecoder.decode("");
            LogUtils.loge(AD_LOG_TAG, msg);
            debugToast(msg);
            return;
        }
        splashAd.show(params.getBannerContainer());
    }

    @Override
    protected void biddingECPMLoss(AdLoader loser) {
        super.biddingECPMLoss(loser);
        if (splashAd != null) {
            // The loss is reported with this loader's getEcpmLabel() value, after the base class
            // has handled the loss.
            String ecpm = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpm);
            splashAd.biddingFail(ecpm);
        }

    }


    @Override
    protected void loadAfterInit() {
        // The requested size is the screen's height and width in dp, taken from the current
        // configuration.
        com.baidu.mobads.sdk.api.RequestParameters.Builder builder = new RequestParameters.Builder()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""));

        SplashInteractionListener adListener = new SplashInteractionListener() {

            // Left empty because load success is signalled from onAdCacheSuccess instead.
            @Override
            public void onADLoaded() {
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                // Only high-ECPM pools take their price from Baidu's ECPM level, parsed here;
                // other pools keep the price they already had.
                if (isHighEcpmPool()) {
                    setCurADSourceEcpmPrice(parseEcpm(splashAd.getECPMLevel()));
                }
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdLoaded();
                }
            }

            // A cache failure is not handled; only onAdFailed leads to trying the next source.
            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                loadFailStat(s);
                // After the failure is recorded, the loader moves on to the next source.
                loadNext();
            }

            @Override
            public void onAdPresent() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdShowed();
                }
                //百度竞价成功
                if(splashAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + SplashAdAdapter.this.getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + splashAd.getECPMLevel());
                    // The bid win is reported with the ad's own ECPM level at the moment it is
                    // shown.
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        };
        // Created with the application context and the position id, then loaded right away;
        // results arrive through the listener above.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, builder.build(), adListener);
        splashAd.load();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; the SDK object is destroyed only if loadAfterInit created it.
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
