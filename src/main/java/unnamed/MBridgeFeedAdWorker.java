/*
 * Loads and shows a Mintegral native feed ad as one step in a chain of ad sources. loadBiddingAd
 * builds a property map and picks a plain or a bid handler, depending on whether biddingId is
 * empty. One listener serves both handlers: it wraps the first returned campaign into nativeAdData
 * and reports to adListener, or falls through to loadNext on failure. doShow later binds the
 * stored ad to the showing activity and renders it, and destroy releases whichever handler exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.MintegralNativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Mintegral 信息流广告
 */

public class MBridgeFeedAdWorker extends ActivityAdLoader {

    /**
     * Set on the non-bidding path, while bidNativeHandler is set on the bidding path; each load
     * creates only one of the two.
     */
    private MBNativeHandler nativeHandler;
    private MBBidNativeHandler bidNativeHandler;

    public MBridgeFeedAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPosition,
                               IAdListener lazyLoadAdImpLIstener, AdWorkerParams adWorkerParams, String businessType) {
        super(context, adSource, adPosition, lazyLoadAdImpLIstener, adWorkerParams, businessType);
    }

    /**
     * Releases each handler that exists, using the plain release or the bid release call to match
     * its type.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (nativeHandler != null) {
            nativeHandler.release();
        }

        if (bidNativeHandler != null) {
            bidNativeHandler.bidRelease();
        }
    }

    /**
     * Does nothing until a successful load has set nativeAdData. The SDK gets only a weak
     * reference to the activity, so it does not keep the activity alive. The ad's context is
     * switched to that activity before rendering.
     */
    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
            ((MintegralNativeAd) nativeAdData).setContext(activity);
            renderNativeView();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadBiddingAd() {
        // Starts from the SDK's default property map for this placement and position, then adds
        // three extra entries.
        Map<String, Object> properties = MBNativeHandler.getNativeProperties(placeId, positionId);
        properties.put(StringDecoder.decode(""), 1);

        // The width falls back to the screen width when there is no params, no container, or the
        // container has not been measured yet (width 0). For example, an unmeasured container on a
        // 1080-pixel-wide screen yields 1080.
        int bannerWidth = params != null && params.getBannerContainer() != null ? params.getBannerContainer().getWidth() : 0;
        if (bannerWidth == 0) {
            bannerWidth = ScreenUtils.getScreenWidth();
        }
        properties.put(StringDecoder.decode(""), bannerWidth);
        properties.put(StringDecoder.decode(""), true);

        NativeListener.NativeAdListener nativeAdListener = new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int itemType) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first campaign is used; a null or empty list counts as a load failure
                // and moves on to the next source.
                if (list != null && list.size() > 0) {
                    Campaign campaign = list.get(0);
                    // A non-null nativeHandler is taken to mean the plain path loaded this ad;
                    // otherwise the ad is bound to the bid handler.
                    if (nativeHandler != null) {
                        nativeAdData = new MintegralNativeAd(params.getBannerContainer(), campaign, nativeHandler, adListener);
                    } else {
                        nativeAdData = new MintegralNativeAd(params.getBannerContainer(), campaign, bidNativeHandler, adListener);
                    }

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }

                } else {
                    loadFailStat(StringDecoder.decode(""));
                    // 开始加载下一个广告源
                    loadNext();
                }
            }

            @Override
            public void onAdLoadError(String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + message);
                loadFailStat(message);
                // 开始加载下一个广告源
                loadNext();
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // An SDK-reported impression is forwarded to adListener as a show, and then
            // onBeforeShow runs.
            @Override
            public void onLoggingImpression(int type) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                onBeforeShow();
            }

            @Override
            public void onAdClick(Campaign campaign) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        };

        // An empty biddingId selects ordinary loading; otherwise the bid handler loads using
        // biddingId as its token.
        if (TextUtils.isEmpty(biddingId)) {
            nativeHandler = new MBNativeHandler(properties, context);
            nativeHandler.setAdListener(nativeAdListener);
            nativeHandler.load();
        } else {
            bidNativeHandler = new MBBidNativeHandler(properties, context);
            bidNativeHandler.setAdListener(nativeAdListener);
            bidNativeHandler.bidLoad(biddingId);
        }
    }

}
