/*
 * Bidding ad worker that loads one draw ad through the Ks SDK once runIfSdkReady lets it run. On a
 * successful load it keeps the first ad, attaches an interaction listener that forwards clicks and
 * shows to adListener, and then reports the ad as loaded. On an error, an empty list or a null
 * first item, it calls loadNext and records the reason with loadFailStat. doShow later adds the
 * ad's view to the banner container. getAdvertisersInformation reads the ad's template through
 * reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

public class DrawAdLoader extends KsBiddingAdWorker {


    /**
     * Null until a load succeeds, and set only from the load callback.
     */
    private KsDrawAd drawAd;

    /**
     * Kept in a field so doShow can set it again before attaching the view.
     */
    private KsDrawAd.AdInteractionListener adInteractionListener;

    public DrawAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String positionId) {
        super(context, adSource, positionConfigItem, adListener, params, positionId);
    }

    private void loadDrawAd2(){
        // The scene comes from createSceneBuilder in the base class.
        KsAdSDK.getLoadManager().loadDrawAd(createSceneBuilder().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // On an error, the worker moves on to the next source and records the code and
                // message joined as the failure reason.
                loadNext();
                loadFailStat(i+StringDecoder.decode("")+s);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first ad in the list is used; any further ads are ignored.
                if(list != null && list.size() > 0){
                    if(null != list.get(0)) {
                        drawAd = list.get(0);
                        // Video lifecycle callbacks are only logged; only click and show reach
                        // adListener.
                        adInteractionListener = new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                if (null != adListener) {
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                if(null != adListener){
                                    adListener.onAdShowed();
                                }
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayError() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayPause() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayResume() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayStart() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }
                        };
                        // The listener is set before onAdLoaded, so events fired from this point
                        // on are forwarded.
                        drawAd.setAdInteractionListener(adInteractionListener);
                        if(null != adListener){
                            adListener.onAdLoaded();
                        }
                    }else {
                        // A null first element counts as a failure, just like an empty list.
                        loadNext();
                        loadFailStat(StringDecoder.decode(""));
                    }
                }else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if(null != drawAd && null != activity){
            // The getParent check keeps the same view from being added twice, since
            // ViewGroup.addView throws IllegalStateException for a child that already has a
            // parent. Nothing is shown without a banner container.
            if (drawAd.getDrawView(activity).getParent() == null && null != params && null != params.getBannerContainer()) {
                // The listener is set again on every attach.
                drawAd.setAdInteractionListener(adInteractionListener);
                params.getBannerContainer().addView(drawAd.getDrawView(activity));
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable{
        // Throws NullPointerException if no ad has loaded. The method declares Throwable, so
        // reflection errors such as NoSuchFieldException or a ClassCastException reach the caller.
        Class adViewClass = drawAd.getClass();
        // getDeclaredField only searches the runtime class itself, not its superclasses.
        Field mainAdsField = adViewClass.getDeclaredField(StringDecoder.decode(""));
        mainAdsField.setAccessible(true);
        Object fieldObject = mainAdsField.get(drawAd);
        AdTemplate adTemplate = (AdTemplate) fieldObject;
        // Returns the first AdInfo, or null when the template is null or its list is empty.
        if(null != adTemplate && adTemplate.adInfoList.size()>0){
            AdInfo object = adTemplate.adInfoList.get(0);
            return object;
        }
        return null;
    }

    @Override
    protected void loadBiddingAd() {
        // The load is deferred until the SDK reports it is ready.
        runIfSdkReady(() -> loadDrawAd2());
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Tells the base worker that this source can have its eCPM calculated.
        return true;
    }
}
