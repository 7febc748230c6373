/*
 * Loads and shows a full-screen video through the Baidu RewardVideoAd. loadAfterInit creates the
 * SDK ad with a listener that relays show, click, close, completion and skip events to adListener,
 * and then starts the load. Success is reported only after the video has downloaded, and download
 * or load failures count a failure and call loadNext. When the ad is shown, the SDK is told the
 * bid won at the ad's own ECPM level. A lost bid is reported through biddingECPMLoss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

public class FullVideoAd extends EcpmAdLoader {

    /**
     * Created in loadAfterInit; until then biddingECPMLoss skips its SDK notice and doShow throws
     * a NullPointerException.
     */
    private RewardVideoAd rewardVideoAd;

    public FullVideoAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sourceType) {
        super(context, source, positionConfigItem, adListener, params, sourceType);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void biddingECPMLoss(AdLoader mWidgetAdLoader) {
        super.biddingECPMLoss(mWidgetAdLoader);
        // The base class handles the loss first; the SDK then hears of the failed bid with this
        // loader's ECPM label, but only if an ad object exists.
        if (rewardVideoAd != null) {
            String ecpmLabel = getEcpmLabel();
            rewardVideoAd.biddingFail(ecpmLabel);
        }
    }

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // Showing counts as winning: the ad's own ECPM level is logged and sent back
                // through biddingSuccess.
                if (rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download is treated as a load failure and passes control to the
                // next source.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // In the high-ECPM pool, the ad's ECPM level string is parsed and stored as the
                // current source price before listeners hear of the load, so the price is already
                // set when they react.
                if (isHighEcpmPool()) {
                    double ecpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardVerify(boolean b) {

            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                loadFailStat(s);
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // Arrival of the ad data is only logged; the loaded event waits for
                // onVideoDownloadSuccess.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        }, false);
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.load();
    }

    @Override
    protected void doShow(Activity activity) {
        // Relies on loadAfterInit having run first, since there is no null check.
        rewardVideoAd.show();
    }
}
