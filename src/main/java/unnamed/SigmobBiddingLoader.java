/*
 * Base for Sigmob bidding loaders that either run a server-side auction or let the subclass bid
 * through the SDK, and then report the result. In bidding mode, loadAfterInit asks
 * DeviceInfoReporter for a bid and applies the first price through applyS2sPrice. On any failure
 * it moves to the next source and sends a loss notice; outside bidding mode it calls loadBiddingAd
 * directly. onBiddingWin and onBiddingLoss encrypt a price with the source's app key, put it in
 * place of the price macro in the stored notice URL, and send that URL as a GET request whose
 * result is only logged. Responses arriving after isTimeOut is set are dropped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.BiddingAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.GETNetRequest;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.sigmobcore.SigmobSource;
import com.obraren.step_obraren.StringDecoder;

import java.math.BigDecimal;
import java.util.List;

public abstract class SigmobBiddingLoader extends BiddingAdLoader {

    /**
     * 展示Activity
     */
    protected Activity activity;

    public SigmobBiddingLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfig, adListener, params, sceneAdId);
        // The activity comes from the context when it resolves to one, with the current top
        // activity as the fallback. It can still be null, which turns caching and preloading off.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * The response body is not read; each notice result writes only a fixed debug log entry.
     */
    private void logLossNoticeSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logWinNoticeSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logWinNoticeFailure(VolleyError response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logLossNoticeFailure(VolleyError response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // eCPM is calculated only in bidding mode, where the price comes from the auction.
        return isBiddingMode();
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }

    @Override
    protected void loadAfterInit() {
        if (isBiddingMode()) {
            // S2S竞价，请求竞价结果
            DeviceInfoReporter.getInstance().reportDeviceInfo(((SigmobSource) getSource()).getAppId(), positionId, new ICommonRequestListener<BidResponse3>() {
                @Override
                public void onSuccess(BidResponse3 response) {
                    // The result is handled on the UI thread. The timeout check there drops a bid
                    // that arrives after the loader has already timed out.
                    ThreadUtils.runInUIThread(() -> {
                        if (isTimeOut) {
                            return;
                        }
                        String requestId = response.bidId;
                        List<BidResponse3.SeatBid> seatBid = response.seatBids;
                        if (seatBid != null && !seatBid.isEmpty()) {
                            // Only the first bid of the first seat is used; any further seats or
                            // bids are ignored.
                            List<BidResponse3.SeatBid.Bid> bid = seatBid.get(0).bids;
                            if (bid != null && !bid.isEmpty()) {
                                BidResponse3.SeatBid.Bid body = bid.get(0);
                                String price = body.price;
                                if (!TextUtils.isEmpty(price)) {
                                    try {
                                        // For example, a price of "1.25" gives an eCPM of 1.25,
                                        // while an unparsable value such as "abc" throws and falls
                                        // through to the failure path below.
                                        Double ecpm = Double.parseDouble(price);
                                        applyS2sPrice(requestId, ecpm, body.noticeUrl, body.lossUrl);
                                        return;
                                    } catch (Exception e) {
                                        // 价格无效时按请求失败处理
                                    }
                                }
                            }
                        }
                        // Reached when there are no seats, no bids, an empty price or an
                        // unparsable price; the server's no-bid reason serves as the error tag.
                        postRequestFailed(response.noBidReason, StringDecoder.decode(""));
                    });
                }

                @Override
                public void onFail(String errorMsg) {
                    // A network failure is reported with the fixed tag 504 plus the error message.
                    postRequestFailed(String.valueOf(504), errorMsg);
                }

                private void postRequestFailed(String errorTag, String errorMsg) {
                    ThreadUtils.runInUIThread(() -> {
                        onRequestFailed(errorTag, errorMsg);
                    });
                }

                private void onRequestFailed(String errorTag, String errorMsg) {
                    // The timeout is checked again here because failures are posted to the UI
                    // thread and may run after a timeout.
                    if (isTimeOut) {
                        return;
                    }
                    // 异常时从下一个广告源获取广告数据
                    loadNext();
                    // The tag and message are combined into one failure record before the loss
                    // notice goes out.
                    loadFailStat(errorTag + StringDecoder.decode("") + errorMsg);
                    // 请求竞价失败时发送竞败通知
                    onBiddingLoss();
                }
            });
        } else {
            // 自有竞价，直接调用广告平台SDK接口开始竞价
            loadBiddingAd();
        }
    }

    @Override
    protected void onBiddingWin() {
        // 竞胜后将加密的价格填入通知地址并上报
        if (biddingToken == null || !isBiddingMode()) {
            // 容错情况
            return;
        }
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));
        double ecpm = getEcpmByProperty();
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + ecpm);
        // 胜利上报：价格乘以100
        String winPrice = String.valueOf(BigDecimal.valueOf(ecpm).multiply(BigDecimal.valueOf(100)).intValue());
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + winPrice);

        // String.replace substitutes every occurrence of the macro with the encrypted value. The
        // result overwrites biddingToken, so the stored URL no longer contains the macro
        // afterwards.
        String token = AesUtils.encrypt(((SigmobSource) getSource()).getSigmobAppKey(), winPrice);
        biddingToken = biddingToken.replace(priceMacro, token);

        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + biddingToken);
        GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(SceneAdSdk.getApplication())
                .Url(biddingToken)
                .Success(response -> logWinNoticeSuccess(response))
                .Fail(error -> logWinNoticeFailure(error))
                .build();
        // The notice is sent without waiting; success and failure only write log entries.
        request.request();
    }

    @Override
    protected void onBiddingLoss() {
        // Nothing is sent when there is no stored loss URL, outside bidding mode, or when no
        // biddingLossLoader is set.
        if (biddingExtra == null || !isBiddingMode() || biddingLossLoader == null) {
            // 容错情况
            return;
        }
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));

        // The price reported on loss comes from biddingLossLoader, not from this loader, and
        // calculateEcpmCents turns it into the integer that is encrypted.
        double ecpm = biddingLossLoader.getEcpmByProperty();
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + ecpm);

        int lossEcpm = calculateEcpmCents(ecpm);
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + lossEcpm);

        String token = AesUtils.encrypt(((SigmobSource) getSource()).getSigmobAppKey(), String.valueOf(lossEcpm));
        // As in the win path, the encrypted value replaces every macro occurrence, and
        // biddingExtra is overwritten with the finished URL.
        biddingExtra = biddingExtra.replace(priceMacro, token);

        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + biddingExtra);
        GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(SceneAdSdk.getApplication())
                .Url(biddingExtra)
                .Success(response -> logLossNoticeSuccess(response))
                .Fail(error -> logLossNoticeFailure(error))
                .build();
        request.request();
    }

    /**
     * Bidding价格宏定义
     */
    private static final String priceMacro = StringDecoder.decode("");
}
