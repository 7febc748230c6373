/*
 * Interstitial loader for the Sigmob SDK in the bidding loader chain. loadBiddingAd creates a
 * WindInterstitialAd for positionId, maps its listener events onto the shared IAdListener, and
 * starts loading. doShow displays the ad once it is ready, and destroy releases it. A load error
 * hands off to the next loader through loadNext, while a show error goes to the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;

/**
 * Sigmob 插屏广告加载执行&展示
 */
public class SigmobInterstitialAdLoader extends SigmobBiddingLoader {

    /**
     * Created anew by each loadBiddingAd and nulled by destroy; both doShow and destroy tolerate
     * null.
     */
    private WindInterstitialAd interstitialAd;

    public SigmobInterstitialAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // super.destroy runs first; the SDK object is then released and dropped, so a later doShow
        // does nothing.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Skipped silently when the ad is not loaded or not ready; no failure callback fires in
        // that case.
        if (interstitialAd != null && interstitialAd.isReady()) {
            // An empty extra-options map is passed.
            interstitialAd.show(activity, new HashMap<>());
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reports the INTERACTION type to the base loader.
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void loadBiddingAd() {
        // The request carries the user id from makeRewardCallbackUserid and null options.
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(positionId, makeRewardCallbackUserid(), null);
        interstitialAd = new WindInterstitialAd(request);
        interstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Every event below null-checks adListener, so a loader without a listener still
                // loads and shows.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // Preload success and failure events are ignored.
            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
            }

            @Override
            public void onInterstitialAdShow(String placementId) {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError error, String placementId) {
                // The message joins the error code, a decoded string and the error itself; a null
                // error gives a decoded fallback text instead.
                String errorMsg = error != null ? error.getErrorCode() + StringDecoder.decode("") + error : StringDecoder.decode("");
                LogUtils.logi(AD_LOG_TAG, errorMsg);
                // loadNext runs before the failure stat, so the next loader starts even if stat
                // reporting throws.
                loadNext();
                loadFailStat(errorMsg);
            }

            @Override
            public void onInterstitialAdShowError(WindAdError error, String placementId) {
                String errorMsg = error != null ? error.getErrorCode() + StringDecoder.decode("") + error : StringDecoder.decode("");
                // A show error doesn't call loadNext; it records the failure and then tells the
                // listener through onAdShowFailed.
                showFailStat(errorMsg);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }
        });
        // The listener is attached before loadAd, so no event from the load can arrive without it.
        interstitialAd.loadAd();
    }
}
