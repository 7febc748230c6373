/*
 * Loads and shows a Baidu express interstitial ad as one source in an eCPM-ranked ad chain.
 * loadAfterInit creates the SDK ad for positionId, attaches a listener and starts loading. The
 * listener turns SDK events into calls on the shared adListener. Every load failure records a
 * statistic and hands over to the next source through loadNext. doShow later displays the ad held
 * in interstitialAd, and biddingECPMLoss reports a lost auction to the SDK for that same instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * @describe 百度插屏广告
 */
public class BaiduInterstitialLoader extends EcpmAdLoader {
    /**
     * Set only by loadAfterInit and read by doShow and biddingECPMLoss; it stays null until a load
     * has been started.
     */
    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String positionId) {
        super(context, adSource, positionConfigItem, adListener, params, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winnerAd) {
        // The parent bookkeeping runs first. The SDK is told of the loss only when an ad instance
        // exists, and it is passed the label from getEcpmLabel.
        super.biddingECPMLoss(winnerAd);
        if (interstitialAd != null) {
            String winnerUrl = getEcpmLabel();
            interstitialAd.biddingFail(winnerUrl);
        }
    }

    @Override
    protected void doShow(Activity context) {
        // If there is no instance, or the SDK does not report it as ready, the show fails with
        // code -100 and show is never called.
        if (interstitialAd == null || !interstitialAd.isReady()) {
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }
        interstitialAd.show(context);
    }

    @Override
    protected void loadAfterInit() {
        interstitialAd = new ExpressInterstitialAd(application, positionId);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADExposed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExposureFailed() {
                // A failed exposure is reported as a show failure with the same -100 code that
                // doShow uses.
                notifyShowFailed(-100, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded() {
                // This only logs. Loaded is reported in onVideoDownloadSuccess instead, so the
                // chain waits until the video has downloaded.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(code, message);
                loadNext();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNoAd(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // No fill is handled like an error: the failure is recorded and the next source is
                // tried.
                loadFailStat(code, message);
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // In the high-eCPM pool, the SDK's price level is parsed and stored as this
                // source's price before adListener.onAdLoaded runs.
                if (isHighEcpmPool()) {
                    double price = parseEcpm(interstitialAd.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }
                if (adListener != null) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    adListener.onAdLoaded();
                }
            }
        });
        interstitialAd.load();
    }
}
