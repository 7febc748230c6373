/*
 * Loads a Baidu feed ad for one position and takes part in ECPM bidding. loadAfterInit asks
 * BaiduNativeManager for feed ads and keeps the first NativeResponse. When the position is in the
 * high-ECPM pool, it records that response's price. It then wraps the response as a BaiduNativeAd
 * and notifies the listener. An empty result, a failure or a no-ad answer each record a failure
 * stat and hand over through loadNext. doShow swaps in a listener that reports a bidding win when
 * the ad is shown, while biddingECPMLoss reports a loss.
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
 * 百度信息流广告
 */
public class BaiduFeedAdLoader extends EcpmAdLoader {

    /**
     * Built once per loader from the position id that the superclass constructor sets up.
     */
    private final BaiduNativeManager baiduManager;
    /**
     * Null until a non-empty load arrives, so win and loss reports are skipped for ads that never
     * loaded.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String adKey) {
        super(context, adSource, positionConfigItem, adListener, params, adKey);
        this.baiduManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winAdWorker) {
        super.biddingECPMLoss(winAdWorker);
        // A loss is only reported to Baidu for a response that was actually received, passing the
        // label from getEcpmLabel.
        if (nativeResponse != null) {
            String ecpmLabel = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmLabel);
            nativeResponse.biddingFail(ecpmLabel);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // nativeAdData is only set by a successful load. When it is null the listener swap is
        // skipped, but rendering is still attempted.
        if (nativeAdData != null) {
            // 局部修改AdEventListener
            nativeAdData.setAdListener(new AdEventListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // 上报竞胜
                    if (isHighEcpmPool() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId +
                                StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // 渲染详情
        renderNativeInteraction(activity);
    }

    @Override
    protected void loadAfterInit() {
        // Default request parameters; nothing position-specific is set on the request.
        RequestParameters parameter = new RequestParameters.Builder().build();
        baiduManager.loadFeedAd(parameter, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (list != null && list.size() != 0) {
                    // Only the first response is used; any further entries in the list are
                    // ignored.
                    nativeResponse = list.get(0);
                    if (isHighEcpmPool()) {
                        // The price string from getECPMLevel goes through parseEcpm so the
                        // superclass can compare this source against the others.
                        double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                        setCurADSourceEcpmPrice(ecpm);
                    }
                    nativeAdData = new BaiduNativeAd(context, nativeResponse, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // 数据为空
                    String errCode = StringDecoder.decode("");
                    loadFailStat(errCode);
                    loadNext();
                }
            }

            @Override
            public void onNativeFail(int code, String msg) {
                // 加载失败
                String errCode = code + StringDecoder.decode("") + msg;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errCode);
                loadFailStat(errCode);
                loadNext();
            }

            @Override
            public void onNoAd(int code, String msg) {
                String errCode = code + StringDecoder.decode("") + msg;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errCode);
                loadFailStat(errCode);
                // No-fill is handled exactly like a failure: the stat is recorded and the next
                // loader is tried.
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download outcomes are only logged; they do not change load state or notify
                // the listener.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {

            }
        });
    }
}
