/*
 * Loads and shows a full-screen video ad through the TTAdNative SDK as one ad source.
 * loadBiddingAd requests the ad; on failure it hands over to the next source through loadNext, and
 * on success it keeps the returned ad, binds the request ID, attaches download and interaction
 * listeners and only then reports onAdLoaded. doShow later plays the stored ad, and the
 * interaction callbacks forward show, click, skip, finish and close events to adListener while
 * showing or hiding the video tip overlay.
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

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲全屏视频广告
 */
public class FullScreenVideoLoader extends CsjBaseAdLoader {

    /**
     * Set only by a successful load and null until then, so before a load doShow does nothing and
     * getAdvertisersInformation throws.
     */
    private TTFullScreenVideoAd fullScreenAd;

    public FullScreenVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing needs both a loaded ad and an activity; otherwise the call is silently ignored.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a non-public field of the SDK ad object and invokes a declared no-argument method
        // on its value; a missing field or method, or a null ad, throws, and the Throwable
        // signature passes that to the caller.
        Field ad = fullScreenAd.getClass().getDeclaredField(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
        ad.setAccessible(true);
        Object adObject = ad.get(fullScreenAd);
        //获取广告信息
        Method getAdvertisersInformation = adObject.getClass().getDeclaredMethod(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
        return (JSONObject) getAdvertisersInformation.invoke(adObject);
    }

    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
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
                .setOrientation(1);
        // A bid ID is added only when one is present; otherwise the slot is a plain request for
        // the position ID.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        TTAdNative adNative = createAdNative2();
        adNative.loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + sceneAdId + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("")
                        + positionId + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + code + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + message);
                // A failure moves on to the next source and records the error code and message for
                // statistics.
                loadNext();
                loadFailStat(code + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(AD_LOG_TAG,toString() + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + sceneAdId + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + positionId);
                fullScreenAd = ttFullScreenVideoAd;
                // 请求ID绑定
                bindCsjRequestId(fullScreenAd.getMediaExtraInfo());
                // Listeners are attached before onAdLoaded fires, so a caller that shows the ad
                // straight from that callback already receives download and interaction events.
                fullScreenAd.setDownloadListener(new AdDownloadListener(FullScreenVideoLoader.this));
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + sceneAdId + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // When no params were given, the tip text falls back to an empty string.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }
                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
                        // The tip is hidden on close as well as on video completion, so it is
                        // removed on whichever of the two paths runs.
                        VideoAdFloatController.getIns(application).hideTip();
                        // onRewardFinish is sent before onAdClosed, so the listener sees the
                        // reward before the close.
                        if (adListener != null) {
                            // 广告关闭时视为已获得奖励
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }
                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }
                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                });

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            // The cached callback that carries the ad object is ignored; only the no-argument
            // variant logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG,toString() + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
            }
        });

    }


}
