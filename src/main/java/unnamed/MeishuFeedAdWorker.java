/*
 * Loads one Meishu recycler-style feed ad for a position and serves it through the
 * ActivityAdLoader2 flow. loadAfterInit creates a RecyclerAdLoader. Its listener caches the first
 * returned ad, wraps it in a RecyclerNativeAd as nativeAdData, converts the loader's eCPM and
 * reports onAdLoaded. Failures call loadNext and record a load-failure stat. doShow later binds
 * the activity to that wrapper and renders it, and destroy releases both the loader and the cached
 * ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdListener;
import com.meishu.sdk.core.ad.recycler.RecyclerAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.List;

public class MeishuFeedAdWorker extends ActivityAdLoader2 {

    private RecyclerAdLoader recyclerAdLoader;
    /**
     * 用于缓存加载成功的数据
     */
    private RecyclerAdData recyclerAdData;

    public MeishuFeedAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (recyclerAdLoader != null) {
            recyclerAdLoader.destroy();
        }
        if (recyclerAdData != null) {
            recyclerAdData.destroy();
        }
    }


    @Override
    public void doShow(final Activity activity) {
        // nativeAdData is set only in onAdReady; if doShow runs before that, the cast yields null
        // and setActivity throws NullPointerException.
        RecyclerNativeAd recyclerNativeAd = (RecyclerNativeAd) nativeAdData;
        recyclerNativeAd.setActivity(activity);
        this.renderNativeView();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public boolean isVideo() {
        // A cached ad whose pattern type equals 2 counts as video; with no cached ad the result is
        // false.
        return recyclerAdData != null && recyclerAdData.getAdPatternType() == 2;
    }

    @Override
    public void loadAfterInit() {
        if (!checkActivity()) {
            return;
        }
        RecyclerAdListener listener = new RecyclerAdListener() {
            @Override
            public void onAdLoaded(List<RecyclerAdData> list) {

            }

            @Override
            public void onAdReady(List<RecyclerAdData> list) {
                // A null or empty list counts as a failed load: the chain moves to the next source
                // first, and the failure is recorded afterwards.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat("\u7f8e\u6570\u52a0\u8f7d\u5e7f\u544a\u6570\u636e\u4e3anull");
                    return;
                }

                // Only the first entry is kept, even if the list holds more.
                recyclerAdData = list.get(0);

                nativeAdData = new RecyclerNativeAd(recyclerAdData, adListener);

                // A null or empty eCPM string falls back to "0.0". For example, "1500" parses to
                // 1500.0 and is stored as 15.0, while 0 or a negative value leaves the price
                // unset. Non-numeric text would make Double.valueOf throw NumberFormatException.
                String eCPMString = TextUtils.isEmpty(recyclerAdLoader.eCPM()) ? "0.0" : recyclerAdLoader.eCPM();
                Double eCPM = Double.valueOf(eCPMString);

                if (eCPM > 0) {
                    //美数单位是分,需要转成元
                    setCurADSourceEcpmPrice(eCPM / 100);
                }
                // The listener may be absent, so the load is still cached even when nobody is
                // notified.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdRenderFail(String message, int code) {
                notifyShowError(code, message);
            }

            @Override
            public void onAdPlatformError(AdPlatformError error) {
                // Only stores the platform error. onAdError later reads errorCode and errorMessage
                // to build its stat, so it reports whatever values were last stored here.
                errorCode = error.getCode();
                errorMessage = error.getMessage();
            }

            @Override
            public void onAdExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdError() {
                // Follows the same order as the empty-list path: move to the next source, then
                // record errorCode with a formatted message.
                loadNext();
                loadFailStat(errorCode, String.format("\u7f8e\u6570\u4fe1\u606f\u6d41\u5e7f\u544a\u56de\u8c03\u9519\u8bef, code = %d \uff0c msg = %s", errorCode, errorMessage));
            }
        };
        // The loader is kept in a field because onAdReady reads its eCPM and destroy must release
        // it.
        recyclerAdLoader = new RecyclerAdLoader(activity, positionId, 1, listener);
        recyclerAdLoader.loadAd();
    }
}
