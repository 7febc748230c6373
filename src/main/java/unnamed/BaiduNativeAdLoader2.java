/*
 * Loads one Baidu feed ad for an ad position and reports the outcome through the loader flow
 * inherited from EcpmAdLoader. loadAfterInit sends the request. On a result it stores the first
 * response, wraps it as the displayable nativeAdData and signals adListener. Any failure records a
 * failure statistic and calls loadNext to move on. doShow later renders that data into the banner
 * container, and the stored response is also used to report bidding success when the ad shows or
 * bidding loss when it is outbid.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

public class BaiduNativeAdLoader2 extends EcpmAdLoader {
    private final BaiduNativeManager nativeManager;
    /**
     * Holds the first response from the latest successful load; it is null until then, and both
     * bidding reports are skipped while it is null.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeAdLoader2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adType) {
        super(context, adSource, configItem, adListener, adWorkerParams, adType);
        // The manager is bound at construction to the inherited positionId, so every request from
        // this loader targets that one position.
        nativeManager = new BaiduNativeManager(context, positionId, true);
    }

    @Override
    protected void biddingECPMLoss(AdLoader lowerPriorityLoader) {
        super.biddingECPMLoss(lowerPriorityLoader);
        // Reports bidding failure to Baidu with this loader's own ECPM label, but only if a
        // response was loaded.
        if (nativeResponse != null) {
            String ecpm = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpm);
            nativeResponse.biddingFail(ecpm);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Without params or a banner container nothing can be rendered, so the code falls through
        // to record a failure and try the next loader.
        if (params != null && params.getBannerContainer() != null) {
            NativeAd nativeAd = nativeAdData;
            if (nativeAd != null) {
                // The wrapping listener keeps forwarding to adListener and adds a bidding-success
                // report at the response's ECPM level when the ad shows in the high-ECPM pool.
                nativeAd.setAdListener(new AdEventListener(adListener, null) {
                    @Override
                    public void onAdShowed() {
                        super.onAdShowed();
                        if (isHighEcpmPool() && nativeResponse != null) {
                            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                });
            }
            // Rendering runs even when nativeAdData is null; only the listener setup depends on
            // it.
            renderNativeView();
            return;
        }

        String msg = StringDecoder.decode("");
        LogUtils.loge(AD_LOG_TAG, msg);
        loadFailStat(msg);
        loadNext();
    }


    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadAfterInit() {
        // Requests a 16:9 ad at the full app screen width; a width of 1080 gives a height of
        // (int)(1080 / 1.777...) = 607.
        int width = ScreenUtils.getAppScreenWidth();
        int height = (int) (width / (16 / 9f));
        RequestParameters requestParameters = new RequestParameters.Builder().setWidth(width).setHeight(height).build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                String msg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list is handled the same way as a failed load.
                if (list == null || list.size() == 0) {
                    String msg = StringDecoder.decode("");
                    loadFailStat(msg);
                    loadNext();
                } else {
                    nativeResponse = list.get(0);

                    // In the high-ECPM pool, the parsed ECPM level becomes this source's price
                    // before the load is announced.
                    if (isHighEcpmPool()) {
                        double price = parseEcpm(nativeResponse.getECPMLevel());
                        setCurADSourceEcpmPrice(price);
                    }

                    nativeAdData = new BaiduNativeAd2(context, nativeResponse, adListener);
                    // The response is cast to XAdNativeResponse to start preloading its video
                    // material before onAdLoaded is sent.
                    XAdNativeResponse baiduVideoAd = (XAdNativeResponse) nativeResponse;
                    baiduVideoAd.preloadVideoMaterial();
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                String msg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });
    }
}
