/*
 * Loads a single native ad by bidding through the ad SDK, wraps it as this loader's native ad data
 * and notifies the listener, falling back to the next loader when loading fails. The loaded ad is
 * kept for showing, for reading advertiser details by reflection, and for release in destroy().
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

public class TtNativeAdLoader extends CsjBaseAdLoader {

    private TTNativeAd nativeAd;

    public TtNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                            IAdListener adListener, AdWorkerParams adWorkerParams, String adPositionKey) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adPositionKey);
    }

    private AdSlot buildAdSlot2() {
        // Requests one ad of native type 2, with accepted images of 600 by 257 pixels and deep
        // links allowed.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(positionId).setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257).setNativeAdType(2).setAdCount(1);
        // The bid ID is attached only when one has been set.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        return builder.build();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The ad is released before the base cleanup runs.
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeInteraction(activity);
    }

    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 2);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reflection reads a field declared on the ad object's superclass and calls a no-argument
        // method on that field's value. This needs a loaded ad, and a missing field or method
        // throws to the caller.
        Field ic = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        ic.setAccessible(true);
        Object uu = ic.get(nativeAd);
        Method gen = uu.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) gen.invoke(uu);
    }

    @Override
    protected void loadBiddingAd() {
        TTAdNative adNative = createAdNative2();
        adNative.loadNativeAd(buildAdSlot2(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                // Moves on to the next loader first, then records the code and message as a
                // failure.
                loadNext();
                loadFailStat(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad in the list is kept, which matches the slot's count of one.
                nativeAd = list.get(0);
                bindCsjRequestId(nativeAd.getMediaExtraInfo());

                // The wrapper stores the listener and this loader, and it is set before onAdLoaded
                // so the listener sees ready data.
                nativeAdData = new ToutiaoNativeAd(nativeAd, adListener, TtNativeAdLoader.this);

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
