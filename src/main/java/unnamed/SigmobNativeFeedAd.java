/*
 * Loads a Sigmob unified native feed ad for the current activity and wraps the first item returned
 * in a SigmobNativeAdWrapper, which is held in the inherited nativeAdData and rendered on show.
 * The raw item stays in feedAdData so that onResume and onStop can resume and pause its video, and
 * destroy releases it along with the unified loader. A missing activity, a load error and an empty
 * result all go to loadNext and loadFailStat.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 * sigmob 信息流
 */
public class SigmobNativeFeedAd extends SigmobBiddingLoader {

    /**
     * Kept as a field because onFeedAdLoad reads the item list back from it and destroy releases
     * it.
     */
    private WindNativeUnifiedAd nativeUnifiedAd;
    /**
     * Holds the first item of the successful load and stays null until then; the lifecycle methods
     * below act on it only when it is set.
     */
    private NativeADData feedAdData;

    public SigmobNativeFeedAd(Context context,
                              AdSource adSource,
        PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener,
                              AdWorkerParams requestParameter,
                              String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, requestParameter, sceneAdId);
    }


    @Override
    public void destroy() {
        super.destroy();

        if (this.nativeAdData != null) {
            this.feedAdData.destroy();
        }
        if (this.nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing is handed entirely to the inherited renderNativeView; the activity argument is
        // not used here.
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (this.feedAdData != null) {
            this.feedAdData.resumeVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.feedAdData != null) {
            this.feedAdData.pauseVideo();
        }
    }

    @Override
    protected void loadBiddingAd() {
        // With no activity, the load fails immediately and moves on to the next source.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);

            // The toast appears only when SceneAdSdk's params report debug mode, and it adds
            // sceneAdId to the message.
            if (SceneAdSdk.getAdParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        WindNativeAdRequest windNativeAdRequest = new WindNativeAdRequest(this.positionId, null, 3, null);
        nativeUnifiedAd = new WindNativeUnifiedAd(this.activity,windNativeAdRequest  );
        nativeUnifiedAd.loadAd(new WindNativeUnifiedAd.NativeAdLoadListener() {
            @Override
            public void onError(WindAdError windAdError, String s) {
                loadNext();
                loadFailStat(windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString());
            }

            @Override
            public void onFeedAdLoad(String s) {
                // The list is read back from the loader rather than from the callback argument.
                // Only the first item is used, and a null or empty list counts as a failure.
                List<NativeADData> list = nativeUnifiedAd.getNativeADDataList();
                if (list != null && list.size() > 0) {
                    feedAdData = list.get(0);
                    // nativeAdData and feedAdData are set together here, and wrapperRender casts
                    // nativeAdData to SigmobNativeAdWrapper, so rendering relies on this load
                    // having succeeded.
                    nativeAdData = new SigmobNativeAdWrapper(activity, SigmobNativeFeedAd.this, feedAdData, adListener);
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
    protected INativeAdRender wrapperRender(INativeAdRender iNativeAdRender) {
        // The cast holds only when nativeAdData was assigned in onFeedAdLoad.
        return new SigmobNativeAdRenderWrapper(iNativeAdRender, (SigmobNativeAdWrapper) nativeAdData);
    }
}
