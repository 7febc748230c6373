/*
 * Loads one Baidu feed ad for a position and wraps it for display and ECPM bidding. The
 * constructor creates the native manager. loadAfterInit requests ads, keeps the first response in
 * nativeResponse and builds nativeAdData as either a video-capable wrapper or an image wrapper,
 * depending on the style type. doShow attaches a listener that reports a bidding win when the ad
 * is shown. biddingECPMLoss reports a loss with this loader's ECPM label. Both bidding reports act
 * only after a successful load, because they check nativeResponse first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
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

/**
 * 百度信息流广告
 */

public class BaiduFeedAdWorker extends EcpmAdLoader {

    /**
     * Created once in the constructor and reused for every load request of this worker.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * First response of the latest successful load; it stays null until then, and the bidding
     * methods test it for that reason.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdWorker(Context context, AdSource adSourceAndPosition, PositionConfigBean.PositionConfigItem positionConfigItem,
                             IAdListener adListener,
                             AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSourceAndPosition, positionConfigItem, adListener, adWorkerParams, sceneAdId);
        // Uses the inherited positionId as it stands after the superclass constructor has run.
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader higherLevelAdWorker) {
        super.biddingECPMLoss(higherLevelAdWorker);
        // Without a loaded response there is nothing to report the loss against, so only the
        // superclass handling runs.
        if (nativeResponse != null) {
            String ecpm = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() +
                    StringDecoder.decode("")+ positionId + StringDecoder.decode("")+ ecpm);
            // Tells the SDK this ad lost the auction, passing this loader's own ECPM label as the
            // price.
            nativeResponse.biddingFail(ecpm);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The listener is replaced before rendering, so the show event passes through this
            // wrapper. The wrapper forwards to adListener through super and then adds the bidding
            // report.
            nativeAdData.setAdListener(new AdEventListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // A win is reported only on an actual show while this source is in the
                    // high-ECPM pool. The ad's own ECPM level is sent back as the winning price.
                    if (isHighEcpmPool() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() +
                                StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }

        adStyle = 2;
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters requestParameters = new RequestParameters.Builder().build();

        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list is handled like a failure: it is recorded and the next
                // source is tried, so onAdLoaded never fires for it.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                    return;
                }

                // Only the first response is kept; any further ones are ignored.
                nativeResponse = list.get(0);

                if (isHighEcpmPool()) {
                    // In the high-ECPM pool, the string ECPM level from the SDK is parsed into a
                    // number and stored as this source's current price for comparison.
                    double biddingPrice = parseEcpm(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(biddingPrice);
                }

                // Style type 37 gets the BaiduNativeAd2 wrapper plus a video preload, which casts
                // the response to XAdNativeResponse. Every other style gets the image wrapper.
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    nativeAdData = new BaiduNativeAd2(context, nativeResponse, adListener);

                    //预加载视频素材
                    ((XAdNativeResponse)nativeResponse).preloadVideoMaterial();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    nativeAdData = new ImageNativeAdData(nativeResponse, adListener);
                }

                // onAdLoaded fires only after nativeAdData is set, so a caller that shows at once
                // finds the wrapper ready.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // Code and message are joined into one text, used for both the log line and the
                // failure statistic.
                String errorMsg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMsg);
                BaiduFeedAdWorker.this.loadFailStat(errorMsg);
                BaiduFeedAdWorker.this.loadNext();
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                // Having no fill is handled exactly like a load error: recorded, then the next
                // source is tried.
                String errorMsg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMsg);
                BaiduFeedAdWorker.this.loadFailStat(errorMsg);
                BaiduFeedAdWorker.this.loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                // Video download and landing-page events are only logged and do not change load
                // state.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });
    }
}
