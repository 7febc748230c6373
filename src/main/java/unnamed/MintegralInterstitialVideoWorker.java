/*
 * Loads and shows an MBridge SDK interstitial video for one ad position, using the plain handler
 * when no bidding id is present and the bid handler when one is. loadBiddingAd builds one listener
 * that turns SDK callbacks into calls on the shared adListener and on the loader's timeout,
 * load-next and failure-stat helpers. It then creates one handler and starts its load. doShow runs
 * afterwards, points the SDK's dialogs at the showing activity and shows whichever handler exists
 * and is ready, so it has an effect only after a load has assigned a handler field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.ref.WeakReference;

/**
 * 插屏视频加载器（包含普通插屏视频与 Bid 插屏视频）
 */
public class MintegralInterstitialVideoWorker extends ActivityAdLoader {

    /**
     * Assigned only when a load runs with an empty biddingId; doShow checks it for null before
     * use.
     */
    private MBInterstitialVideoHandler interstitialVideoHandler;
    /**
     * Assigned only when biddingId is non-empty, and shown through showFromBid rather than show.
     */
    private MBBidInterstitialVideoHandler bidInterstitialHandler;

    public MintegralInterstitialVideoWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Returning true tells the base loader that this ad is a video.
     */
    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadBiddingAd() {
        // One listener serves both handler kinds, so bid and non-bid requests report through
        // identical callbacks.
        InterstitialVideoListener listener = new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                // This callback only resets the load timeout; adListener learns of the load in
                // onVideoLoadSuccess, once the video itself has loaded.
                resetLoadAdTimeOutHandler();
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode("")+errorMsg);
                // Moves on to the next source first, then records the failure with the SDK's
                // message.
                loadNext();
                loadFailStat(errorMsg);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // onBeforeShow runs after the listener has already been told the ad is showing.
                onBeforeShow();
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String s) {
                // Reports the show failure with a fixed code of -1 and the SDK's message.
                notifyShowFailed(-1, s);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                // Completion alone fires finish, stimulate-success and reward-finish, so the
                // reward path does not wait for the ad to close.
                if (adListener != null) {
                    adListener.onVideoFinish();
                    adListener.onStimulateSuccess();
                    adListener.onRewardFinish();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                // onRewardFinish is also called on completion, so a video watched to the end and
                // then closed reaches onRewardFinish twice.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // Only logs the completion flag and alert status; no listener call is made here.
                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode("")+rewardInfo.isCompleteView() + StringDecoder.decode("")+rewardInfo.getRewardAlertStatus());
            }
        };
        // TextUtils.isEmpty treats null and an empty string alike, so either one selects the plain
        // handler.
        if (TextUtils.isEmpty(biddingId)) {
            // 非 Bid 请求
            interstitialVideoHandler = new MBInterstitialVideoHandler(context, placeId, positionId);
            interstitialVideoHandler.setInterstitialVideoListener(listener);
            interstitialVideoHandler.load();
        } else {
            // Bid 请求
            bidInterstitialHandler = new MBBidInterstitialVideoHandler(context, placeId, positionId);
            bidInterstitialHandler.setInterstitialVideoListener(listener);
            bidInterstitialHandler.loadFromBid(biddingId);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The SDK receives only a weak reference, so holding it does not keep the activity alive.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
        LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
        // Each handler is shown only if it exists and reports ready; when neither is ready nothing
        // is shown and no callback fires.
        if (interstitialVideoHandler != null && interstitialVideoHandler.isReady()) {
            interstitialVideoHandler.show();
        }
        if (bidInterstitialHandler != null && bidInterstitialHandler.isBidReady()) {
            bidInterstitialHandler.showFromBid();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }
}
