/*
 * Loads a single feed ad through the TTAdNative SDK, wraps it as a ToutiaoNativeAd and renders it
 * when shown. loadBiddingAd stores the first ad of a non-empty result in feedAd and builds
 * nativeAdData, binding the ad's media extra info as the request id before notifying adListener.
 * Errors and empty results go to loadNext. The bid token is built from a slot made by buildAdSlot,
 * the same builder the load uses. destroy releases feedAd, and getAdvertisersInformation reads
 * from feedAd by reflection, so it needs a finished load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.ToutiaoNativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtFeedAdWorker extends CsjBaseAdLoader {

    /**
     * The loaded ad, which is null before a load and after destroy.
     */
    private TTFeedAd feedAd;

    public TtFeedAdWorker(Context context,
                          AdSource source,
                          PositionConfigBean.PositionConfigItem positionConfigItem,
                          IAdListener adListener,
                          AdWorkerParams adWorkerParams,
                          String sceneAdPath) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdPath);
        renderControlEnabled = true;
    }

    @Override
    public void destroy() {
        super.destroy();

        if (feedAd != null) {
            feedAd.destroy();
            // Clearing the reference makes a second destroy skip the SDK call.
            feedAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView(); //渲染广告
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射读取广告内部对象并取出其信息
        Field innerField = feedAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        // The field is declared on feedAd's superclass and the method on the inner object's own
        // class, both named through StringDecoder. A null feedAd or a missing member throws to the
        // caller.
        innerField.setAccessible(true);
        Object innerAd = innerField.get(feedAd);
        Method method = innerAd.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(innerAd);
    }

    @Override
    protected String getBidToken() {
        // Builds the token from a fresh slot, passing the fixed arguments shown.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 5);
    }

    @Override
    protected void loadBiddingAd() {
        com.bytedance.sdk.openadsdk.TTAdNative adNative = createAdNative2();
        adNative.loadFeedAd(buildAdSlot(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId
                        + StringDecoder.decode("") + positionId
                        + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
                // The error code and message are recorded as the failure reason after moving to
                // the next source.
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId
                        + StringDecoder.decode("") + positionId);
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first feed ad is used, and its wrapper receives this worker as well as
                // the listener.
                feedAd = list.get(0);
                nativeAdData = new ToutiaoNativeAd(feedAd, adListener, TtFeedAdWorker.this);

                bindCsjRequestId(list.get(0).getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
