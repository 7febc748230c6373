/*
 * Loads and shows a Mintegral rewarded video, choosing a plain handler or a bid handler by whether
 * biddingId is empty. One shared listener maps SDK events onto IAdListener. Load failures fall
 * back through loadNext, and show failures go to notifyShowFailed. doShow passes the reward user
 * id and URL-encoded extra data to whichever handler exists, and destroy detaches the listener
 * from both. loadBiddingAd must run before doShow, or neither handler exists and showing does
 * nothing.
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

public class MintegralRewardVideoLoader2 extends ActivityAdLoader {
    /**
     * Each call to loadBiddingAd creates only one of these two handlers, chosen by biddingId; the
     * null checks in doShow and destroy skip any handler that was not created.
     */
    private MBRewardVideoHandler rewardVideoHandler;
    private MBBidRewardVideoHandler bidRewardVideoHandler;

    public MintegralRewardVideoLoader2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String componentName) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, componentName);

    }

    @Override
    public void destroy() {
        // Clearing the listeners stops later SDK events from reaching adListener through this
        // loader.
        super.destroy();
        if (rewardVideoHandler != null) {
            rewardVideoHandler.setRewardVideoListener(null);
        }
        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.setRewardVideoListener(null);
        }

    }

    @Override
    protected void doShow(Activity activity) {
        // The SDK gets only a weak reference to the showing activity, so holding it does not keep
        // the activity alive.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
        if (rewardVideoHandler != null) {

            // The one-argument URLEncoder.encode uses the platform default charset.
            rewardVideoHandler.show(makeRewardCallbackUserid(),  URLEncoder.encode(makeRewardCallbackExtraData()));

        }
        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.showFromBid(makeRewardCallbackUserid(),  URLEncoder.encode(makeRewardCallbackExtraData()));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadBiddingAd() {
        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adType);
        RewardVideoListener rewardVideoListener = new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mintegralViewIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // onLoadSuccess only resets the load timeout; adListener hears about the load
                // later, in onVideoLoadSuccess.
                resetLoadAdTimeOutHandler();
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mintegralViewIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mintegralViewIds, String s) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + s);
                // loadNext runs first, then the SDK message is recorded as the failure stat.
                loadNext();
                loadFailStat(s);
            }

            @Override
            public void onAdShow(MBridgeIds mintegralViewIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));


                // adListener hears onAdShowed before onBeforeShow runs.
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                onBeforeShow();

            }

            @Override
            public void onAdClose(MBridgeIds mintegralViewIds, RewardInfo rewardInfo) {
                if (adListener != null) {
                    if (!rewardInfo.isCompleteView()) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        //跳过视频
                        adListener.onSkippedVideo();
                    }
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    adListener.onAdClosed();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                }
            }

            @Override
            public void onShowFail(MBridgeIds mintegralViewIds, String s) {
                // Show failures are reported with code -1 and the SDK's message.
                notifyShowFailed(-1, s);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mintegralViewIds) {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mintegralViewIds) {
                LogUtils.logi(null, StringDecoder.decode(""));

                if (adListener != null) {
                    // Completion of the video is forwarded as onVideoFinish.
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mintegralViewIds) {

            }
        };
        // An empty or null biddingId selects the plain handler and load(); otherwise the bid
        // handler loads with the token through loadFromBid.
        if (TextUtils.isEmpty(biddingId)) {
            rewardVideoHandler = new MBRewardVideoHandler(context, placeId, positionId);

            // playVideoMute(2) and setRewardPlus(true) are applied the same way to both handlers,
            // before the listener is attached and loading starts.
            rewardVideoHandler.playVideoMute(2);
            rewardVideoHandler.setRewardPlus(true);
            // The listener is attached before load so no callback from this load is missed.
            rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            rewardVideoHandler.load();
        } else {

            bidRewardVideoHandler = new MBBidRewardVideoHandler(context, placeId, positionId);
            bidRewardVideoHandler.playVideoMute(2);
            bidRewardVideoHandler.setRewardPlus(true);
            bidRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            bidRewardVideoHandler.loadFromBid(biddingId);
        }

    }

}
