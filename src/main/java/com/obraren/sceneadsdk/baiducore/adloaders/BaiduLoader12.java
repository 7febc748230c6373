/*
 * Loads one Baidu feed ad for a position and wraps it as native ad data for the shared loader base
 * to show. The constructor builds a native manager for the position. loadAfterInit requests ads
 * and keeps the first response, which later decides how the bid is reported. A bid loss is
 * reported through biddingECPMLoss. A bid win is reported from the show listener, and only once
 * the ad is actually shown in the high-ECPM pool. Each failure is counted with loadFailStat and
 * then handed on with loadNext.
 */
package com.obraren.sceneadsdk.baiducore.adloaders;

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
import com.obraren.step_obraren.StringResolver;

import java.util.List;

import unnamed.EcpmAdLoader;

import unnamed.ImageNativeAdData;
import unnamed.BaiduNativeAd2;

/**
 * 百度信息流广告
 */
public class BaiduLoader12 extends EcpmAdLoader {

    /**
     * Built once in the constructor for this position; every call to loadAfterInit reuses it.
     */
    private BaiduNativeManager nativeManager;

    // 用于竞价
    private NativeResponse response;


    /**
     * Takes the same arguments as the ECPM loader base and passes them straight through.
     */
    public BaiduLoader12(Context context,
                         AdSource adSource,
                         PositionConfigBean.PositionConfigItem positionConfigItem,
                         IAdListener adListener,
                         AdWorkerParams adWorkerParams,
                         String bidAdCacheKey) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, bidAdCacheKey);

        // This has to follow the super call, because positionId is set by the base class.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        // The base handling runs first. Baidu is told of the loss only if a response was loaded,
        // and the base's ECPM label is used as the reason.
        super.biddingECPMLoss(adLoader);

        if (response != null) {
            String reason = getEcpmLabel();
            LogUtils.logd(AD_LOG_TAG, StringResolver.resolve("") + getSource().getSourceType() + StringResolver.resolve("") + positionId + StringResolver.resolve("") + reason);
            response.biddingFail(reason);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The wrapping listener still forwards the show event to adListener through
        // super.onAdShowed. The win report is then added on top of that.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdEventListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The win is reported at show time, not at load time. The ad's own ECPM level
                    // is used as the winning price.
                    if (isHighEcpmPool() && response != null) {
                        LogUtils.logd(AD_LOG_TAG, StringResolver.resolve("") + getSource().getSourceType() + StringResolver.resolve("") + positionId + StringResolver.resolve("") + response.getECPMLevel());
                        response.biddingSuccess(response.getECPMLevel());
                    }
                }
            });
        }
        // The ad style is set before renderNativeView, so rendering sees the new value.
        this.adStyle = 2;
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAfterInit() {
        // Default parameters are used; no targeting options are set.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int reason, String message) {
                // The error code and message are joined into one text. That text is used for the
                // log, the failure stat and then loadNext.
                String errorMessage = reason + StringResolver.resolve("") + message;
                LogUtils.loge(AD_LOG_TAG, StringResolver.resolve("") + errorMessage);
                loadFailStat(errorMessage);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringResolver.resolve(""));

                // A null or empty list counts as a load failure, the same as onNativeFail.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringResolver.resolve(""));
                    loadNext();
                    return;
                }

                // Only the first response is kept, and the later bid win or loss calls use it.
                response = list.get(0);
                // Outside the high-ECPM pool, no price is recorded for this source.
                if (isHighEcpmPool()) {
                    double ecpmPrice = parseEcpm(response.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpmPrice);
                }
                // Style type 37 gets the BaiduNativeAd2 wrapper and a video preload. It assumes
                // the response is an XAdNativeResponse. Every other style gets ImageNativeAdData.
                if (response.getStyleType() == 37) {
                    LogUtils.logi(AD_LOG_TAG, StringResolver.resolve(""));
                    nativeAdData = new BaiduNativeAd2(context, response, adListener);
                    ((XAdNativeResponse) response).preloadVideoMaterial();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringResolver.resolve(""));
                    nativeAdData = new ImageNativeAdData(response, adListener);
                }

                // This fires only after nativeAdData has been set, so a show can follow right
                // away.
                if (adListener != null) adListener.onAdLoaded();

            }

            @Override
            public void onNoAd(int reason, String message) {
                // Handled the same way as onNativeFail.
                String errorMessage = reason + StringResolver.resolve("") + message;
                LogUtils.loge(AD_LOG_TAG, StringResolver.resolve("") + errorMessage);
                loadFailStat(errorMessage);
                loadNext();
            }

            // The video and landing-page callbacks only write a log entry.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringResolver.resolve(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringResolver.resolve(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringResolver.resolve(""));
            }
        });

    }


}
