/*
 * Loads a native feed ad through the ByteDance open ad SDK as a CsjBaseAdLoader. loadBiddingAd
 * requests one native ad, tied to a bid id when there is one, keeps the first result and wraps it
 * in a ToutiaoNativeAd, which doShow then renders. getBidToken supplies the bidding token built
 * from the base ad slot, and getAdvertisersInformation reads advertiser data from inside the
 * native ad by reflection. destroy releases the native ad before the base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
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

/**
 * <p>信息流广告加载
 *
 */
public class TouTiaoNativeAdWorker extends CsjBaseAdLoader {

    private TTNativeAd nativeAd;

    public TouTiaoNativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sspRequestBean) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sspRequestBean);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadBiddingAd() {
        // Requests a single native ad of type 1, with deep links allowed and an accepted image
        // size of 600 by 257.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);

        // The bid id is attached only when it is non-empty, so non-bidding loads build a plain
        // slot.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }

        TTAdNative adNative = createAdNative2();

        adNative.loadNativeAd(builder.build(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad is used even if the list holds more; a null or empty list is
                // handled like an error.
                if (ads != null && !ads.isEmpty()) {
                    nativeAd = ads.get(0);
                    // Hands the ad's media extra info to bindCsjRequestId before the wrapper is
                    // built and onAdLoaded fires.
                    bindCsjRequestId(nativeAd.getMediaExtraInfo());
                    nativeAdData = new ToutiaoNativeAd(nativeAd, adListener, TouTiaoNativeAdWorker.this);
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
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

    // 通过反射获取广告字段数据
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a field declared in the native ad's superclass, then calls a declared no-argument
        // method on that field's value and casts the result to JSONObject. This throws if nativeAd
        // is null or the names do not match, and the throws clause passes the exception to the
        // caller.
        Field field = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object nativeAdDataObject = field.get(nativeAd);
        Class nativeAdDataClass = nativeAdDataObject.getClass();
        Method getAdvertisersInformationMethod = nativeAdDataClass.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getAdvertisersInformationMethod.invoke(nativeAdDataObject);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // Releases the native ad before the base cleanup; if no ad has loaded, only the base
            // cleanup runs.
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 1);
    }
}
