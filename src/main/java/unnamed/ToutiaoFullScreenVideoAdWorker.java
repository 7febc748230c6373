/*
 * Loads and shows a ByteDance open-SDK full-screen video ad as one worker in the ad waterfall.
 * loadBiddingAd builds an ad slot, tied to a bid id when one is present. On success it stores the
 * ad in fullScreenVideoAd, attaches download and interaction listeners and reports the load; on
 * error it moves to the next worker. doShow later plays the stored ad. The interaction listener
 * relays show, click, skip, finish and close events to adListener while showing or hiding the
 * video tip overlay.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 头条插屏类型广告
 */

public class ToutiaoFullScreenVideoAdWorker extends CsjBaseAdLoader {

    /**
     * Set only when a load succeeds; doShow and getAdvertisersInformation both read it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    public ToutiaoFullScreenVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params,String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params,sceneAdId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadBiddingAd() {
        AdSlot.Builder builder = new AdSlot.Builder()
            .setCodeId(positionId)
            .setExpressViewAcceptedSize(500, 500)
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL);
        // A null or empty bidId leaves the slot as a normal request; otherwise the slot is bound
        // to that bid.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        createAdNative2().loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                fullScreenVideoAd = ad;
                bindCsjRequestId(fullScreenVideoAd.getMediaExtraInfo());
                // Listeners are attached before adListener.onAdLoaded is sent, so a show that the
                // caller triggers right after the load already has its callbacks in place.
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(ToutiaoFullScreenVideoAdWorker.this));
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // Falls back to an empty tip when no worker params were given, so a
                        // missing params object does not cause a null dereference.
                        String videoTips = "";
                        if (params != null) {
                            videoTips = params.getVideoTips();
                        }
                        VideoAdFloatController.getIns(application).showTip(videoTips);
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }

                    }

                    // Closing also counts as reward finish: onRewardFinish is sent before
                    // onAdClosed whether or not the video ran to the end, and the tip is hidden
                    // here as well in case onVideoComplete never fired.
                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }

                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                });
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }

            // This cache callback, the overload that carries the ad, does nothing, since the ad
            // was already stored in onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // The next worker is started before the failure stat is recorded.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a loaded ad or an Activity the call returns silently, and no show event is sent.
        if (this.fullScreenVideoAd != null && activity != null) {
            this.fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * Depends on the SDK's internal layout: a renamed field or method, or a call before any ad has
     * loaded, surfaces as a Throwable that the caller must handle.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射读取广告对象内部字段，再调用其方法取得广告主信息
        Field declaredField = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        Object fieldValue = declaredField.get(fullScreenVideoAd);

        Method declaredMethod = fieldValue.getClass().getDeclaredMethod(StringDecoder.decode(""));
        JSONObject invoke = (JSONObject) declaredMethod.invoke(fieldValue);
        return invoke;
    }

    @Override
    protected String getBidToken() {
        // Asks the SDK's ad manager for a bidding token for the slot that buildAdSlot produces.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

}
