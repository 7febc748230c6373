/*
 * Loads one Kuaishou native ad through the bidding worker base class and exposes it as a
 * KuaishouNativeAd. loadBiddingAd hands the SDK request to runIfSdkReady. On success the first ad
 * is kept in ksNativeAd, wrapped into nativeAdData, and the listener hears onAdLoaded. An error or
 * empty result calls loadNext and records a failure stat. Showing makes no SDK call and renders
 * the native view instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KuaishouNativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

public class KsNativeAdLoader extends KsBiddingAdWorker {

    /**
     * Set only by a successful load and null before it, so getAdvertisersInformation needs a
     * loaded ad.
     */
    private KsNativeAd ksNativeAd;


    public KsNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String componentName) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, componentName);

    }

    private void loadKsAd(){
        KsAdSDK.getLoadManager().loadNativeAd(createSceneBuilder().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // The fallback through loadNext is triggered first, then the failure is recorded
                // with the error code and message joined by a separator.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> datas) {
                // A null list, an empty list or a null first element all count as failure; when
                // several ads arrive, only the first is used.
                if (datas == null || datas.isEmpty() || datas.get(0) == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                ksNativeAd = datas.get(0);
                // nativeAdData is set before onAdLoaded fires, so a listener reacting to the load
                // can already read it.
                nativeAdData = new KuaishouNativeAd(ksNativeAd, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
       //原生广告无需show，直接render view
        renderNativeView();
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // getDeclaredField searches only the runtime class itself, not its superclasses; if the
        // field is absent, NoSuchFieldException is passed up through the throws clause.
        Field adInfoField = ksNativeAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        // If the field holds some other type, the cast throws ClassCastException.
        return (AdInfo) adInfoField.get(ksNativeAd);
    }

    @Override
    protected void loadBiddingAd() {
        // The SDK request runs only as the task given to runIfSdkReady.
        runIfSdkReady(this::loadKsAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
