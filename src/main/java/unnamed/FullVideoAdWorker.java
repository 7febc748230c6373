/*
 * Loads and shows a Baidu full-screen video ad as an EcpmAdLoader. loadAfterInit builds the
 * FullScreenVideoAd with a listener and starts the load. The listener forwards show, click, close,
 * finish and skip events to adListener, and on a load or download failure it records a failure
 * stat and moves on to the next loader. Bidding results go back to the Baidu ad: a win with its
 * own ECPM level when the ad is shown, and a loss with getEcpmLabel when another loader wins.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * <p>百度全屏视频广告加载
 *
 */
public class FullVideoAdWorker extends EcpmAdLoader {

    /**
     * Set in loadAfterInit and used by doShow and the bidding callbacks; it stays null until
     * loading starts, which is why biddingECPMLoss and onAdShow check it.
     */
    private FullScreenVideoAd fullScreenAd;

    public FullVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sspRequestBean) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sspRequestBean);
    }

    @Override
    protected void biddingECPMLoss(AdLoader failedAdLoader) {
        // The base loss handling runs first, and then the Baidu ad is told it lost with the label
        // from getEcpmLabel; that report is skipped if no ad was ever created.
        super.biddingECPMLoss(failedAdLoader);
        if (fullScreenAd != null) {
            String ecpmLevel = getEcpmLabel();
            fullScreenAd.biddingFail(ecpmLevel);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // There is no null check here, so doShow must only run after loadAfterInit has created the
        // ad.
        fullScreenAd.show();
    }

    @Override
    protected void loadAfterInit() {

        fullScreenAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                if (fullScreenAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + fullScreenAd.getECPMLevel());
                    // The bidding win is reported with the ad's own ECPM level at show time, not
                    // at load time.
                    fullScreenAd.biddingSuccess(fullScreenAd.getECPMLevel());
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
            public void onAdFailed(String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                // The failure is recorded and the chain advances to the next loader;
                // onVideoDownloadFailed does the same when the video download fails.
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // In the high-ECPM pool, the ad's ECPM level string is parsed into a number and
                // stored as this source's price before onAdLoaded fires, so listeners see the
                // price already set.
                if (isHighEcpmPool()) {
                    double price = parseEcpm(fullScreenAd.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // The ad counts as loaded only once its video has downloaded, so this callback
                // just logs and onVideoDownloadSuccess is what notifies adListener.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        }, false);
        fullScreenAd.load();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

}
