/*
 * Loads ads that need an Activity, adding a server-to-server bid path to the parent bidding loader
 * for sources whose property is 5. The constructor resolves an Activity from the given context. In
 * loadAfterInit, property 5 requests a bid through AdRequestController, and the first bid's price
 * goes to applyS2sPrice; other values go to loadBiddingAd. After the auction, onBiddingWin sends a
 * GET to biddingToken and onBiddingLoss sends one to biddingExtra, and each only logs the outcome.
 * notifyShowFailed records a show failure and tells the listener, unwrapping a proxy when two
 * classes can be loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.BiddingAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.IAdListenerProxy;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.net.GETNetRequest;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.mobvistacore.AdRequestController;
import com.obraren.sceneadsdk.mobvistacore.mobvistaSource;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 * 需要activity的广告加载
 */
public abstract class ActivityAdLoader extends BiddingAdLoader {

    /**
     * Activity for ad calls that need one, fixed at construction; it can stay null if the context
     * is not an Activity and no top activity is found.
     */
    protected Activity activity;

    public ActivityAdLoader(Context context, AdSource sourceConfig, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String adSourceId) {
        super(context, sourceConfig, positionConfigItem, listener, params, adSourceId);

        // The Activity behind the given context is used first; for a non-Activity context, such as
        // an application context, the activity currently on top is used instead.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * These four log methods are the callbacks for the GET requests below: the video pair serves
     * the win request in onBiddingWin and the image pair serves the loss request in
     * requestPrimaryUrl. Each writes one debug line tagged with sceneAdId.
     */
    private void logVideoRequestError(VolleyError error) {
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));
    }

    private void logImageRequestError(VolleyError error) {
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));
    }

    private void logVideoSuccess(String response) {
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));
    }

    private void logImageSuccess(String response) {
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode(""));
    }

    @Override
    protected void loadAfterInit() {
        // Only property 5 takes the server-to-server request path; every other value uses the
        // parent's bidding load.
        if (property != 5) {
            loadBiddingAd();
            return;
        }

        mobvistaSource mobvistaSource = (mobvistaSource) getSource();
        // Buyer id from BidManager is passed into the bid request along with the app id, params,
        // source type and position.
        String moboAdBuyerId = BidManager.getBuyerUid(context);


        AdRequestController.getInstance().requestAd(mobvistaSource.getAppId(), params, getAdSourceType(), positionId, moboAdBuyerId,
                new ICommonRequestListener<BidResponse2>() {
                    // Gives up on this source: it advances to the next loader, records the code
                    // and message, then runs the loss path, which may send the biddingExtra
                    // request. Once isTimeOut is set it does nothing, so a late reply does not
                    // call loadNext.
                    private void onLoadFailed(String code, String message) {
                        if (isTimeOut) {
                            return;
                        }
                        loadNext();
                        loadFailStat(code + StringDecoder.decode("") + message);
                        onBiddingLoss();
                    }

                    // Failure handling is posted to the UI thread, as the success path is.
                    private void postFailOnUi(String code, String message) {
                        ThreadUtils.runInUIThread(() -> onLoadFailed(code, message));
                    }

                    // Only the first bid of the first seat counts. A non-empty price that parses
                    // as a double goes to applyS2sPrice with the bid id and the notice and loss
                    // URLs. A missing seat, a missing bid, an empty price or an unparseable one
                    // such as "abc" falls through to a failure whose code is the response's
                    // noBidReason.
                    private void handleResponse(BidResponse2 bidResponse) {
                        if (isTimeOut) {
                            return;
                        }

                        String bidId = bidResponse.bidId;
                        List<BidResponse2.SeatBid> seatBids = bidResponse.seatBids;
                        if (seatBids != null && !seatBids.isEmpty()) {
                            List<BidResponse2.SeatBid.Bid> bids = seatBids.get(0).bids;
                            if (bids != null && !bids.isEmpty()) {
                                BidResponse2.SeatBid.Bid bid = bids.get(0);
                                String price = bid.price;
                                if (!TextUtils.isEmpty(price)) {
                                    try {
                                        Double bidPrice = Double.parseDouble(price);
                                        applyS2sPrice(bidId, bidPrice, bid.noticeUrl, bid.lossUrl);
                                        return;
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        String noBidReason = bidResponse.noBidReason;
                        postFailOnUi(noBidReason, StringDecoder.decode(""));
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        // Request-level failures are reported with code 504.
                        postFailOnUi(String.valueOf(504), errorMessage);
                    }

                    @Override
                    public void onSuccess(BidResponse2 response) {
                        // Switches to the UI thread before the timeout and price checks run.
                        ThreadUtils.runInUIThread(() -> handleResponse(response));
                    }
                });
    }

    /**
     * Hook with an empty default that subclasses can override.
     */
    protected void onBeforeShow() {
    }

    /**
     * Sends a GET to biddingExtra only for property 5 and only when that URL is set; the result is
     * only logged.
     */
    protected void requestPrimaryUrl() {
        if (biddingExtra == null || property != 5) {
            return;
        }
        LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode("") + biddingExtra);
        GETNetRequest request = (GETNetRequest) GETNetRequest
                .requestBuilder(SceneAdSdk.getApplication())
                .Url(biddingExtra)
                .Success(response -> logImageSuccess(response))
                .Fail(error -> logImageRequestError(error))
                .build();
        request.request();
    }

    @Override
    protected void onBiddingWin() {
        // The win request goes out only for property 5, with a token URL present and biddingWon
        // set.
        if (biddingToken != null && property == 5 && biddingWon) {
            LogUtils.logd(StringDecoder.decode("") + sceneAdId, StringDecoder.decode("") + biddingToken);
            GETNetRequest request = (GETNetRequest) GETNetRequest
                    .requestBuilder(SceneAdSdk.getApplication())
                    .Url(biddingToken)
                    .Success(response -> logVideoSuccess(response))
                    .Fail(error -> logVideoRequestError(error))
                    .build();
            request.request();
        }
    }

    protected void notifyShowFailed(int error, String message) {
        // The combined code and message feeds both the info log and showFailStat.
        String errorMsg = error + StringDecoder.decode("") + message;

        LogUtils.logi(AD_LOG_TAG, getClass().getSimpleName() + StringDecoder.decode("") + errorMsg);
        showFailStat(errorMsg);

        // Both classes must load for the listener to be unwrapped. If either lookup throws, an
        // error is logged and the plain onAdShowFailed branch below runs.
        Class hybridClz = null;
        Class videoClz = null;
        try {
            hybridClz = Class.forName(StringDecoder.decode(""));
            videoClz = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            LogUtils.loge(null, StringDecoder.decode(""));
        }

        if (hybridClz != null && videoClz != null) {
            // With a proxy, the wrapped source listener is the one told: an IAdListener2 gets the
            // code and message as ErrorInfo, any other listener gets the no-argument callback.
            // Without a proxy, the field listener is called directly.
            if (adListener instanceof IAdListenerProxy) {
                IAdListener adListener = ((IAdListenerProxy) this.adListener).getSourceListener();

                if (adListener instanceof IAdListener2) {
                    ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(error, message));
                } else if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            } else if (this.adListener != null) {
                this.adListener.onAdShowFailed();
            }
        } else {
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
        }
    }

    @Override
    protected void onBiddingLoss() {
        // Loss path: requestPrimaryUrl makes its own property and URL checks before sending.
        requestPrimaryUrl();
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Always true for this loader, which marks eCPM calculation as supported.
        return true;
    }
}
