/*
 * A bidding group whose effect lies in applyBiddingResult, which keeps or drops the best bid
 * according to the threshold mode read from AdSwitch. Here isReady always returns false, showAd
 * does nothing and switchToBetterLoader always returns false. The constructor tags its log prefix
 * with the active mode. In fixed-threshold mode the inherited notifyAdWorker is blocked, and
 * notification happens only through applyBiddingResult once a bid passes.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 按 ecpm 阈值决定是否采用竞价结果的加载器组
 */
public class EcpmLoaderGroup extends BiddingStratifyGroup {

    public EcpmLoaderGroup(AdLoaderParams params) {
        super(params);
        // The modes are tested in order and the first match wins. Only remote-threshold mode
        // replaces the default prefix, and the mode label is empty when no mode matches.
        String prefix = StringDecoder.decode("");
        String mode;
        if (AdSwitch.isDefaultCompareMode()) {
            mode = StringDecoder.decode("");
        } else if (AdSwitch.isFixedThresholdMode()) {
            mode = StringDecoder.decode("");
        } else if (AdSwitch.isPoolCompareMode()) {
            mode = StringDecoder.decode("");
        } else if (AdSwitch.isRemoteThresholdMode()) {
            mode = StringDecoder.decode("");
            prefix = StringDecoder.decode("");
        } else {
            mode = "";
        }
        StringBuilder log = new StringBuilder();
        log.append(prefix);
        log.append(StringDecoder.decode(""));
        log.append(groupId);
        log.append(StringDecoder.decode(""));
        log.append(params.getAppId());
        log.append(StringDecoder.decode(""));
        log.append(positionIndex);
        log.append(StringDecoder.decode(""));
        log.append(mode);
        log.append(StringDecoder.decode(""));
        logMessage = log.toString();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void showAd(Activity activity, int sceneInsideLayer) {
    }

    @Override
    protected void notifyAdWorker(AdLoader adLoader) {
        // In fixed-threshold mode, the inherited notification is skipped. applyBiddingResult calls
        // super.notifyAdWorker directly once the bid clears the threshold.
        if (AdSwitch.isFixedThresholdMode()) {
            return;
        }
        super.notifyAdWorker(adLoader);
    }

    @Override
    protected boolean switchToBetterLoader(AdLoader adLoader) {
        return false;
    }

    @Override
    protected void applyBiddingResult(AdLoader bestBiddingAdLoader, AdLoader ecpmLoader) {

        if (bestBiddingAdLoader != null) {
            double biddingEcpm = bestBiddingAdLoader.getEcpm();
            double highEcpm;
            // A missing fixed threshold counts as 0.0, so in fixed mode a bid of 0.0 is dropped
            // and a bid of 1.5 passes.
            if (AdSwitch.getFixedEcpmThreshold() != null) {
                highEcpm = AdSwitch.getFixedEcpmThreshold();
            } else {
                highEcpm = 0.0;
            }
            if (AdSwitch.isFixedThresholdMode()) {
                // 与配置的固定 ecpm 阈值比较
                LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + biddingEcpm);
                LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + highEcpm);
                // Ties fail in fixed mode: a bid of 10.0 against a threshold of 10.0 is removed
                // and not reported.
                if (biddingEcpm <= highEcpm) {
                    LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
                    removeLoader(bestBiddingAdLoader);
                    return;
                }
                LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
                super.notifyAdWorker(bestBiddingAdLoader);
            }
            if (AdSwitch.isRemoteThresholdMode()) {
                // 与远程下发的 ecpm 阈值比较，没有阈值时直接采用竞价结果
                Double highRemotecpm = AdSwitch.getRemoteEcpmThreshold();
                // In remote mode, a missing threshold accepts the bid. Ties pass here: a bid of
                // 10.0 against a threshold of 10.0 continues.
                if (null != highRemotecpm && biddingEcpm < highRemotecpm) {
                    LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + bestBiddingAdLoader.positionId
                            + StringDecoder.decode("") + biddingEcpm + StringDecoder.decode("") + highRemotecpm
                            + StringDecoder.decode(""));
                    removeLoader(bestBiddingAdLoader);
                    return;
                }
                LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
                super.notifyAdWorker(bestBiddingAdLoader);
            }
            // A bid that survives, or any bid when neither threshold mode is on, is taken out,
            // reported as a failure under adUnitId, and then prepended so it heads the group's
            // loader list.
            removeLoader(bestBiddingAdLoader);
            reportLoaderFailure(adUnitId, bestBiddingAdLoader);
            prependLoader(bestBiddingAdLoader);
        }
    }
}
