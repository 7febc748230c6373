/*
 * Adapts one reward video ad from the KsAdSDK load manager to the bidding worker base class.
 * loadBiddingAd hands loadRewardVideo to runIfSdkReady, which requests ads for a scene from
 * createSceneBuilder and keeps the first ad returned. A failed or empty load logs, moves on with
 * loadNext and records a load-fail stat. doShow needs that earlier load: it binds the ad's
 * playback callbacks to adListener and plays the ad in portrait. getAdvertisersInformation reads
 * the loaded ad's AdInfo through reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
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

public class KuaishouRewardVideoAd extends KsBiddingAdWorker {

    /**
     * Set only in onRewardVideoAdLoad, from the first non-null entry, and null until then; doShow
     * and getAdvertisersInformation both read it.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KuaishouRewardVideoAd(Context context, AdSource adPlatform, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener
            iAdListener, AdWorkerParams adWorkerParams, String extras) {
        super(context, adPlatform, positionConfigItem, iAdListener, adWorkerParams, extras);
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Looks up a non-public field by name on the ad's runtime class. A missing field throws
        // NoSuchFieldException, and a null rewardVideoAd (no load yet) throws
        // NullPointerException; both reach the caller through throws Throwable.
        Field field = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        // The cast expects the field to hold an AdInfo; any other type throws ClassCastException.
        AdInfo adInfo = (AdInfo) field.get(rewardVideoAd);
        return adInfo;
    }

    @Override
    protected void loadBiddingAd() {
        // The method reference lets the base class decide when, and whether, loadRewardVideo runs.
        runIfSdkReady(this::loadRewardVideo);
    }

    private void loadRewardVideo() {
        // The builder comes from the base class, so any position or bidding settings it applies
        // carry into this request.
        KsScene.Builder sceneBuilder = createSceneBuilder();
        KsScene scene = sceneBuilder.build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // The next source is started before the stat is written; the stat text is the code
                // followed by msg.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // A null list, an empty list and a null first element all take the failure branch.
                // Only index 0 is used, and any further ads are dropped.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    rewardVideoAd = adList.get(0);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Returns without telling adListener anything when nothing is loaded, when the ad says it
        // is no longer enabled, or when no Activity is given.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) {
            return;
        }
        // 页面回调
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            //广告点击
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            //页面关闭
            @Override
            public void onPageDismiss() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    // Closing reports reward finish and then close, in that order, whether or not
                    // onRewardVerify fired.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                // A play error records a show-fail stat and notifies onAdShowFailed but does not
                // call loadNext.
                showFailStat(code + StringDecoder.decode("") + extra);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            //视频开始播放
            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            //视频播放完成
            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            //视频播放激励是否有效
            @Override
            public void onRewardVerify() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    // This is the only reward-granted signal passed on; onRewardStepVerify below
                    // does nothing.
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }
        });

        KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
        KsVideoPlayConfig videoPlayConfig = builder
                .showLandscape(false)
                .build();
        // 0 keeps the SDK's default sound, 1 turns sound off, and any other nonzero value turns it
        // on; for example, mutedConfig 2 gives setVideoSoundEnable(true).
        if (mutedConfig != 0) {
            videoPlayConfig.setVideoSoundEnable(mutedConfig != 1);
        }
        rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Tells the base class that an ECPM can be computed for this source.
        return true;
    }

    @Override
    protected boolean isVideo() {
        // Marks this worker as a video ad for the base class.
        return true;
    }

}
