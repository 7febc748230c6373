/*
 * Loads and shows a full-screen video ad through the openadsdk TTAdNative API and forwards its
 * events to the shared IAdListener and to the floating video tip. loadBiddingAd requests the ad
 * with the slot from buildAdSlot. On success it stores the ad, binds the request id from the ad's
 * media extra info, attaches a download listener and creates the interaction listener, then
 * signals onAdLoaded. doShow re-attaches that same interaction listener before showing.
 * getBidToken builds its token from the same slot as the load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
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
 * 描述	：穿山甲全屏视频广告
 *
 */
public class TtFullScreenVideoAdWorker extends CsjBaseAdLoader {

    /**
     * Null until onFullScreenVideoAdLoad; doShow and getAdvertisersInformation depend on it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built on each successful load and kept so doShow can attach it again.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public TtFullScreenVideoAdWorker(Context context,
                                     AdSource adPlatform,
                                     PositionConfigBean.PositionConfigItem positionConfigItem,
                                     IAdListener adListener,
                                     AdWorkerParams slotParams,
                                     String requestId) {
        super(context, adPlatform, positionConfigItem, adListener, slotParams, requestId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing is silently skipped when no ad has loaded or no Activity is given.
        if (fullScreenVideoAd == null || activity == null) {
            return;
        }

        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
        fullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    @Override
    protected String getBidToken() {
        TTAdManager adManager = TTAdSdk.getAdManager();
        // The token comes from the SDK's ad manager for the same slot the load uses; true and 8
        // are passed as given.
        return adManager.getBiddingToken(buildAdSlot(), true, 8);
    }

    @Override
    protected void loadBiddingAd() {
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure the error is logged with scene id, position, code and message, then
                // the next source is tried and the failure recorded.
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Stored first so later steps and doShow work on this ad.
                fullScreenVideoAd = ad;
                bindCsjRequestId(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(TtFullScreenVideoAdWorker.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // The tip text comes from params when present; with no params an empty
                        // string is shown.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        // The tip is hidden on completion and again on close. A skipped video,
                        // which never reaches onVideoComplete, therefore still hides it when the
                        // ad closes.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        VideoAdFloatController.getIns(application).hideTip();

                        if (adListener != null) {
                            // onRewardFinish precedes onAdClosed, matching the interstitial
                            // worker.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }
                };

                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    /**
     * Reads a private field declared directly on the ad's runtime class. It then calls a
     * no-argument method declared on that value's own class and casts the result to JSONObject.
     * Before a load, fullScreenVideoAd is null and this throws.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Class<?> aClass = fullScreenVideoAd.getClass();
        Field iAdExpandProvider = aClass.getDeclaredField(StringDecoder.decode(""));
        iAdExpandProvider.setAccessible(true);
        Object o = iAdExpandProvider.get(fullScreenVideoAd);
        Class<?> aClass1 = o.getClass();
        Method queryExtraInfo = aClass1.getDeclaredMethod(StringDecoder.decode(""));
        Object o1 = queryExtraInfo.invoke(o);
        return (JSONObject) o1;
    }

    /**
     * Marks this ad as a video ad for the parent loader.
     */
    @Override
    protected boolean isVideo() {
        return true;
    }
}
