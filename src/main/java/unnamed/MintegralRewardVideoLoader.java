/*
 * Loads and shows a rewarded video through the MBridge SDK. It uses the plain handler when no
 * bidding id is set and the bid handler otherwise. One listener turns SDK events into the ad
 * listener's load, show, click, finish, reward, skip and close callbacks. A video load failure
 * passes control to the next source and records a failure stat. doShow plays whichever handler
 * exists, with the reward callback user id and URL-encoded extra data, and destroy detaches the
 * listener from both handlers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * @desc: Mintegral 的激励视频加载器
 */
public class MintegralRewardVideoLoader extends ActivityAdLoader {

    /**
     * 广告对象
     */
    private MBRewardVideoHandler rewardVideoHandler;
    /**
     * Each load creates just one of the two handlers, chosen by whether biddingId is empty.
     */
    private MBBidRewardVideoHandler bidRewardVideoHandler;

    public MintegralRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem parent, IAdListener adListener, AdWorkerParams adWorkerParams, String codeId) {
        super(context, adSource, parent, adListener, adWorkerParams, codeId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the listener stops SDK callbacks from reaching adListener after the loader is
        // destroyed.
        if (rewardVideoHandler != null) {
            rewardVideoHandler.setRewardVideoListener(null);
        }

        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.setRewardVideoListener(null);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The showing Activity goes to the SDK only as a weak reference, so the SDK's hold does
        // not keep it alive.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));

        // Both calls are null-guarded because only the handler that loadBiddingAd created is set.
        if (rewardVideoHandler != null) {
            // 展示广告
            rewardVideoHandler.show(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }

        if (bidRewardVideoHandler != null) {
            // The one-argument URLEncoder.encode uses the platform default charset.
            bidRewardVideoHandler.showFromBid(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }

    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadBiddingAd() {
        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adType);

        /**
         * 激励视频监听回调
         */
        RewardVideoListener rewardVideoListener = new RewardVideoListener() {

            @Override
            public void onLoadSuccess(MBridgeIds units) {
                // 广告请求成功
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // The request has returned but the video has not yet loaded: only the load timeout
                // handler is reset here, and adListener hears onAdLoaded later, from
                // onVideoLoadSuccess.
                resetLoadAdTimeOutHandler();
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds units) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onShowFail(MBridgeIds units, String s) {
                // Show failures are reported with code -1 and the SDK's message.
                notifyShowFailed(-1, s);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringDecoder.decode(""));
                //视频完整收看
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onAdShow(MBridgeIds units) {
                // 广告展示
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // onBeforeShow runs after the listener has been told the ad was shown.
                onBeforeShow();
            }

            @Override
            public void onAdClose(MBridgeIds units, RewardInfo rewardInfo) {
                // 广告关闭，视情况给予奖励
                if (adListener != null) {
                    // A complete view grants the reward, with onStimulateSuccess and then
                    // onRewardFinish. An incomplete view reports onSkippedVideo instead.
                    // onAdClosed follows in both cases, and with no listener only a log line is
                    // written.
                    if (rewardInfo.isCompleteView()) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        adListener.onStimulateSuccess();
                        adListener.onRewardFinish();
                    } else {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        adListener.onSkippedVideo();
                    }

                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    adListener.onAdClosed();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                }
            }

            @Override
            public void onVideoLoadFail(MBridgeIds units, String errorMsg) {
                // 广告请求失败
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + errorMsg);
                // A load failure moves on to the next ad source first and then records the failure
                // stat with the SDK's message.
                loadNext();
                loadFailStat(errorMsg);
            }

        };

        // A null or empty biddingId selects the ordinary load; otherwise the bid handler loads
        // with that id.
        if (TextUtils.isEmpty(biddingId)) {
            rewardVideoHandler = new MBRewardVideoHandler(context, placeId, positionId);

            // Both paths set the same mute mode and reward-plus option before they attach the
            // listener and start loading.
            rewardVideoHandler.playVideoMute(2);

            rewardVideoHandler.setRewardPlus(true);

            // 设置广告加载监听器
            rewardVideoHandler.setRewardVideoListener(rewardVideoListener);

            // 请求广告
            rewardVideoHandler.load();
        } else {
            bidRewardVideoHandler = new MBBidRewardVideoHandler(context, placeId, positionId);

            bidRewardVideoHandler.playVideoMute(2);

            bidRewardVideoHandler.setRewardPlus(true);

            // 设置广告加载监听器
            bidRewardVideoHandler.setRewardVideoListener(rewardVideoListener);

            // The bid path loads from the bidding id instead of calling load(), and doShow later
            // plays it with showFromBid.
            bidRewardVideoHandler.loadFromBid(biddingId);
        }
    }
}
