/*
 * Loads one native express banner ad through the ad SDK, keeps it in bannerView, and later
 * attaches it to the banner container taken from the worker params. loadBiddingAd sizes the ad
 * from the container's inner width and requests a single ad. Its listener stores the first
 * returned view, records its eCPM, sets loadSucceed and then notifies adListener, so doShow only
 * has something to show after a successful load. Bid results go back to the SDK through that same
 * view, and getAdvertisersInformation reads advertiser JSON out of the view's internals by
 * reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.ChildRemovalObserver;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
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
 * Banner 类型广告
 *
 */
public class NativeExpressBannerLoader extends GdtAdLoader {

    /**
     * banner 广告 View
     */
    private NativeExpressADView bannerView;

    /**
     * Only passes every argument to GdtAdLoader, which holds the shared state used here, such as
     * params, adListener, positionId and winEcpm.
     */
    public NativeExpressBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener standardAdWorkerAdWorkerListener, AdWorkerParams params, String adSort) {
        super(context, adSource, positionConfigItem, standardAdWorkerAdWorkerListener, params, adSort);
    }



    /**
     * 释放掉广告banner广告
     */
    private void destroyBannerView() {
        // Runs as the removal callback set up in doShow, so it destroys the view that was attached
        // there; a null field is skipped.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // A view that already has a parent was attached by an earlier doShow, so repeated calls do
        // nothing; a null view means no ad has loaded yet.
        if (bannerView == null || bannerView.getParent() != null) {
            //广告正在展示中或已经展示过
            return;
        }
        if (params == null) {
            return;
        }
        // Without a banner container the ad stays loaded but is never attached.
        ViewGroup container = params.getBannerContainer();
        if (container == null) {
            return;
        }
        //进行广告展示
        bannerView.render();
        //广告父容器
        FrameLayout frameLayout = new FrameLayout(activity);
        // The wrapper fills the container's width and wraps its height, centered.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        //将广告父容器添加到banner容器中
        container.addView(frameLayout, params1);

        // The ad view wraps its own size inside the wrapper, so an ad narrower than the container
        // ends up horizontally centered.
        FrameLayout.LayoutParams wrapContentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapContentParams.gravity = Gravity.CENTER;
        //真正的广告View添加到frameLayout中
        frameLayout.addView(bannerView, wrapContentParams);

        /*
         * 启动父容器移除View的监听，如果父容器移除View 说明广告已经被关闭
         */
        ChildRemovalObserver.observeChildRemoval(frameLayout, bannerView, this::destroyBannerView);
    }


    @Override
    protected void reportBidWin() {
        // The ad view is used directly as the SDK's IBidding; with no loaded ad nothing is sent.
        IBidding iBidding = bannerView;
        if (iBidding != null) {
            iBidding.sendWinNotification(winEcpm);
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks a chain of private members whose names come from StringDecoder: a field of the ad
        // view, a field declared two superclasses above that object's class, a field of the
        // result, and finally a no-argument method. A missing member raises a reflection
        // exception, which propagates to the caller.
        Class rootClazz = bannerView.getClass();

        // 1. 获取广告View对象的内部属性
        Field field = rootClazz.getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object wrapped = field.get(bannerView);

        // 2. 获取祖父类中的属性
        Class gdtClazz = wrapped.getClass().getSuperclass().getSuperclass();
        // Null when the wrapped object's superclass is Object, leaving no further ancestor to
        // search.
        if (gdtClazz == null) {
            return null;
        }
        Field field3 = gdtClazz.getDeclaredField(StringDecoder.decode(""));
        field3.setAccessible(true);
        Object nested = field3.get(wrapped);

        // 3. 获取对象的属性
        Field field4 = nested.getClass().getDeclaredField(StringDecoder.decode(""));
        field4.setAccessible(true);
        Object dataHolder = field4.get(nested);

        // 4. 调用方法获取广告信息
        Method method = dataHolder.getClass().getDeclaredMethod(StringDecoder.decode(""));
        // The method's result is cast to JSONObject, so any other return type fails with
        // ClassCastException.
        return (JSONObject) method.invoke(dataHolder);

    }

    @Override
    protected void loadBiddingAd() {
        // 广点通广告回调
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADClicked(NativeExpressADView customBannerView) {
                //广告被点击
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView customBannerView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                //当广告关闭一个广告时，会产生这个方法的回调。
            }

            @Override
            public void onADClosed(NativeExpressADView customBannerView) {
                //广告被关闭
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView customBannerView) {
                //广告展示
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView customBannerView) {
                //广告因为点击离开了应用
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                //广告加载成功
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // NativeExpressADView就代表返回的广告
                bannerView = list.get(0);
                AdData adData = bannerView.getBoundData();
                // Without bound data the eCPM price is left unchanged.
                if (adData != null) {
                    updateEcpmPrice(adData.getECPM(), adData.getECPMLevel());
                }
                //标记广告加载成功
                loadSucceed = true;
                //通知加载成功
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView customBannerView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                //当广告点击后即将进入一个全屏，如打开内置浏览器时产生这个回调
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Reports the failure before loadNext passes the request on to the next source.
                sendReport("", 0, 3);
                //没有广告
                loadNext();
                //广告加载失败 统计
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView customBannerView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView customBannerView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        };
        //根据上下文获取窗口 如果有窗口
        Context context = application;
        if (activity != null) {
            context = activity;
        }
        // 根据容器尺寸动态计算  banner尺寸
        int adWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup viewGroup = params.getBannerContainer();
            int containerWidth = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
            // A container that has not been laid out yet reports a width of 0, so the default
            // width is kept.
            if (containerWidth > 0) {
                adWidth = SizeUtils.px2dp(containerWidth);
            }
        }
        //创建广点通信息流广告
        NativeExpressAD nativeExpressAD = null;
        // Without a bidding token a plain request is made; with a token, the token is passed to
        // the constructor as well.
        if (TextUtils.isEmpty(biddingToken)) {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT), positionId, listener);
        } else {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT), positionId, listener, biddingToken);
        }
        //准备视频广告请求

        VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(0)   //自动播放策略
                .setAutoPlayMuted(true)//自动播放时为静音
                .build();
        // Video ads use autoplay policy 0 and start muted.
        nativeExpressAD.setVideoOption(videoOption);
        //发起广告请求，加载广告
        nativeExpressAD.loadAD(1);


    }


    @Override
    protected void reportBidLoss(String reason, int winECPM) {
        // A loss is reported only when an ad was loaded, logging the source type, position, reason
        // and winning price first.
        if (bannerView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + reason + StringDecoder.decode("") + winECPM);
            // 竞价失败通知
            bannerView.sendLossNotification(winECPM, 1, reason);
        }
    }

    /**
     * 是否实现了自行计算ecpm
     */
    @Override
    public boolean isSupportCalculateECPM() {
        // The eCPM comes from the loaded ad's bound data through updateEcpmPrice in onADLoaded.
        return true;
    }
}
