/*
 * Shared base for workers that load KsAdSDK ads, with optional server-to-server bidding. In
 * bidding mode, loadAfterInit gets a bid token from the SDK and sends it with the position id to
 * AdConfigNetController. A usable first bid is serialized and passed with its price to
 * applyS2sPrice. Every failure goes through reportBidFailure to the UI thread, where failBid moves
 * on to the next source unless a timeout is set. onBiddingWin sends a GET to biddingToken after
 * putting the ecpm into it. createSceneBuilder serves both the token request and subclass loads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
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
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public abstract class KsBiddingAdWorker extends BiddingAdLoader {

    /**
     * Empty until a bid succeeds; createSceneBuilder attaches it only when it is non-empty.
     */
    protected String bidResponse;

    public KsBiddingAdWorker(Context context, AdSource adOrder, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adWorkerListener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, adOrder, positionConfigItem, adWorkerListener, adWorkerParams, positionId);
    }

    @Override
    protected void loadAfterInit() {
        // Bidding mode fetches a price before loading; otherwise loadBiddingAd runs straight away.
        if (isBiddingMode()) {//竞价模式
            String token = getBidToken();
            // A null token, which comes back when the SDK load manager is missing, also ends here
            // because TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(token)) {
                reportBidFailure(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            AdConfigNetController.getInstance().requestAdConfig(token, positionId, new ICommonRequestListener<KsBidResponse>() {
                @Override
                public void onSuccess(KsBidResponse response) {
                    KsBidResponse.KsOriginResponse ksOriginResponse = response.ksOriginResponse;
                    // A missing response, a missing bid list and an empty bid list all fail with
                    // the same 504 code.
                    if (ksOriginResponse == null || ksOriginResponse.adBids == null || ksOriginResponse.adBids.isEmpty()) {
                        reportBidFailure(String.valueOf(504), StringDecoder.decode(""));
                        return;
                    }
                    // Only the first bid is used.
                    KsBidResponse.KsOriginResponse.AdBid bid = ksOriginResponse.adBids.get(0);
                    if (TextUtils.isEmpty(bid.bidEcpm)) {
                        reportBidFailure(String.valueOf(504), StringDecoder.decode(""));
                        return;
                    }
                    try {
                        // ecpm is copied into bidEcpm, so the serialized response and the win URL
                        // carry the same value.
                        bid.bidEcpm = bid.ecpm;
                        if (bid.winNoticeUrl != null) {
                            bid.winNoticeUrl = bid.winNoticeUrl.replace(StringDecoder.decode(""),bid.bidEcpm);
                        }
                        // ecpm is in hundredths, so "1500" gives a price of 15.0; a null or
                        // non-numeric ecpm throws and ends in the 504 failure below.
                        Double price = Double.parseDouble(bid.ecpm)/100;
                        // Serialized after the edits, so bidResponse contains the updated bidEcpm.
                        bidResponse = JSON.toJSONString(ksOriginResponse);
                        applyS2sPrice(bidResponse, price, bid.winNoticeUrl, null);

                    } catch (Exception e) {
                        reportBidFailure(String.valueOf(504), StringDecoder.decode(""));
                    }
                }

                @Override
                public void onFail(String message) {
                    reportBidFailure(String.valueOf(504), message);
                }
            });
        } else {
            loadBiddingAd();
        }
    }

    @Override
    protected void onBiddingWin(){
        String url = biddingToken;
        if(url != null) {
            // A marker in the URL is replaced with getEcpmByProperty's value; the request's
            // success and failure are only logged.
            url = url.replace(StringDecoder.decode("") , String.valueOf(getEcpmByProperty()));
            LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + url);
            GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(SceneAdSdk.getApplication())
                    .Url(url)
                    .Success((originResponse) -> logResponse(originResponse))
                    .Fail((error) -> onRequestError(error))
                    .build();
            request.request();
        }
    }

    /**
     * No-op; failBid still calls it after every failed bid.
     */
    @Override
    protected void onBiddingLoss() {

    }

    protected KsScene.Builder createSceneBuilder() {
        // positionId must be numeric, or parseLong throws NumberFormatException.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), makeRewardCallbackUserid());
        map.put(StringDecoder.decode(""), makeRewardCallbackExtraData());
        // The reward callback user id and extra data are attached to the scene under decoded keys.
        builder.rewardCallbackExtraData(map);
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }

    private void reportBidFailure(String code, String message) {
        // Posts to the UI thread, so failBid and loadNext run there whichever thread reported the
        // failure.
        ThreadUtils.runInUIThread(() -> failBid(code, message));
    }

    private void onRequestError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void failBid(String code, String message) {
        // A failure that arrives after isTimeOut is set is ignored: no loadNext, no stat and no
        // loss callback.
        if(isTimeOut){
            return;
        }
        loadNext();
        loadFailStat(code + StringDecoder.decode("") + message);
        onBiddingLoss();
    }

    private String getBidToken() {
        if(KsAdSDK.getLoadManager() == null){
            return null;
        }
        // The token scene comes from createSceneBuilder, so it includes bidResponse only if one
        // was stored earlier.
        return KsAdSDK.getLoadManager().getBidRequestToken(createSceneBuilder().build());
    }

    private void logResponse(String originResponse) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Subclass helper: runs the load only when the load manager exists; otherwise it records a
     * failure and moves to the next source.
     */
    protected void runIfSdkReady(Runnable runnable) {
        if (KsAdSDK.getLoadManager() == null) {
            loadNext();
            loadFailStat(StringDecoder.decode(""));
            return;
        }
        runnable.run();
    }

    @Override
    protected void setAdvertisersEvent() {
        AdInfo adInfo;
        // Any throw, including a ClassCastException when the result is not an AdInfo, is logged
        // and skips the event.
        try {
            adInfo = (AdInfo) getAdvertisersInformation();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }
        if (adInfo.adBaseInfo == null) {
            return;
        }
        // With an app name present, the name, developer and package are recorded; without one,
        // productName stands in as the name, and the description is recorded in both cases.
        if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
            mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.appName);
            mStatisticsAdBean.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
            mStatisticsAdBean.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
        } else {
            mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.productName);
        }
        mStatisticsAdBean.setAdDesc(adInfo.adBaseInfo.adDescription);
    }
}
