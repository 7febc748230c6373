/*
 * Loads a splash ad through KsAdSDK and shows it, as a bidding ad worker. loadBiddingAd waits for
 * the SDK through runIfSdkReady, then loadSplashAd requests an ad and keeps it in splashAd. A
 * failure or a null result moves on with loadNext and records the failure. doShow later builds the
 * ad view, adds it to the banner container from the worker params and forwards click, show and
 * close callbacks to adListener. getAdvertisersInformation reads the ad template out of the stored
 * ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;

public class KsSplashAd extends KsBiddingAdWorker {


    /**
     * Set only when a load returns a non-null ad. doShow does nothing while it is null.
     */
    private KsSplashScreenAd splashAd;

    public KsSplashAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                      IAdListener adListener, AdWorkerParams adWorkerParams, String appId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, appId);
    }


    private void loadSplashAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        KsScene scene = createSceneBuilder().build();


        loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener(){

            @Override
            public void onError(int i, String s) {
                LogUtils.loge(AD_LOG_TAG,  StringDecoder.decode("") + i + StringDecoder.decode("") + s);

                // The failure first passes control to the next ad source, then records the code
                // and message as a load-failure statistic.
                loadNext();
                loadFailStat(i + StringDecoder.decode( "") + s);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                LogUtils.logi(AD_LOG_TAG,  StringDecoder.decode("") + ksSplashScreenAd);
                // A null ad is treated as a failure and takes the same path as onError.
                if (ksSplashScreenAd == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    splashAd = ksSplashScreenAd;

                    // adListener may be null, so every callback to it is guarded.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onRequestResult(int i) {

            }
        });
    }

    private void showSplashAd(Activity activity, ViewGroup contaienr) {

        // Requires splashAd to be non-null. Only doShow calls this, after checking it.
        View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }

            }

            @Override
            public void onAdShowError(int i, String s) {
                // Show errors are only logged; adListener is not told about them.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
            }

            @Override
            public void onAdShowStart() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onSkippedAd() {
                // Skipping and a normal end both report onAdClosed, so the listener cannot tell
                // the two apart.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });

        // A null view adds nothing to the container.
        if (view != null) {
            contaienr.addView(view);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing needs a loaded ad, params and a banner container; if any is missing, the show is
        // skipped without a callback.
        if (splashAd != null && params != null && params.getBannerContainer() != null) {
            showSplashAd(activity, params.getBannerContainer());
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // the ad template is only reachable through a private field of the SDK object
        Field mAdTemplateField = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // getDeclaredField throws if the SDK class has no field of that name. That exception, like
        // the cast, reaches the caller through throws Throwable.
        mAdTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) mAdTemplateField.get(splashAd);
        // Returns the first ad info when there is one. A null template or an empty list gives
        // null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }

    @Override
    protected void loadBiddingAd() {
        // The load runs only through runIfSdkReady, whose readiness rule lives in the base class.
        runIfSdkReady(() -> loadSplashAd());
    }

}
