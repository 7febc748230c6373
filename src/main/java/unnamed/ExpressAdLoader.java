/*
 * Loads one template interaction ad through the openadsdk library and shows it as an interaction
 * ad. loadBiddingAd builds an AdSlot sized from adStyle, requests one ad, stores it in expressAd,
 * attaches download and interaction listeners, and then calls render. onAdLoaded is reported only
 * after rendering succeeds, and an empty result, a render failure or a load error each move on
 * through loadNext. doShow, destroy and getAdvertisersInformation all act on expressAd, so they
 * depend on a load having filled it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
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
 * @description: 穿山甲模板广告加载
 **/
public class ExpressAdLoader extends CsjBaseAdLoader {
    //模板广告
    private TTNativeExpressAd expressAd;
    /**
     * 模板广告样式
     */
    private int adStyle;

    public ExpressAdLoader(Context ctx, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {

        super(ctx, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
        // The style is read once here and later picks the template height in getExpressHeight.
        this.adStyle = positionConfigItem.getAdStyle();
    }

    /**
     * Height in dp for a given width, with integer division done before multiplying. With width
     * 350, style 52 gives 350 (square), 53 gives 350/2*3 = 525, and 54 gives 350/3*2 = 116*2 =
     * 232. Any other style returns 0.
     */
    private int getExpressHeight(int expressWidth) {
        if (adStyle == 52) {
            return expressWidth;
        } else if (adStyle == 53) {
            return expressWidth / 2 * 3;
        } else if (adStyle == 54) {
            return expressWidth / 3 * 2;
        }
        return 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check lets destroy run before any load or run twice. Clearing the field makes a
        // later doShow do nothing.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }



    @Override
    protected void doShow(Activity activity) {
        // Nothing is shown if no ad has loaded yet or no activity is given.
        if (expressAd != null && activity != null) {
            expressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    protected String getBidToken() {
        // The token comes from the base class's buildAdSlot, not from the sized builder in
        // loadBiddingAd.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
    }

    @Override
    protected void loadBiddingAd() {
        int expressWidth = 350;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                //设置请求广告数量为1- 3条
                .setAdCount(1)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表广告宽度和高度。不适用于Banner广告，项目中的其它广告，强依赖于此值，如使用不当会导致广告无法展示/效果不佳
                .setExpressViewAcceptedSize(expressWidth, getExpressHeight(expressWidth))
                //期望的大图宽高，若不设置，使用默认大图尺寸。
                .setImageAcceptedSize(640, 320);
        // The bid id is attached to the slot only when it is non-empty; otherwise the load is a
        // plain request.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }

        createAdNative2().loadInteractionExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list moves to the next source, but unlike onError, no failure
                // stat is recorded first.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    return;
                }
                // Only the first ad is used, which matches the single ad requested.
                expressAd = ads.get(0);
                // The request id is bound from the ad's media extra info before any callback can
                // fire.
                bindCsjRequestId(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AdDownloadListener(ExpressAdLoader.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                        // A render failure ends this source's attempt, so onAdLoaded never fires
                        // for this ad.
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        if (adListener != null) {
                            // Success is reported here rather than when the ad arrives, so
                            // listeners only hear of an ad that has rendered.
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });


                // render is called after the interaction listener is set, so onRenderSuccess and
                // onRenderFail reach that listener.
                expressAd.render();

            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // A load error records code and message as the failure reason before moving to the
                // next source.
                loadFailStat(code + StringDecoder.decode("") + msg);
                loadNext();
            }
        });
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable{

            //通过反射读取广告内部对象
            Field tmp = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
            tmp.setAccessible(true);

            Object obj = tmp.get(expressAd);

            Method localMethod = obj.getClass().getDeclaredMethod(StringDecoder.decode(""));
            JSONObject jsonObject = (JSONObject) localMethod.invoke(obj);
            return jsonObject;

    }
}
