/*
 * Base loader for one ad network's slots, built on the bidding loader. In server bidding mode
 * loadAfterInit sends the subclass's bid token through AdNetController. A reply with non-empty
 * markup and a parseable price is applied as the server price. Any other outcome goes through the
 * UI-thread failure path, which starts the next source, records the failure and calls
 * onBiddingLoss unless the load has timed out. The markup kept in bidId gets the winning price in
 * startBiddingLoad and is attached to the slot in buildAdSlot. onBiddingWin sends GET requests to
 * the win-notice URLs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.BiddingAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.GETNetRequest;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class CsjBaseAdLoader extends BiddingAdLoader {
    /**
     * buildAdSlot reads this flag to decide whether the slot asks for render control.
     */
    protected boolean renderControlEnabled;

    /**
     * Markup from the server's bid reply. It is set in the success callback, has its placeholder
     * replaced by the winning price in startBiddingLoad, and is passed to the slot through withBid
     * when non-empty.
     */
    protected String bidId;

    protected CsjBaseAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }

    /**
     * 在 ui 线程处理加载失败
     */
    private void runFailOnUiThread(final String errCode, final String errMsg) {
        // Posts the failure to the UI thread, so handleLoadFail always runs there whichever thread
        // reported the error.
        ThreadUtils.runInUIThread(() -> {
            handleLoadFail(errCode, errMsg);
        });
    }

    private void handleLoadFail(final String errCode, final String errMsg) {


        // Once the load has timed out a late failure is dropped: no next source is started and no
        // failure is recorded.
        if (isTimeOut) {
            return;
        }
        // Order matters: start the next ad source first, then record code and message as one
        // joined string, then report the loss.
        loadNext();
        loadFailStat(errCode + StringDecoder.decode("") + errMsg);
        onBiddingLoss();
    }

    // 日志上报成功回调。
    private void logReportSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    // 日志上报失败回调。
    private void logReportError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * 拉取广告
     */
    @Override
    protected void loadAfterInit() {
        // 是否是服务器竞价
        if (isBiddingMode()) {
            // Without a bid token there is nothing to send, so the load fails at once with code
            // 504.
            if (TextUtils.isEmpty(getBidToken())) {
                runFailOnUiThread(String.valueOf(504),
                        StringDecoder.decode(""));
                return;
            }
            // 使用BidToken对接服务器取得广告
            AdNetController.getInstance().requestAd(getBidToken(), sceneAdId,
                    positionId, new ICommonRequestListener<AdBidResult>() {

                        @Override
                        public void onSuccess(AdBidResult response) {

                            // Reply handling runs on the UI thread and is skipped if the load
                            // timed out in the meantime.
                            ThreadUtils.runInUIThread(() -> {
                                // 处理返回的广告结果
                                if (isTimeOut) {
                                    return;
                                }
                                //判断一下是否有价格
                                boolean hasBidPrice = false;
                                // bidId is overwritten with the reply's markup even when that is
                                // empty, so a failed reply also clears earlier markup.
                                bidId = response.adMarkup;
                                if (TextUtils.isEmpty(bidId) == false) {
                                    try {
                                        // A null or non-numeric price throws here. The exception
                                        // is swallowed and hasBidPrice stays false, so the reply
                                        // is handled as a failure. The win-notice URLs are passed
                                        // on as one JSON array string.
                                        Double bingomobiPrice = Double.parseDouble(response.price);
                                        List<String> bingomobiWinNoticeUrls = response.winNoticeUrls;
                                        applyS2sPrice(bidId, bingomobiPrice,
                                                JSON.toJSONString(bingomobiWinNoticeUrls), null);
                                        hasBidPrice = true;
                                    } catch (Exception e) {
                                    }
                                }
                                if (hasBidPrice == false) {
                                    // The server's status code and description become the failure;
                                    // a blank description is replaced by a fixed default message.
                                    String code = response.statusCode;
                                    String msg = response.description;
                                    runFailOnUiThread(code,
                                            TextUtils.isEmpty(msg) ? StringDecoder.decode("") : msg);
                                }
                            });

                        }

                        @Override
                        public void onFail(String s) {
                            // Transport failures always use code 504 together with the listener's
                            // message.
                            runFailOnUiThread(String.valueOf(504), s);
                        }
                    });
        } else {
            // Outside server bidding the load is handed to loadBiddingAd.
            loadBiddingAd();
        }
    }

    /**
     * 竞价胜出时调用
     */
    @Override
    protected void onBiddingWin() {
        // 给竞价结果Url发送通知
        if (biddingToken != null && isBiddingMode()) {
            // biddingToken is parsed as a JSON array of URL strings. Each URL gets one GET request
            // whose outcome is only logged.
            List<String> winNoticeUrls = JSON.parseArray(biddingToken, String.class);
            if (winNoticeUrls != null) {
                for (String url : winNoticeUrls) {
                    LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + url);
                    GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(SceneAdSdk.getApplication())
                            .Url(url)
                            .Success(this::logReportSuccess)
                            .Fail(this::logReportError)
                            .build();
                    request.request();
                }
            }
        }
    }

    /**
     * Empty here, so the loss call in handleLoadFail has no effect unless a subclass overrides
     * this.
     */
    @Override
    protected void onBiddingLoss() {
    }

    /**
     * 获取百可的竞价token 子类必须重写
     */
    protected abstract String getBidToken();

    /**
     * 创建AdSlot
     */
    protected AdSlot buildAdSlot() {
        // Screen size is the default accepted image size. Every slot asks for one ad, deep-link
        // support and portrait orientation (1), and carries the reward callback user id and extra
        // data.
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();

        AdSlot.Builder mAdSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                // 是否支持deeplink跳转
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望大图的宽高
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                // 竖屏
                .setOrientation(1);
        if (renderControlEnabled) {
            //支持渲染控制
            mAdSlotBuilder.supportRenderControl();
        }
        // Markup from a server bid is attached only when present, so non-bidding loads build a
        // plain slot.
        if (!TextUtils.isEmpty(bidId)) {
            mAdSlotBuilder.withBid(bidId);
        }
        // Splash slots with a container use its measured size. A container not yet laid out (width
        // or height 0) falls back to the screen size, and without a container the size set above
        // stays.
        if (getAdSourceType() == AdSourceType.SPLASH) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                // 开屏广告以容器尺寸作为参考
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    mAdSlotBuilder.setImageAcceptedSize(width, height);
                } else {
                    mAdSlotBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
        }
        return mAdSlotBuilder.build();
    }

    protected TTAdNative createAdNative2() {
        // Creates a new native ad loader from the SDK's ad manager for this loader's context.
        return TTAdSdk.getAdManager().createAdNative(context);
    }


    /**
     * Copies the request id from the ad's extra map into the statistics bean. A null map, a
     * missing key or a non-String value leaves the bean unchanged.
     */
    protected void bindCsjRequestId(Map<String, Object> ext) {
        if (ext != null) {
            Object requestId = ext.get(StringDecoder.decode(""));
            if (requestId instanceof String) {
                //将穿山甲广告的请求id存入到统计广告信息中。
                mStatisticsAdBean.setCsjRequestId((String) requestId);
            }
        }
    }

    @Override
    protected void startBiddingLoad() {
        // 竞胜价换算成元后替换到 bidId 中
        double cnyEcpm = (double) winEcpm / 1000 / 100;
        bidId = bidId.replace(StringDecoder.decode(""), String.valueOf(cnyEcpm));
        super.startBiddingLoad();
    }

    @Override
    protected void setAdvertisersEvent() {
        // Reads the advertiser information, parses its app-info string as JSON and copies two more
        // top-level values into it. Any failure, including a value that is not a JSONObject, is
        // logged, and the class name of getAdObject's result is recorded when that is non-null.
        JSONObject appObject = null;
        try {
            JSONObject value = (JSONObject) getAdvertisersInformation();
            if (value != null && value.has(StringDecoder.decode(""))) {
                String appInfo = value.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                appObject = new JSONObject(appInfo);
                appObject.put(StringDecoder.decode(""), value.optString(StringDecoder.decode(""), null));
                appObject.put(StringDecoder.decode(""), value.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable e) {
            // 获取广告信息时发生异常，记录日志
            LogUtils.loge(null, StringDecoder.decode(""));

            // 上报产生异常的广告类名
            if (getAdObject() != null){
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getAdObject().getClass().getName());
            }

        } finally {

            //即使捕获到了异常，也要走下面的流程，尽最大努力获取到信息
            if (appObject != null) {
                mStatisticsAdBean.setAdAppName(appObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(appObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(appObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(appObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(appObject.optString(StringDecoder.decode(""), null));
            }
        }
    }

    /**
     * 子类重写，获取穿山甲的广告对象，可以拿到穿山甲广告对象里面的广告类名
     */
    protected Object getAdObject() {
        // Returns null here, so the exception path records no class name unless overridden.
        return null;
    }

    /**
     * 是否支持计算ECPM
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
