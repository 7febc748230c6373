/*
 * Loads a single Baidu feed ad for one position, wraps the first response as a video or image
 * native ad, and reports bidding results back to the Baidu response. loadAfterInit sends the
 * request, sized to the banner container's width when that width is known. The feed callback
 * stores the response in nativeResponse and publishes its eCPM when in the high-eCPM pool, then
 * signals onAdLoaded or passes control to the next loader. Later, doShow attaches a show listener
 * that reports a bidding win, and biddingECPMLoss reports a loss; both act only after a successful
 * load has set nativeResponse.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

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
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 * 百度
 */
public class BaiduNativeAdLoader3 extends EcpmAdLoader {

    /**
     * Created once in the constructor for this position and reused by every loadAfterInit call.
     */
    private BaiduNativeManager nativeManager;
    /**
     * First response of the latest successful load; it stays null until onNativeLoad runs, so both
     * bidding reports are skipped before that.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeAdLoader3(Context context, AdSource AdSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, AdSource, positionConfigItem, adListener, adWorkerParams, positionId);

        // Built after super(...) so it can use the loader's positionId field.
        this.nativeManager = new BaiduNativeManager(context, this.positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader nextLoader) {
        // The superclass handling always runs first; the loss notice is sent only if an ad was
        // actually loaded.
        super.biddingECPMLoss(nextLoader);

        if (nativeResponse != null) {
            String ecpm = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                    + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpm);

            // Tells the Baidu response it lost, passing the string from getEcpmLabel as the price.
            nativeResponse.biddingFail(ecpm);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // nativeAdData is assigned only in onNativeLoad; when it is null no show listener is
        // attached, but renderNativeView still runs.
        if (nativeAdData != null) {
            // Calling super.onAdShowed keeps the wrapped adListener's normal show callback; the
            // bidding report is added after it.
            nativeAdData.setAdListener(new AdEventListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();

                    // A win is reported only for loaders in the high-eCPM pool, and the response's
                    // own eCPM level is used as the winning price.
                    if(isHighEcpmPool() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                                + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());

                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }

        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters.Builder requestParametersBuilder = new RequestParameters.Builder();
        // Zero means no width is set on the request. For example, a container laid out 1080 px
        // wide gives setWidth(1080), while one not yet laid out returns 0 from getWidth() and
        // leaves the width unset.
        int nativeWidth = 0;
        if (params != null) {
            ViewGroup container = params.getBannerContainer();
            if (container != null) {
                nativeWidth = container.getWidth();
            }
        }
        if (nativeWidth > 0) {
            requestParametersBuilder.setWidth(nativeWidth);
        }

        nativeManager.loadFeedAd(requestParametersBuilder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int code, String message) {
                String errorMsg = code + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMsg);

                // Every failure callback records the failure and then hands off to the next
                // loader, so the chain always moves on.
                loadFailStat(errorMsg);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // A null or empty result is handled like a failure so the chain still advances.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                    return;
                }

                // Only the first response is used and any others are ignored.
                nativeResponse = list.get(0);

                // The string eCPM level is parsed into a number and exposed as the price only in
                // the high-eCPM pool.
                if(isHighEcpmPool()){
                    // 透出 ecpm
                    double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }


                // Style type 37 gets the video wrapper and a cast to XAdNativeResponse so the
                // video can be preloaded; any other style uses the image wrapper.
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    //视频素材
                    nativeAdData = new BaiduNativeAd2(context, nativeResponse, adListener);
                    XAdNativeResponse xAdNativeResponse = (XAdNativeResponse) nativeResponse;
                    xAdNativeResponse.preloadVideoMaterial();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    //使用图片类
                    nativeAdData = new ImageNativeAdData(nativeResponse, adListener);
                }

                // onAdLoaded fires only after nativeAdData is set, so a doShow that follows finds
                // the wrapper ready.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                String errorMsg = code + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMsg);

                loadFailStat(errorMsg);
                loadNext();
            }

            // Video download results are only logged and do not change the load state.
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
