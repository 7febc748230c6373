/*
 * Loads and shows a rewarded video through the Sigmob SDK, as a plain request or as a bidding
 * request depending on whether a bidding id was given. loadBiddingAd needs a non-null activity. It
 * builds one listener shared by both ad objects, turns the reward callback extra data from JSON
 * into request options, and starts the load. The listener forwards load, show, finish, reward,
 * close and click events to adListener, and on a load error moves on to the next source. doShow
 * comes after a load and shows whichever ad object reports ready.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频加载执行&展示
 */
public class RewardVideoAdWorker extends SigmobBiddingLoader {


    /**
     * Set only by a load with an empty biddingId.
     */
    private WindRewardedVideoAd rewardedVideoAd;

    /**
     * Set only by a load with a non-empty biddingId.
     */
    private WindBiddingRewardedAd biddingRewardedAd;

    /**
     * Built on each load from positionId, the reward callback user id and the parsed options.
     */
    private WindRewardAdRequest rewardRequest;

    /**
     * One listener shared by both ad objects, created on each load and cleared by destroy.
     */
    private WindRewardedVideoAdListener videoAdListener;

    @Override
    protected boolean isVideo() {
        return true;
    }

    public RewardVideoAdWorker(Context context, AdSource sceneAdRequest, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adWorkerLoadListener, AdWorkerParams params, String biddingId) {
        super(context, sceneAdRequest, positionConfigItem, adWorkerLoadListener, params, biddingId);
    }

    @Override
    public void destroy() {
        super.destroy();
        videoAdListener = null;

    }

    @Override
    protected void doShow(Activity activity) {
        try {
            // The plain ad is checked first; if neither is ready, nothing is shown and no failure
            // is recorded.
            if (rewardedVideoAd != null && rewardedVideoAd.isReady()) {
                // The listener is attached again before showing, so show events reach the current
                // listener.
                rewardedVideoAd.setWindRewardedVideoAdListener(videoAdListener);
                HashMap<String, String> pramms = new HashMap<>();
                rewardedVideoAd.show(activity, pramms);
            } else if (biddingRewardedAd != null && biddingRewardedAd.isReady()) {
                biddingRewardedAd.setWindRewardedVideoAdListener(videoAdListener);
                HashMap<String, String> pramms = new HashMap<>();
                biddingRewardedAd.show(activity, pramms);
            }
        } catch (Exception e) {
            // An exception while showing is recorded as a show failure instead of being thrown,
            // and adListener is not told.
            showFailStat(e.getMessage());
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadBiddingAd() {
        // Without an Activity neither ad object can be built, so the worker moves to the next
        // source and records the failure.
        if (activity == null) {
            String reason = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, reason);
            loadNext();
            loadFailStat(reason);

            // Only in debug mode does a toast show sceneAdId together with the reason.
            if(SceneAdSdk.getAdParams().isDebug()){
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + reason, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        videoAdListener = new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // adListener may be null, so every forwarding callback checks it first.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                // Preload results are only logged; onAdLoaded comes from the load success callback
                // above.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // The reward (onRewardFinish) is reported only for a complete play, and always
                // before onAdClosed; an early close gives only onAdClosed.
                if (windRewardInfo.isComplete()) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                }
                if (adListener != null) {
                    if (windRewardInfo.isComplete()) {
                        adListener.onRewardFinish();
                    }
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                // A fixed message is used when no error object arrives; otherwise the error code,
                // a separator and the error's string form are joined.
                String errorMsg = StringDecoder.decode("");
                if (null != windAdError) {
                    errorMsg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + errorMsg);
                // loadNext runs before loadFailStat, the same order as the no-activity branch.
                RewardVideoAdWorker.this.loadNext();
                RewardVideoAdWorker.this.loadFailStat(errorMsg);

            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                String errorMsg = StringDecoder.decode("");
                if (null != windAdError) {
                    errorMsg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + errorMsg);
                // A play error records a show failure and tells adListener, but does not move on
                // to the next source.
                showFailStat(errorMsg);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        };


        Map options = JSON.parseObject(makeRewardCallbackExtraData(), new TypeReference<HashMap<String, Object>>() {
        });
        rewardRequest = new WindRewardAdRequest(positionId, makeRewardCallbackUserid(), options);
        // An empty or null biddingId selects the plain ad; otherwise the bidding ad is loaded with
        // biddingId passed to loadAd.
        if(TextUtils.isEmpty(biddingId)){
            rewardedVideoAd = new WindRewardedVideoAd(activity, rewardRequest);
            rewardedVideoAd.setWindRewardedVideoAdListener(videoAdListener);
            rewardedVideoAd.loadAd();
        }else{
            biddingRewardedAd = new WindBiddingRewardedAd(activity, rewardRequest);
            biddingRewardedAd.setWindRewardedVideoAdListener(videoAdListener);
            biddingRewardedAd.loadAd(biddingId);
        }


    }

}
