/*
 * Adds bidding on top of AdLoader. When the base class reports a bid outcome through
 * biddingECPMWin or biddingECPMLoss, and only in bidding mode, the loader swaps its load-mode
 * flags, keeps the opposing loader, computes a price in cents and then calls the subclass hook
 * onBiddingWin or onBiddingLoss. Subclasses start a request with startBiddingLoad, which starts
 * the timer before loadBiddingAd. They report the server-side bid through applyS2sPrice, which
 * stores the bid data, sets the ecpm and tells the base class a price is ready. Prices go through
 * BigDecimal and are turned from ecpm units into cents by multiplying by 100.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 竞价广告加载器
 */
public abstract class BiddingAdLoader extends AdLoader {

    /* S2S广告价格 */
    protected Double s2sPrice;
    /* 竞胜ecpm */
    protected int winEcpm;
    /* 竞败ecpm*/
    protected int lossEcpm;
    /* 当前是否是竞胜状态 */
    @Deprecated
    protected boolean biddingWon;
    /* 竞败时竞败目标广告加载器 */
    protected AdLoader biddingLossLoader;
    /* 竞胜时竞胜目标广告加载器 */
    protected AdLoader biddingWinLoader;

    /* 竞价成功id */
    protected String biddingId;
    /* 竞价token */
    protected String biddingToken;
    /* 竞价扩展字段 */
    protected String biddingExtra;

    public BiddingAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String prevSource) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, prevSource);
    }

    /**
     * Bidding loaders always take part in ecpm comparison.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * 处理竞败状态
     *
     * @param loser 竞败目标广告加载器
     */
    @Override
    protected void biddingECPMLoss(AdLoader loser) {
        super.biddingECPMLoss(loser);
        // Outside bidding mode only the super call runs and no loss state is recorded.
        if (isBiddingMode()) {
            biddingWon = false;
            // The two mode flags are set opposite to biddingECPMWin, so the loss flag replaces the
            // win flag.
            addLoadMode(8);
            removeLoadMode(4);
            this.biddingLossLoader = loser;
            // The loser's ecpm plus the configured decimal, rounded down to whole units, in cents.
            lossEcpm = calculateEcpmCents(loser.getEcpmByProperty());
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.biddingLossLoader.getEcpmByProperty() + StringDecoder.decode("") + lossEcpm + StringDecoder.decode(""));
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + lossEcpm + StringDecoder.decode(""));
            // The hook runs after lossEcpm and biddingLossLoader are set, so the subclass can read
            // them.
            onBiddingLoss();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + lossEcpm);
            // A lost bid is also recorded as a load failure.
            loadFailStat(StringDecoder.decode(""));
        }
    }

    /**
     * 竞败时回调子类
     */
    protected abstract void onBiddingLoss();

    /**
     * 竞胜时回调子类
     */
    protected abstract void onBiddingWin();

    /**
     * 处理竞胜状态
     *
     * @param winner
     */
    @Override
    protected void biddingECPMWin(AdLoader winner) {
        super.biddingECPMWin(winner);
        if (isBiddingMode()) {
            biddingWon = true;
            addLoadMode(4);
            removeLoadMode(8);
            this.biddingWinLoader = winner;
            // Must follow the biddingWinLoader assignment, because calculateWinPrice reads that
            // field.
            winEcpm = calculateWinPrice();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + winEcpm + StringDecoder.decode(""));
            onBiddingWin();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winEcpm);
        }
    }

    /**
     * 竞胜后计算实际胜利的价格
     *
     * @return
     */
    protected int calculateWinPrice() {
        BigDecimal mAdBidWinDecimal = AdConfigManager.getInstance().getAdBidWinDecimal();
        // Math.random is in [0,1), so times 5, plus 1 and floored gives a whole number from 1 to
        // 5, used as cents below.
        double random = (double) (Math.floor(1 + Math.random() * 5));  //五分
        // With no win loader recorded, the loader's own ecpm is used, so with a non-negative win
        // decimal the min below picks own ecpm less the random cents.
        double price = biddingWinLoader != null ? biddingWinLoader.getEcpmByProperty() : getEcpmByProperty();
        // Example: own ecpm 10.00 and random 3 give 9.97; winner 9.50 plus decimal 0.20 gives
        // 9.70; the smaller, 9.70, becomes 970 cents, and intValue drops any fraction.
        return BigDecimal.valueOf(Math.min(getEcpmByProperty() - (random * 0.01), price + mAdBidWinDecimal.doubleValue()))
                .multiply(BigDecimal.valueOf(100))
                .intValue();
    }

    @Override
    protected boolean isBiddingModeS2s() {
        return true;
    }

    /**
     * Starts the timer before the request, so the measured time covers the whole bidding load.
     */
    protected void startBiddingLoad() {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode(""));
        startCountTime();
        loadBiddingAd();
    }

    /**
     * 发起竞价广告请求
     */
    protected abstract void loadBiddingAd();


    /**
     * 将ecpm加上分档价格后向下取整, 换算为分
     *
     * @param ecpmPrice
     * @return
     */
    protected int calculateEcpmCents(double ecpmPrice) {
        BigDecimal mAdBidUsedDecimal = AdConfigManager.getInstance().getAdBidUsedDecimal();
        // Example: 12.34 plus a decimal of 0.5 gives 12.84, rounded down to 12, so 1200 cents; the
        // result is always a multiple of 100.
        return BigDecimal.valueOf(ecpmPrice).add(mAdBidUsedDecimal).setScale(0, RoundingMode.DOWN).multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * 子类业务方调用，设置本次请求的广告源价格
     *
     * @param bidId  竞价id
     * @param price  广告源价格
     * @param token  竞价token
     * @param extras 扩展字段
     */
    protected void applyS2sPrice(String bidId, Double price, String token, String extras) {
        // Bid fields are stored before the price is applied and listeners are told, so code
        // reacting to the notice sees them.
        this.biddingId = bidId;
        this.s2sPrice = price;
        this.biddingToken = token;
        this.biddingExtra = extras;
        setCurADSourceEcpmPrice(price);
        // The load timeout is reset once a price arrives and before the base class is notified.
        resetLoadAdTimeOutHandler();
        /* 通知外部出价完毕 */
        biddingS2SGetPriceSuccess();
    }

}
