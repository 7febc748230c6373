/*
 * Loads and shows a reward video ad through the TTAdSdk bidding flow. loadBiddingAd requests the
 * ad. On success it stores the ad, binds the request id, sets a download listener and builds an
 * interaction listener. That listener forwards show, click, close, completion, error, reward and
 * skip events to adListener and drives the floating video tip. doShow reattaches the listener and
 * shows the ad, so it must follow a successful load. getAdvertisersInformation reads advertiser
 * JSON out of the loaded ad by reflection, and getBidToken builds a bidding token for the same ad
 * slot.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲激励视频广告
 */

public class TencentRewardAdWorker extends CsjBaseAdLoader {

    /**
     * Set only in onRewardVideoAdLoad; it is null before a successful load, and doShow checks for
     * that.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built anew on each load and attached both on load and in doShow, so the listener for the
     * most recently loaded ad is the one in use.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;

    public TencentRewardAdWorker(Context context, AdSource adSourceAndPosition, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSourceAndPosition, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // First reads a declared field of the ad's runtime class, named by a decoded string, after
        // making it accessible. Then it invokes a no-argument declared method of that value's
        // class and casts the result to JSONObject. A missing field or method, a null
        // rewardVideoAd or a non-JSON result reaches the caller as a Throwable.
        Field f = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        f.setAccessible(true);
        Object value = f.get(rewardVideoAd);
        Method method = value.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(value);
    }

    @Override
    protected void doShow(Activity activity) {

        // Nothing is shown if no ad has loaded or no activity is given, and no failure callback is
        // raised in that case.
        if (rewardVideoAd != null && activity != null) {
            // The listener is set again right before showing, so events go to the listener built
            // for this load.
            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected String getBidToken() {
        // The token is built from buildAdSlot, the same slot that loadBiddingAd requests.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
    }

    @Override
    protected void loadBiddingAd() {
        TTAdNative adNative = createAdNative2();
        adNative.loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, TencentRewardAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // loadNext runs before loadFailStat here, so the fallback request starts before
                // the statistic is recorded.
                TencentRewardAdWorker.this.loadNext();
                TencentRewardAdWorker.this.loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.logi(AD_LOG_TAG, TencentRewardAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                rewardVideoAd = ttRewardVideoAd;

                // The request id comes from the ad's media extra info and is bound right after
                // load, before any show.
                bindCsjRequestId(rewardVideoAd.getMediaExtraInfo());

                rewardVideoAd.setDownloadListener(new AdDownloadListener(TencentRewardAdWorker.this));

                rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) adListener.onAdShowed();
                        // The floating tip shows the params' video tips, or empty text when params
                        // is null. It is hidden again on close, completion and error.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) adListener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, TencentRewardAdWorker.this.toString() + StringDecoder.decode(""));
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            // onRewardFinish is sent before onAdClosed on every close, whether or
                            // not the reward was verified.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, TencentRewardAdWorker.this.toString() + StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.logi(AD_LOG_TAG, TencentRewardAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        VideoAdFloatController.getIns(application).hideTip();
                        // A playback error counts as a show failure and is reported through
                        // onAdShowFailed, not as a load failure.
                        showFailStat(StringDecoder.decode(""));
                        if (adListener != null) adListener.onAdShowFailed();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // Only a positive verification triggers onStimulateSuccess; the amount,
                        // name and error details are not used.
                        if (adListener != null && rewardVerify) {
                            adListener.onStimulateSuccess();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (adListener != null) adListener.onSkippedVideo();
                    }
                };

                // The listener is attached here as well as in doShow. onAdLoaded fires only once
                // both the ad and the listener are in place.
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
