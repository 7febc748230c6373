/*
 * Loads a template-rendered ad from the openadsdk library and places it in the banner container
 * given by params. loadBiddingAd sizes the request, asks for one ad and renders it. On render
 * success it keeps the view and its pixel size in adView, adWidth and adHeight, then reports
 * loaded; each failure records a statistic and moves to the next source. doShow wraps that view in
 * a centred FrameLayout inside the container and wires a dislike callback that removes it. destroy
 * releases the SDK ad, and getAdvertisersInformation reads data from that ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * @describe 头条模板广告加载器,目前仅适用于banner
 */
public class TTNativeExpressLoader extends CsjBaseAdLoader {

    /**
     * Holds the first ad of the last successful load. doShow, destroy and the reflection lookup
     * all use it, and it is null after destroy.
     */
    private TTNativeExpressAd expressAd;

    private View adView;

    /**
     * Pixel size set in onRenderSuccess. doShow gives the view a fixed size only when both values
     * are above zero.
     */
    private int adHeight;
    private int adWidth;

    public TTNativeExpressLoader(Context cxt, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String positionId) {
        super(cxt, adSource, positionConfigItem, adListener, params, positionId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Parent cleanup runs first. Then the SDK ad is destroyed and the field is cleared, so
        // later calls skip it.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (activity == null) {
            LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            return;
        }

        if (expressAd != null) {
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    // The field is checked again because destroy may have cleared it before the
                    // user picked a dislike reason.
                    if (expressAd != null) {
                        ViewUtils.removeParent(expressAd.getExpressAdView());
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }

        // The view is attached only when adView has no parent. This keeps a repeated doShow from
        // adding the same view twice, which Android rejects with an exception.
        if (adView != null && adView.getParent() == null && params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();

            FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            FrameLayout mediaBannerFrameLayout = new FrameLayout(activity);
            containerLp.gravity = Gravity.CENTER;
            // A new wrapper frame is added to the container on each call that passes the check
            // above.
            container.addView(mediaBannerFrameLayout, containerLp);
            //安卓不做banner尺寸限制，所以这里需要
            if (adWidth > 0 && adHeight > 0) {
                FrameLayout.LayoutParams bannerLp = new FrameLayout.LayoutParams(adWidth, adHeight);
                bannerLp.gravity = Gravity.CENTER;

                mediaBannerFrameLayout.addView(adView, bannerLp);
            } else {
                mediaBannerFrameLayout.addView(adView);
            }
        }
    }

    @Override
    protected String getBidToken() {
        // Builds the slot through buildAdSlot and asks the SDK manager for a bidding token for it.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 5);
    }

    /**
     * 加载广告
     */
    @Override
    protected void loadBiddingAd() {
        // The width sent to the SDK is in dp. It is 320 by default, or the container's inner width
        // converted from pixels. For example, 1080 px minus 30 px of padding on each side gives
        // 1020 px, which px2dip turns into 340 dp at density 3.
        int expressWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int rectWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (rectWidth > 0) {
                expressWidth = PxUtils.px2dip(rectWidth);
            }
        }
        // Height 0 is passed here, so the size used for layout comes later from onRenderSuccess
        // rather than from this request.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, 0)
                .setImageAcceptedSize(640, 320);
        // A bid id is attached only when one is set; otherwise the request is sent without a bid.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        AdSlot adSlot = builder.build();

        TTAdNative adNative = createAdNative2();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                loadFailStat(i + StringDecoder.decode("") + s);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result moves on to the next source without recording a failure
                // statistic, unlike onError.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Only one ad is requested, so only the first entry is kept.
                expressAd = list.get(0);

                bindCsjRequestId(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(TTNativeExpressLoader.this));

                // 设置广告互动监听回调
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);

                        loadFailStat(i + StringDecoder.decode("") + s);
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float adWidth, float adHeight) {
                        // The SDK reports size in dp. It is converted to pixels here for the
                        // layout params that doShow builds.
                        adView = view;

                        TTNativeExpressLoader.this.adWidth = PxUtils.dip2px(adWidth);
                        TTNativeExpressLoader.this.adHeight = PxUtils.dip2px(adHeight);
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                // Rendering is what triggers onRenderSuccess or onRenderFail, so loaded is never
                // reported before this call.
                expressAd.render();
            }
        });
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Returns null when nothing has loaded. Otherwise it reads a private field declared on the
        // ad's runtime class and calls a no-argument method declared on that value, casting the
        // result to JSONObject. A missing field, a missing method or a different return type is
        // thrown to the caller.
        if (expressAd == null) {
            return null;
        }
        // 通过反射读取广告内部数据
        Object object = expressAd;
        Field fieldAdItem = object.getClass().getDeclaredField(StringDecoder.decode(""));
        fieldAdItem.setAccessible(true);
        object = fieldAdItem.get(expressAd);
        Method methodToJson = object.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) methodToJson.invoke(object);
    }
}
