/*
 * Loads full-screen video ads through TTAdNative on top of CsjBaseAdLoader. loadBiddingAd requests
 * the ad with the slot from buildAdSlot; on success it keeps the ad, binds the request id from its
 * media extra info, attaches download and interaction listeners and then calls onAdLoaded, while
 * an error moves on with loadNext. doShow plays the kept ad, and the interaction callbacks forward
 * show, click, close, completion and skip events to adListener and show or hide the
 * VideoAdFloatController tip. getAdvertisersInformation reads an internal object of the loaded ad
 * by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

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

public class TtFullScreenVideoLoader extends CsjBaseAdLoader {

    /**
     * Set by the load callback and cleared in destroy; doShow and getAdvertisersInformation read
     * it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    public TtFullScreenVideoLoader(Context context, AdSource adSource,
                                   PositionConfigBean.PositionConfigItem positionConfig,
                                   IAdListener adListen, AdWorkerParams adWorkerParams,
                                   String requestId) {
        super(context, adSource, positionConfig, adListen, adWorkerParams, requestId);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (fullScreenVideoAd != null && activity != null) {
            // Nothing is shown before the ad has loaded or without an activity.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected boolean isVideo() {
        // Reported as a non-video interaction ad, even though the content is full-screen video.
        return false;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    // Reads the ad's internal metadata object via reflection
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable{
        // Needs a loaded ad, since a null fullScreenVideoAd throws NullPointerException here. The
        // field and method are looked up by name on the runtime class, and setAccessible lets a
        // non-public field be read.
        Field adInfoField = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        Object adInfo = adInfoField.get(fullScreenVideoAd);
        Method method = adInfo.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(adInfo);
    }

    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    @Override
    protected void loadBiddingAd() {
        TTAdNative adNative = createAdNative2();
        AdSlot adSlot = buildAdSlot();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("")
                        + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // On error the chain continues with the next loader and the code and message are
                // recorded as the failure.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("")
                        + sceneAdId + StringDecoder.decode("") + positionId);
                fullScreenVideoAd = ad;
                // Uses the ad just stored, so it has to follow the assignment above.
                bindCsjRequestId(fullScreenVideoAd.getMediaExtraInfo());
                ad.setDownloadListener(new AdDownloadListener(TtFullScreenVideoLoader.this));
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("")
                                + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // The tip text comes from params when present, otherwise an empty string.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            // Each close with a listener reports reward finish first and then the
                            // close itself.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        // The tip is hidden on completion as well as on close, so a skipped or
                        // unfinished video still clears it.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                });
                // onAdLoaded fires only after the listeners are attached, so a show started from
                // it already reports its events.
                if (TtFullScreenVideoLoader.this.adListener != null) {
                    TtFullScreenVideoLoader.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // The cached callbacks only log or do nothing; the load is reported earlier, in
                // onFullScreenVideoAdLoad.
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }
}
