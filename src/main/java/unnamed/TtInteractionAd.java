/*
 * Loads and shows an interaction ad through TTAdSdk, as a CsjBaseAdLoader. loadBiddingAd requests
 * the ad with the slot from buildAdSlot. On success it stores the ad, binds the request id from
 * the ad's media extra info, attaches download and interaction listeners, and then reports
 * onAdLoaded. On error it moves to the next source with loadNext and records the failure. doShow
 * displays the stored ad on the given activity once both the ad and the activity are present.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;


public class TtInteractionAd extends CsjBaseAdLoader {

    /**
     * Null until onInteractionAdLoad runs, and doShow skips the show while it is null.
     */
    private TTInteractionAd interactionAd;

    public TtInteractionAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String appId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, appId);
    }

    @Override
    protected void doShow(Activity activity) {
        if (interactionAd != null && activity != null) {
            interactionAd.showInteractionAd(activity);
        }
    }

    @Override
    protected String getBidToken() {
        // The bid token is built from the same slot as the load. The arguments true and 2 are
        // passed to the SDK unchanged.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
    }

    @Override
    protected void loadBiddingAd() {
        TTAdNative ttAdNative = createAdNative2();
        ttAdNative.loadInteractionAd(buildAdSlot(), new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + i + StringDecoder.decode("") + s);

                // The failure first moves on to the next source, then records the code and message
                // as a load-failure statistic.
                loadNext();
                loadFailStat(i + StringDecoder.decode( "") + s);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Both listeners are attached before onAdLoaded fires, so by the time the caller
                // hears of the load, clicks, shows and downloads are already being reported.
                interactionAd = ttInteractionAd;

                bindCsjRequestId(interactionAd.getMediaExtraInfo());

                // Download progress is forwarded through an AdDownloadListener built around this
                // worker.
                interactionAd.setDownloadListener(new AdDownloadListener(TtInteractionAd.this));

                ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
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
                    }

                    @Override
                    public void onAdDismiss() {
                        // A dismissal is reported to the caller as onAdClosed.
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }
        });
    }
}
