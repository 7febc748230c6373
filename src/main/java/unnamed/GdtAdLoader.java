/*
 * Base loader for ads from the GDTAdSdk source, built on BiddingAdLoader. loadAfterInit picks the
 * path: when property is 5 and biddingMode is 1, it first asks BidRequestClient for a bid using
 * the SDK buyer id, hands the first bid's price to applyS2sPrice, and on failure moves on to the
 * next loader; otherwise it clears biddingToken and s2sPrice and calls loadBiddingAd directly.
 * When the auction settles, biddingECPMWin and biddingECPMLoss call the subclass's reportBidWin
 * and reportBidLoss outside mode 1, while onBiddingWin and onBiddingLoss fill placeholders in
 * biddingToken or biddingExtra and send them as GET requests in mode 1. biddingMode is read once
 * per instance and drives all these branches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.InteractionAdRenderWrapper;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAdRenderWrapper;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeResolver;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.BiddingAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.GETNetRequest;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.device.Md5Utils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

import org.json.JSONObject;

public abstract class GdtAdLoader extends BiddingAdLoader{


    /**
     * Tokens that sendReport and onBiddingWin replace inside the report URLs; each is decoded
     * once, when the class is initialised.
     */
    private static final String errorCodePlaceholder = StringDecoder.decode("");
    private static final String errorMsgPlaceholder = StringDecoder.decode("");
    private static final String statusPlaceholder = StringDecoder.decode("");

    /**
     * Activity found from the constructor's context, or else the top activity; it can still be
     * null, and then isSupportCache returns false.
     */
    protected Activity activity;


    /**
     * Read at construction, so a later config change does not reach an existing loader. The value
     * 1 is what isBiddingModeS2s, loadAfterInit, sendReport, onBiddingWin and updateEcpmPrice test
     * for.
     */
    protected final int biddingMode = AdConfigManager.getInstance().getBiddingMode();


    public GdtAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                       IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdRequestId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdRequestId);
        // A context with no activity behind it gives null here, so the top activity is tried next.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * Callbacks for the GET reports sent by sendReport and onBiddingWin; each writes one debug
     * line and does not use its argument.
     */
    private void logReportError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logSecondReportError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logReportSuccess(String result) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logSecondReportSuccess(String result) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void biddingECPMLoss(AdLoader loser) {
        super.biddingECPMLoss(loser);
        // Skipped in mode 1, where the report goes out through sendReport. The other loader's
        // source type is MD5-hashed and passed as the ad source id.
        if (isBiddingMode() && !isBiddingModeS2s()) {
            reportBidLoss(Md5Utils.MD5Encode(loser.getSource().getSourceType()), lossEcpm);
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader winner) {
        super.biddingECPMWin(winner);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            reportBidWin();
        }
    }

    /**
     * Subclasses send the win or loss notice for their own ad; adSourceId is the MD5 string built
     * in biddingECPMLoss.
     */
    protected abstract void reportBidLoss(String adSourceId, int lossEcpm);
    protected abstract void reportBidWin();

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeResolver.resolveSourceType(this);
    }

    @Override
    protected boolean isBiddingModeS2s() {
        // True for mode 1, the same value that selects the BidRequestClient path in loadAfterInit.
        return biddingMode == 1;
    }

    @Override
    public boolean isSupportCache() {
        // Caching is offered only when the constructor found an activity.
        return activity != null;
    }

    @Override
    protected void loadAfterInit() {
        // The bid request needs both property 5 and biddingMode 1; every other combination clears
        // biddingToken and s2sPrice so values from an earlier request are not reused, then loads
        // at once.
        if (property == 5) {
            if (biddingMode == 1) {
                // The SDK's buyer id is sent as the token of the bid request.
                String token = GDTAdSdk.getGDTAdManger().getBuyerId();
                BidRequestClient.getInstance().requestBid(getAppId2(), positionId, token,
                        new ICommonRequestListener<BidResponse>() {
                            @Override
                            public void onSuccess(BidResponse bidResponse) {
                                // The response is handled on the UI thread and dropped if the
                                // loader has already timed out.
                                ThreadUtils.runInUIThread(() -> {
                                    if (isTimeOut) {
                                        return;
                                    }

                                    String sessionToken = bidResponse.sessionToken;
                                    List<BidResponse.SeatBid> seatBid = bidResponse.seatBids;
                                    BidResponse.SeatBid.Bid bid;
                                    // Only the first bid of the first seat is used; a missing seat
                                    // list, an empty bid list or a null price counts as no bid and
                                    // fails with noBidReason. bid is assigned inside the
                                    // condition, after the earlier checks have passed.
                                    if (seatBid == null || seatBid.isEmpty()
                                            || seatBid.get(0).bids == null || seatBid.get(0).bids.isEmpty()
                                            || (bid = seatBid.get(0).bids.get(0)).bidPrice == null) {
                                        postFailure(bidResponse.noBidReason,StringDecoder.decode(""));
                                        return;
                                    }

                                    try {
                                        // bidPrice is a string divided by 100, e.g. "1500" gives
                                        // 15.0; a price that does not parse throws and is reported
                                        // as a failure.
                                        Double price = Double.parseDouble(bid.bidPrice) / 100;
                                        applyS2sPrice(sessionToken, price, bid.noticeUrl, bid.lossUrl);
                                    } catch (Exception e) {
                                        postFailure(bidResponse.noBidReason,StringDecoder.decode(""));
                                    }
                                });
                            }

                            @Override
                            public void onFail(String reason) {
                                // A network failure is reported with code 504 and the given
                                // reason.
                                postFailure(String.valueOf(504), reason);
                            }

                            private void postFailure(String code,String msg) {
                                ThreadUtils.runInUIThread(() -> handleFailure(code, msg));
                            }

                            // After a timeout nothing happens; otherwise the chain moves to the
                            // next loader, the failure is counted, and sendReport is asked for a
                            // status 4 report with empty error text and code 0.
                            private void handleFailure(String code, String msg) {
                                if (isTimeOut) {
                                    return;
                                }
                                loadNext();
                                loadFailStat(code + StringDecoder.decode("") + msg);
                                sendReport("",0,4);
                            }
                        });
            } else  {
                biddingToken = null;
                s2sPrice = null;
                loadBiddingAd();
            }
        } else {
            biddingToken = null;
            s2sPrice = null;
            loadBiddingAd();
        }
    }

    // Fills the placeholders of the report URL and sends it
    protected void sendReport(String error,int code,int status){
        // Sends only when biddingExtra is set, property is 5 and biddingMode is 1. biddingExtra
        // itself is overwritten, so its placeholders are gone after the first call; a code of 0
        // fills its slot with an empty string, e.g. handleFailure's call leaves the code slot
        // empty and puts "4" in the status slot.
        if ( biddingExtra !=null&& property == 5 && biddingMode == 1) {
            biddingExtra = biddingExtra.replace(errorCodePlaceholder, code == 0 ? "" : String.valueOf(code))
                    .replace(errorMsgPlaceholder,error)
                    .replace(statusPlaceholder, String.valueOf(status));
            LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("")+ biddingExtra);
            GETNetRequest getNetRequest = (GETNetRequest) GETNetRequest.requestBuilder(SceneAdSdk.getApplication())
                    .Url(biddingExtra)
                    .Success(this::logReportSuccess)
                    .Fail(this::logReportError)
                    .build();
            getNetRequest.request();
        }
    }
    @Override
    protected void onBiddingWin() {
        if (biddingToken != null && property == 5
                && biddingMode == 1) {
            // Only the error code placeholder is filled here, with winEcpm, or with an empty
            // string when winEcpm is 0; biddingToken is overwritten in the same way as
            // biddingExtra.
            biddingToken = biddingToken.replace(errorCodePlaceholder, winEcpm == 0 ? "" :
                    String.valueOf(winEcpm));
            LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("")+ biddingToken);
            GETNetRequest getNetRequest = (GETNetRequest) GETNetRequest.requestBuilder(SceneAdSdk.getApplication())
                    .Url(biddingToken)
                    .Success(this::logSecondReportSuccess)
                    .Fail(this::logSecondReportError)
                    .build();
            getNetRequest.request();
        }
    }

    public String getAppId2() {
        // The cast requires the source to be a GDTSource; any other AdSource type throws
        // ClassCastException.
        GDTSource source = (GDTSource) this.getSource();
        return source.getAppId();
    }

    @Override
    protected void onBiddingLoss() {
        // The MD5 of biddingLossLoader's source type becomes the error text, lossEcpm the code,
        // and the status is 1; sendReport decides whether anything is sent.
        sendReport(Md5Utils.MD5Encode(biddingLossLoader.getSource().getSourceType()),lossEcpm,1);
    }


    protected RewardVideoAD createRewardVideoAd(Context context, String placementId,
                                                RewardVideoADListener listener, String serializerBidInfo) {
        RewardVideoAD rewardVideoAD;
        // A null or empty bid info creates a plain ad; otherwise the serialized bid info goes to
        // the five-argument constructor.
        if (TextUtils.isEmpty(serializerBidInfo)) {
            rewardVideoAD = new RewardVideoAD(context, placementId, listener);
        } else {
            rewardVideoAD = new RewardVideoAD(context, placementId, listener, true, serializerBidInfo);
        }
        // Each reward ad gets server-side verification options built from the base class's user id
        // and extra data.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
        .setUserId(makeRewardCallbackUserid())
        .setCustomData(makeRewardCallbackExtraData())
        .build();
        rewardVideoAD.setServerSideVerificationOptions(options);
        return rewardVideoAD;
    }

    protected void updateEcpmPrice(int ecpmLevel, String ecpm){
        // With property 5 and mode 1, s2sPrice from the bid response is used and both arguments
        // are ignored; with property 5 in other modes, ecpmLevel is divided by 100 (2500 becomes
        // 25.0) and -1 is skipped; for any other property, ecpm is parsed, and a null or
        // non-numeric value leaves the price unchanged.
        if (property == 5) {
            if (biddingMode == 1) {
                if (s2sPrice != null) {
                    setCurADSourceEcpmPrice(s2sPrice);
                }
            } else if (ecpmLevel != -1) {
                setCurADSourceEcpmPrice(ecpmLevel / 100.0);
            }
        } else {
            try {
                setCurADSourceEcpmPrice(Double.valueOf(ecpm));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void setAdvertisersEvent() {
        // Copies five fields into mStatisticsAdBean: three come from the top-level object, and two
        // from a JSON string stored under another key that is parsed as its own object. Missing
        // keys become null.
        JSONObject resultJson = null;
        try {
            JSONObject dataObject = (JSONObject) getAdvertisersInformation();
            if (dataObject != null) {
                resultJson = new JSONObject();
                resultJson.put(StringDecoder.decode(""), dataObject.optString(StringDecoder.decode(""), null));
                resultJson.put(StringDecoder.decode(""), dataObject.optString(StringDecoder.decode(""), null));
                resultJson.put(StringDecoder.decode(""), dataObject.optString(StringDecoder.decode(""), null));
                dataObject = new JSONObject(dataObject.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                resultJson.put(StringDecoder.decode(""), dataObject.optString(StringDecoder.decode(""), null));
                resultJson.put(StringDecoder.decode(""), dataObject.optString(StringDecoder.decode(""), null));
            }
            // With no information object, nothing is written.
            if (null == resultJson) {
                return;
            }
        } catch (Throwable t) {
            // If parsing fails after resultJson was created, execution falls through and writes
            // the fields already collected; a failure before that returns early.
            try {
                t.printStackTrace();
                LogUtils.loge(null, StringDecoder.decode(""));
            } catch (Throwable e) {
                if (null != resultJson) {
                    mStatisticsAdBean.setAdAppName(resultJson.optString(StringDecoder.decode(""), null));
                    mStatisticsAdBean.setAdAppDeveloperName(resultJson.optString(StringDecoder.decode(""), null));
                    mStatisticsAdBean.setAdAppPackageName(resultJson.optString(StringDecoder.decode(""), null));
                    mStatisticsAdBean.setAdDesc(resultJson.optString(StringDecoder.decode(""), null));
                    mStatisticsAdBean.setAdTitle(resultJson.optString(StringDecoder.decode(""), null));
                }
                throw e;
            }
            if (null == resultJson) {
                return;
            }
        }
        mStatisticsAdBean.setAdAppName(resultJson.optString(StringDecoder.decode(""), null));
        mStatisticsAdBean.setAdAppDeveloperName(resultJson.optString(StringDecoder.decode(""), null));
        mStatisticsAdBean.setAdAppPackageName(resultJson.optString(StringDecoder.decode(""), null));
        mStatisticsAdBean.setAdDesc(resultJson.optString(StringDecoder.decode(""), null));
        mStatisticsAdBean.setAdTitle(resultJson.optString(StringDecoder.decode(""), null));
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        // Both overloads wrap the given renderer before the base class uses it.
        return new NativeAdRenderWrapper(render);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return new InteractionAdRenderWrapper(render);
    }

}
