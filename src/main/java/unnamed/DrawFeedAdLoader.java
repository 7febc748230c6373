/*
 * Loads a draw feed video ad through the TT ad SDK on the bidding path, keeps the first returned
 * ad, and exposes it as ToutiaoNativeAd native data. A successful load sets drawFeedAd and
 * nativeAdData and then calls onAdLoaded. doShow, rendering and the advertiser lookup expect a
 * loaded ad. A failed load records a failure stat and moves on with loadNext. wrapperRender
 * replaces the base render with a VideoDrawStyle bound to the caller's banner container when one
 * is given.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.ToutiaoNativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.VideoDrawStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * Draw 信息流广告
 */
public class DrawFeedAdLoader extends CsjBaseAdLoader {

    /**
     * Stays null until onDrawFeedAdLoad receives a non-empty list, which is why destroy checks it
     * before releasing the ad.
     */
    private TTDrawFeedAd drawFeedAd;

    public DrawFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, configItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public void destroy() {
        if (drawFeedAd != null) {
            // The SDK ad is released before the superclass tears down the loader.
            drawFeedAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        // With a null activity, the download-app activity is not set, but the native view is still
        // rendered.
        if (activity != null) {
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        renderNativeView();
    }


    @Override
    protected String getBidToken() {
        // The token is built from the same buildAdSlot() used for loading. The false and 9
        // arguments are passed to the SDK unchanged.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 9);
    }

    @Override
    protected void loadBiddingAd() {
        TTAdNative adNative = createAdNative2();

        adNative.loadDrawFeedAd(buildAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // loadNext runs before the stat is recorded. The stat text joins the error code
                // and the message, for example code 40000 gives "40000" + separator + message.
                loadNext();
                loadFailStat(i + StringDecoder.decode("") + s);

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // A null or empty list is handled as a failure, just like onError.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                // Only the first ad is kept; any further ads in the list are ignored. Its media
                // extra info is used to bind the request id.
                drawFeedAd = list.get(0);
                bindCsjRequestId(drawFeedAd.getMediaExtraInfo());

                drawFeedAd.setCanInterruptVideoPlay(true);
                // nativeAdData is assigned before onAdLoaded, so a listener that reads it during
                // the callback sees the new ad.
                nativeAdData = new ToutiaoNativeAd(drawFeedAd, adListener, DrawFeedAdLoader.this);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender sourceRender) {
        // The base wrapping runs first. A render that is already a VideoDrawStyle, or a missing
        // banner container, leaves the result unchanged.
        INativeAdRender render = super.wrapperRender(sourceRender);
        if (render instanceof VideoDrawStyle) {
            return render;
        }

        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (container == null) {
            return render;
        }

        VideoDrawStyle videoDrawStyle = new VideoDrawStyle(application, container);
        // Null button colors or a text color of 0 leave the VideoDrawStyle defaults in place.
        if (params.getDrawVideoBtnColors() != null) {
            videoDrawStyle.setBtnBackgroundColors(params.getDrawVideoBtnColors());
        }
        if (params.getDrawVideoBtnTextColor() != 0) {
            videoDrawStyle.setBtnTextColor(params.getDrawVideoBtnTextColor());
        }
        return videoDrawStyle;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Starts two superclasses above the ad's runtime class, reads a declared field there,
        // calls a no-argument declared method on that field's value, and casts the result to
        // JSONObject. A missing member, a null value or a wrong type throws, and the throws clause
        // passes that on to the caller.
        Field field1 = drawFeedAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field1.setAccessible(true);
        Object obj = field1.get(drawFeedAd);
        Method method = obj.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(obj);
    }

}
