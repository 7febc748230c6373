/*
 * Loads and shows one template banner through the TTAdSdk native-express API for the shared loader
 * base class. loadBiddingAd sizes the slot from the banner container and requests one ad. On load
 * it keeps the ad in expressAd, wires the download and interaction listeners, and renders it. Only
 * a successful render reports onAdLoaded, while load or render errors call loadNext. doShow later
 * attaches the rendered view to the container, onDestroy releases the ad, and
 * getAdvertisersInformation reads ad info from the ad's internals by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
 * 穿山甲 横幅广告加载
 */
public class ExpressBannerAd extends CsjBaseAdLoader {

    public ExpressBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String adRequestId) {
        super(context, adSource, positionConfigItem, adListener, params, adRequestId);
    }

    /**
     * Holds the first ad from the last successful load. It is null before loading and after
     * onDestroy, and doShow does nothing while it is null.
     */
    private TTNativeExpressAd expressAd;

    @Override
    protected void doShow(Activity activity) {
        // Adds the view only once. A view that already has a parent, or a missing container, makes
        // the call a no-op, since Android throws when adding a view that has a parent.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null && params != null && params.getBannerContainer() != null) {
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int i, String s, boolean b) {
                    // Choosing a dislike reason detaches the banner and reports the ad as closed.
                    // expressAd may already be null if onDestroy ran first.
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
            });
            params.getBannerContainer().addView(expressAd.getExpressAdView());
        }

    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a declared field from the ad object, then calls a no-argument method on that
        // field's value and casts the result to JSONObject. A missing member, a null value or a
        // wrong type surfaces as a Throwable for the caller.
        Class<?> aClass = expressAd.getClass();
        Field mAdMg = aClass.getDeclaredField(StringDecoder.decode(""));
        mAdMg.setAccessible(true);
        Object obj = mAdMg.get(expressAd);
        Class<?> aClass2 = obj.getClass();
        Method mGetAdInfo = aClass2.getDeclaredMethod(StringDecoder.decode(""));
        Object result = mGetAdInfo.invoke(obj);

        return (JSONObject) result;
    }

    @Override
    protected String getBidToken() {
        // Delegates to the SDK's bidding-token call, using the slot built by buildAdSlot.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 1);
    }

    @Override
    protected void onDestroy() {
        // Base cleanup runs first, then the ad is destroyed and dropped, so a later doShow sees
        // null and skips.
        super.onDestroy();

        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }


    /**
     * Requested template height in dp. It stays 0 here and is passed as-is to
     * setExpressViewAcceptedSize.
     */
    protected int bannerHeight = 0;

    @Override
    protected void loadBiddingAd() {
        int adWidth = 0;
        if (this.params != null && this.params.getBannerContainer() != null) {
            ViewGroup container = this.params.getBannerContainer();
            // Inner width in px is converted to dp. For example, a 1080 px container with 24 px
            // padding on each side gives 1032 px before px2dip. A container not yet laid out
            // reports 0, which falls back to 320 dp, as does a missing container.
            adWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (adWidth > 0) {
                adWidth = PxUtils.px2dip(adWidth);
            } else {
                adWidth = 320;
            }
        } else {
            adWidth = 320;
        }

        AdSlot.Builder adSlot = new AdSlot.Builder()
                //广告位ID
                .setCodeId(this.positionId)
                //支持DeepLink
                .setSupportDeepLink(true)
                //请求几个广告
                .setAdCount(1)
                //期望模版广告view的size,单位dp
                .setExpressViewAcceptedSize(adWidth, bannerHeight)
                //模版适配  640*320
                .setImageAcceptedSize(640, 320);
        // A non-empty bidId attaches the bid to this request; otherwise the slot loads as a plain
        // request.
        if (!TextUtils.isEmpty(bidId)){
            adSlot.withBid(bidId);
        }
        createAdNative2().loadBannerExpressAd(adSlot.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                // Records the code and message joined into one string, then calls loadNext to
                // continue.
                loadFailStat(errorCode + StringDecoder.decode("") + msg);

                loadNext();

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is ignored: no failure is recorded and loadNext is not
                // called.
                if (list != null && list.size() != 0) {
                    expressAd = list.get(0);
                    // Only the first ad is used. Its media extra info goes to bindCsjRequestId
                    // before any listener is attached.
                    bindCsjRequestId(expressAd.getMediaExtraInfo());
                    expressAd.setDownloadListener(new AdDownloadListener(ExpressBannerAd.this));

                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            // Each impression clears the inherited click and show-notification
                            // flags before notifying the listener.
                            mIsClick = false;
                            mIsNotifyShowEvent = false;

                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure is handled like a load failure and calls loadNext
                            // without ever reporting onAdLoaded.
                            loadNext();
                            LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (adListener != null) {
                                // Loaded is reported only after rendering succeeds, so listeners
                                // hear of the ad once its view is ready.
                                adListener.onAdLoaded();
                            }
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }
                    });
                    // The outcome of rendering arrives through onRenderSuccess or onRenderFail
                    // above.
                    expressAd.render();
                }
            }
        });
    }
}
