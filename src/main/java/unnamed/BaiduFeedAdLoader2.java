/*
 * Loads one Baidu feed ad through a BaiduNativeManager bound to positionId. It keeps the first
 * NativeResponse returned, wraps it as BaiduNativeAd in nativeAdData, and then calls
 * adListener.onAdLoaded. An empty result, onNativeFail or onNoAd records a failure stat and calls
 * loadNext instead. In a high-ECPM pool the response's ECPM level becomes this source's price on
 * load and is reported as a bidding success when the ad shows. A lost bid reports biddingFail.
 * nativeResponse is shared: only the load callback sets it, and doShow and biddingECPMLoss skip
 * their bidding calls while it is null.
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
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 * 百度联盟信息流广告
 */
public class BaiduFeedAdLoader2 extends EcpmAdLoader {

    /**
     * 百度信息流管理类
     */
    private final BaiduNativeManager baiduNativeManager;

    /**
     * 广告数据
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener, AdWorkerParams adParam, String requestId) {
        super(context, adSource, positionConfigItem, adListener, adParam, requestId);
        // positionId is read after super(...) returns, so it must already be set by the parent
        // constructor.
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winLoader) {
        super.biddingECPMLoss(winLoader);
        // A loss can be reported before any ad loaded or after a failed load, and without this
        // guard biddingFail would throw.
        if (nativeResponse != null) {
            // The label passed to the SDK comes from this loader's getEcpmLabel, not from the
            // response's own ECPM level.
            String ecpmLevel = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId +
                    StringDecoder.decode("") + ecpmLevel);
            nativeResponse.biddingFail(ecpmLevel);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The listener is attached only when a load produced nativeAdData, but renderNativeView
        // below runs in either case.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdEventListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // Success is reported at show time, not at load, and only for the high-ECPM
                    // pool.
                    if (isHighEcpmPool() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId +
                                StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }

        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters parameters = new RequestParameters.Builder().build();

        baiduNativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null list and an empty list are both treated as no fill and hand over to the
                // next source.
                if (list == null || list.size() == 0) {
                    String msg = StringDecoder.decode("");
                    loadFailStat(msg);

                    loadNext();
                } else {
                    // Only the first response is used and any others are dropped.
                    nativeResponse = list.get(0);
                    //更新价格
                    if (isHighEcpmPool()) {
                        // The SDK's ECPM level text is parsed into a double and stored as this
                        // source's current price.
                        double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                        setCurADSourceEcpmPrice(ecpm);
                    }

                    // nativeAdData is assigned before onAdLoaded so that a listener reacting to
                    // the load can already show the ad.
                    nativeAdData = new BaiduNativeAd(context, nativeResponse, adListener);

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The error code and message are joined into one text, which is logged and
                // recorded as the failure.
                String msg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);

                loadNext();
            }

            // Closing the landing page needs no action here.
            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNoAd(int i, String s) {
                String msg = i + StringDecoder.decode("") + s;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);

                loadNext();
            }

            // A video download failure is only logged and does not call loadNext, so the loaded ad
            // stays in place.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });
    }
}
