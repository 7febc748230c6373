/*
 * Loads and shows a single express draw feed ad through the TTAdSdk. loadBiddingAd builds a slot
 * sized to the banner container or the app screen, keeps the first returned ad, wires its download
 * and interaction listeners and renders it. Only a successful render reports the ad as loaded,
 * while request and render failures call loadNext to move on to the next source. doShow puts the
 * rendered view into the banner container, and destroy releases the ad. getAdvertisersInformation
 * reads data from the loaded ad by reflection, so it needs a completed load first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class ExpressDrawAd extends CsjBaseAdLoader {

    public ExpressDrawAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sourceType) {
        super(context, source, positionConfigItem, adListener, params, sourceType);
    }

    /**
     * Set only by the load callback and cleared by destroy; getAdvertisersInformation dereferences
     * it without a check, so calling that before a load throws.
     */
    TTNativeExpressAd expressAd;

    @Override
    public void destroy() {
        super.destroy();
        // The base cleanup runs first, then the SDK ad is released and nulled so a later doShow
        // does nothing.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks two superclass levels above the runtime ad class to read a declared field whose
        // name is decoded at runtime, then invokes a declared no-argument method on that field's
        // value and casts the result to JSONObject; a missing member or a wrong type surfaces as a
        // thrown exception.
        Field cFalse = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        cFalse.setAccessible(true);
        Object object = cFalse.get(expressAd);
        return (JSONObject) object.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(object);
    }


    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 9);
    }

    @Override
    protected void doShow(Activity act) {
        // The parent check keeps the same view from being attached twice, because addView rejects
        // a child that already has a parent.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                params.getBannerContainer().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    protected void loadBiddingAd() {
        // Starts from the app screen size; the container's size replaces both values only when
        // width and height are both positive, so a 1080x0 container that is not yet laid out falls
        // back to the screen.
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();
        if (params != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    screenWidth = width;
                    screenHeight = height;
                }
            }
        }

        // Requests exactly one ad; the express view size is converted to dp through
        // PxUtils.px2dip, while the image size is passed in raw pixels.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(PxUtils.px2dip(screenWidth), PxUtils.px2dip(screenHeight))
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setOrientation(1);
        // A null or empty bid id leaves the slot as a plain request; otherwise the id is attached
        // through withBid.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        createAdNative2().loadExpressDrawFeedAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure is logged and counted with code and message, and then loadNext hands
                // over to the next source.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadFailStat(code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result skips straight to the next source without counting a
                // failure.
                if (list == null || list.size() == 0) {
                    loadNext();
                    return;
                }
                // Only the first ad is kept, matching the count of one requested in the slot.
                expressAd = list.get(0);
                bindCsjRequestId(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setDownloadListener(new AdDownloadListener(ExpressDrawAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + message);
                        loadNext();
                        loadFailStat((code + StringDecoder.decode("")) + message);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                // Load success is not reported here: adListener.onAdLoaded fires only from
                // onRenderSuccess after this render, and a render failure goes to loadNext
                // instead.
                expressAd.render();
            }
        });
    }

}
