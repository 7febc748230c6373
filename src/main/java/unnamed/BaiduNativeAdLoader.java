/*
 * Loads a single native feed ad through the Baidu SDK for one position and shows it through the
 * shared ad-loader flow. loadAfterInit requests the ad and keeps the first response. In the
 * high-ECPM pool it also turns the response's ECPM level into the source price. It then wraps the
 * response as native ad data and notifies the listener. Empty results, errors and no-fill record a
 * failure stat and hand off to the next loader. Showing and losing a bid report the outcome back
 * to the same stored response.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

public class BaiduNativeAdLoader extends EcpmAdLoader {
    /**
     * Built once per loader from the inherited position id, so each instance requests ads for
     * exactly one position.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until a load succeeds. The show and bidding-loss paths check it before reporting to it.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeAdLoader(Context context,
                               AdSource item,
                               PositionConfigBean.PositionConfigItem config,
                               IAdListener listener,
                               AdWorkerParams params,
                               String posId) {
        super(context, item, config, listener, params, posId);
        this.nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAfterInit() {
        // Default request parameters with nothing customised.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> adList) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list counts as a load failure, the same as onNativeFail and
                // onNoAd.
                if (adList != null && adList.size() != 0) {
                    // Only the first response is used; any further responses in the list are
                    // ignored.
                    nativeResponse = adList.get(0);

                    // The ECPM level sets the price only in the high-ECPM pool, so other pools
                    // keep the price they already had.
                    if (isHighEcpmPool()) {
                        double ec = parseEcpm(nativeResponse.getECPMLevel());
                        setCurADSourceEcpmPrice(ec);
                    }

                    nativeAdData = new BaiduNativeAd(context, nativeResponse, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadFailStat(StringDecoder.decode(""));
                    // Each failure path both records the stat and calls loadNext, so the waterfall
                    // moves on instead of stopping at this source.
                    loadNext();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                message = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + message);
                loadFailStat(message);
                loadNext();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAd(int p0, String p1) {
                String message = p0 + StringDecoder.decode("") + p1;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + message);
                loadFailStat(message);
                loadNext();
            }

            // Video download callbacks are only logged and do not change the load outcome.
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // Wraps the existing listener so every normal show event still reaches it through
            // super.onAdShowed. The wrapper adds a bidding-success report carrying the response's
            // own ECPM level.
            nativeAdData.setAdListener(new AdEventListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isHighEcpmPool() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("")
                                + getSource().getSourceType() + StringDecoder.decode("")
                                + positionId + StringDecoder.decode("")
                                + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // The style is set before renderNativeView runs, and this happens even when no ad data was
        // loaded.
        adStyle = 2;
        renderNativeView();
    }

    @Override
    protected void biddingECPMLoss(AdLoader loser) {
        // The base loss handling runs first, and the SDK is told about the loss only if a response
        // was actually loaded.
        super.biddingECPMLoss(loser);
        if (nativeResponse != null) {
            String ecpmLabel = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG,
                    StringDecoder.decode("") + getSource().getSourceType()
                            + StringDecoder.decode("") + positionId
                            + StringDecoder.decode("") + ecpmLabel);
            nativeResponse.biddingFail(ecpmLabel);
        }
    }
}
