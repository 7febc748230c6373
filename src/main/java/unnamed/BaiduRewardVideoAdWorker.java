/*
 * Wraps the Baidu RewardVideoAd as an ECPM-aware loader in the ad waterfall. loadAfterInit creates
 * the ad with one anonymous listener and starts loading. That listener turns SDK callbacks into
 * IAdListener events, and on a load or download failure it records the failure and hands off to
 * the next worker with loadNext. The rewardVideoAd field is shared by every step: loadAfterInit
 * assigns it, doShow plays it, and the bidding hooks use it to report a win when the ad is shown
 * and a loss when the parent reports a lost bid.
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
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 百度激励视频广告
 */
public class BaiduRewardVideoAdWorker extends EcpmAdLoader {

    /**
     * Assigned only in loadAfterInit and null until then, which is why both bidding paths test it
     * before use.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoAdWorker(Context context, AdSource adSource, final PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams,String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams,sceneAdId);
    }


    @Override
    protected boolean isVideo() {
        return true;
    }

    /**
     * Runs the parent's loss handling first, then tells the Baidu SDK about the loss using the
     * label from getEcpmLabel, but only once an ad object exists.
     */
    @Override
    protected void biddingECPMLoss(AdLoader loadWorker) {
        super.biddingECPMLoss(loadWorker);
        if(rewardVideoAd != null){
            //此广告竞败
            String ecpmLabel = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG,StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmLabel);
            rewardVideoAd.biddingFail(ecpmLabel);
        }
    }

    /**
     * Plays the loaded video, so loadAfterInit must have assigned rewardVideoAd beforehand.
     */
    @Override
    protected void doShow(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null){
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClosed();
                }

            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(AD_LOG_TAG,StringDecoder.decode("") + s);
                loadFailStat(s);
                //广告加载失败  到下一个mAdWorker load
                loadNext();
            }

            // Nothing reaches adListener here; onAdLoaded is sent from onVideoDownloadSuccess
            // instead, so listeners hear of a load only after the video has downloaded.
            @Override
            public void onAdLoaded() {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));

            }

            @Override
            public void onAdShow() {

                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));

                if (adListener != null){
                    adListener.onAdShowed();
                }
                // Being shown is taken as winning the bid, so the SDK's own ECPM level is reported
                // back as the winning price.
                if(rewardVideoAd != null){
                    //此广告竞胜
                    String ecpmLevel = rewardVideoAd.getECPMLevel();
                    LogUtils.logd(AD_LOG_TAG,StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmLevel);
                    rewardVideoAd.biddingSuccess(ecpmLevel);
                }
            }

            @Override
            public void onAdSkip(float v) {

                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));

                if (adListener != null){
                    adListener.onSkippedVideo();
                }

            }

            // onRewardFinish fires on every verify callback while a listener exists;
            // onStimulateSuccess follows only when the SDK passes true, so a false verify ends
            // without granting the reward.
            @Override
            public void onRewardVerify(boolean b) {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode("") + b);
                if (adListener != null){
                    adListener.onRewardFinish();

                    if (!b){
                        return;
                    }
                    LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                    // 激励视频广告完成，达到激励条件
                    adListener.onStimulateSuccess();
                }
            }

            // A failed video download is handled like a failed load: the failure stat is recorded,
            // then the next worker tries.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG,StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // 高价池模式下记录本次广告的ecpm价格
                if (isHighEcpmPool()) {
                    double oldCash = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(oldCash);
                }

                if (adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));

                if (adListener != null){
                    adListener.onVideoFinish();
                }

            }
        },false);


            rewardVideoAd.setDownloadAppConfirmPolicy(3);
        //开始加载广告
        rewardVideoAd.load();
    }


}
