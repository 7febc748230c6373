/*
 * Loads and shows a Kuaishou interstitial ad as a KsBiddingAdWorker, turning SDK callbacks into
 * the worker's IAdListener events. A load keeps the first returned ad and a listener, then reports
 * onAdLoaded; an error or empty result calls loadNext and records the failure. doShow needs a
 * loaded ad and reattaches the kept listener before showing. getAdvertisersInformation reads the
 * ad's internal template by reflection, so it too only works after a load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouInterstitialAd extends KsBiddingAdWorker {

    /**
     * Kept so doShow can attach the same listener again before each show.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;
    private KsInterstitialAd interstitialAd;

    public KuaishouInterstitialAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                  IAdListener adListener, AdWorkerParams adWorkerParams, String adStyle) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adStyle);
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        //反射获得广告信息
        Field adTemplateField = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adTemplateField.get(interstitialAd);
        // Only the first entry of the template's ad info list is returned; a null template or an
        // empty list gives null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        } else {
            return null;
        }
    }

    private void loadAd() {
        KsAdSDK.getLoadManager().loadInterstitialAd(createSceneBuilder().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + msg);
                // loadNext runs before loadFailStat, so the next source starts loading before the
                // failure is recorded; the stat text joins code and message.
                loadNext();
                loadFailStat(i + StringDecoder.decode("") + msg);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + list);
                if (list != null && list.size() != 0) {
                    // Only the first ad in the list is used, and it replaces any earlier one.
                    interstitialAd = list.get(0);
                    // Only clicked, closed, shown and skipped are forwarded to adListener; page
                    // dismiss and the video play callbacks are just logged.
                    interactionListener = new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onSkippedAd() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onSkippedVideo();
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                        }

                        @Override
                        public void onVideoPlayStart() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }
                    };

                    interstitialAd.setAdInteractionListener(interactionListener);

                    if (adListener != null) {
                        // Signalled only after the ad and its listener are in place, so a show
                        // triggered from onAdLoaded finds both.
                        adListener.onAdLoaded();
                    }
                } else {
                    // An empty or null list is treated like a load error, passing on to the next
                    // source.
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }

            }

            @Override
            public void onRequestResult(int i) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i);
            }
        });
    }

    @Override
    protected void loadBiddingAd() {
        runIfSdkReady(this::loadAd);
    }

    @Override
    protected void doShow(Activity activity) {
        // Returns silently, with no callback, when nothing is loaded or no Activity is given.
        if (interstitialAd == null || activity == null) {
            return;
        }
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        interstitialAd.setAdInteractionListener(interactionListener);
        // 0 leaves the SDK default, 1 plays muted
        if (mutedConfig != 0) {
            // Any nonzero value other than 1 turns sound on, e.g. mutedConfig 2 gives
            // setVideoSoundEnable(true).
            videoPlayConfig.setVideoSoundEnable(mutedConfig != 1);
        }
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Returns true, marking this worker as able to calculate eCPM.
        return true;
    }
}
