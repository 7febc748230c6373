/*
 * Loads one Kuaishou full-screen video ad once the SDK is ready, keeps the first ad returned, and
 * later plays it in portrait on a given activity. Loading and showing share the fullScreenVideoAd
 * field, which only a successful load callback sets, so doShow does nothing until that callback
 * has run. A load error or an empty result moves on to the next source with loadNext and records
 * the failure with loadFailStat. Playback events are passed on to the shared ad listener. The
 * class also reports itself as a video source that supports eCPM calculation, and it reads the
 * ad's AdInfo by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouFullScreenVideoAd extends KsBiddingAdWorker {

    /**
     * Null until onFullScreenVideoAdLoad receives a usable ad; doShow and
     * getAdvertisersInformation both read it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KuaishouFullScreenVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams requestParameter, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, requestParameter, sceneAdId);
    }

    @Override
    protected void loadBiddingAd() {
        // The request is deferred until runIfSdkReady decides the SDK can be used; the request
        // itself lives in loadFullScreenAd.
        runIfSdkReady(this::loadFullScreenAd);
    }

    private void loadFullScreenAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // The request is built from the inherited createSceneBuilder, and the results arrive
        // asynchronously on the listener below.
        loadManager.loadFullScreenVideoAd(createSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                loadNext();
                // The recorded failure text is the error code joined to the SDK message.
                loadFailStat(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Only index 0 is kept, so a list of three ads keeps the first and ignores the
                // other two; a null list, an empty list or a null first element all count as a
                // load failure.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenVideoAd = list.get(0);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }

            // Left empty because the ad has already been taken in onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // All three conditions must hold: the ad is loaded, the SDK still reports it enabled, and
        // an activity is given. Otherwise the call shows nothing and fires no listener event.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            KsVideoPlayConfig mPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // The listener is registered before showFullScreenVideoAd and turns SDK callbacks into
            // the shared IAdListener events, each guarded against a null adListener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        // Dismissal reports the reward finish before the close, so listeners see
                        // both events in that order.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayError(int i, int midEndTaskType) {
                    // Playback errors are only logged; no failure event reaches the listener.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + midEndTaskType);
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        // The show event is tied to the video starting, not to
                        // showFullScreenVideoAd returning.
                        adListener.onAdShowed();
                    }
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity, mPlayConfig);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a non-public field of the SDK ad object and casts it to AdInfo. The call throws if
        // no ad has loaded yet, because fullScreenVideoAd is then null, or if the field is absent;
        // the throws Throwable signature passes either error to the caller.
        Class<? extends KsFullScreenVideoAd> aClass = fullScreenVideoAd.getClass();
        Field adInfo = aClass.getDeclaredField(StringDecoder.decode(""));
        adInfo.setAccessible(true);
        return (AdInfo) adInfo.get(fullScreenVideoAd);
    }
}
