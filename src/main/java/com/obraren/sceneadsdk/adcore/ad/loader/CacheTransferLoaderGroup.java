/*
 * A bidding group that, when its first loader's ad came from a local cache, a transfer or the
 * high-ecpm pool and has transfer show set, swaps that loader for one obtained from getAdLoader
 * before showing. isReady and showAd both take the head loader from createLoader, remove it,
 * prepend the replacement, and then call themselves again so the new head is checked the same way.
 * applyBiddingResult does not adopt the bidding result; it only detaches and reports the ecpm
 * loader.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 处理缓存或者赠予展示
 */
public class CacheTransferLoaderGroup extends BiddingStratifyGroup {

    /**
     * Builds the log prefix once from groupId, the app id and positionIndex; every later log call
     * in this group starts with it.
     */
    public CacheTransferLoaderGroup(AdLoaderParams baseAdLoader) {
        super(baseAdLoader);
        StringBuilder log = new StringBuilder();
        log.append(StringDecoder.decode(""));
        log.append(groupId);
        log.append(StringDecoder.decode(""));
        log.append(baseAdLoader.getAppId());
        log.append(StringDecoder.decode(""));
        log.append(positionIndex);
        log.append(StringDecoder.decode(""));
        logMessage = log.toString();
    }

    @Override
    protected void applyBiddingResult(AdLoader biddingResultLoader, AdLoader ecpmLoader) {
        // The bidding result loader is ignored here. Only the ecpm loader is handled: it is
        // detached from its own parent group, if it has one, and reported as a failure under
        // adUnitId.
        if (ecpmLoader != null) {
            if (ecpmLoader.getParentAdLoaderStratifyGroup() != null) {
                ecpmLoader.getParentAdLoaderStratifyGroup().removeLoader(ecpmLoader);
            }
            reportLoaderFailure(adUnitId, ecpmLoader);
        }
    }

    @Override
    public boolean isReady() {
        // The result is true whenever createLoader yields a loader and no swap happens. When a
        // swap does happen, the answer comes from the recursive call on the new head.
        boolean ready = false;
        AdLoader adLoader = createLoader();
        if (null != adLoader) {
            if (adLoader.isCache() || adLoader.isVADPosIdRequest() || adLoader.isHighEcpmPoolCache()) {
                //当前本地获取的缓存或者从赠予获取的，需要去高价池取
                if (adLoader.isHasTransferShow()) {
                    // The call passes whether the current ad came from the high-ecpm pool.
                    AdLoader hightEcpmAdLoader = getAdLoader(adLoader.isHighEcpmPoolCache());
                    if (null != hightEcpmAdLoader) {
                        LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + hightEcpmAdLoader.getPositionId(), isStarted);
                        // 去除原有的加载器
                        removeLoader(adLoader);
                        //把高价池的加载器扔前面去
                        prependLoader(hightEcpmAdLoader);
                        //用替换后的加载器重新判断
                        return isReady();
                    }
                }
            }
            // This line is also reached when transfer show is set but getAdLoader returns null, so
            // the original loader still counts as ready.
            ready = true;
        }
        return ready;
    }

    @Override
    public void showAd(Activity activity, int sceneInsideLayer) {
        LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
        AdLoader adLoader = createLoader();
        if (adLoader != null) {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            // This uses the same source test as isReady, so both methods pick the same loader to
            // swap.
            if (adLoader.isCache() || adLoader.isVADPosIdRequest()|| adLoader.isHighEcpmPoolCache()) {
                //当前本地获取的缓存或者从赠予获取的，需要去高价池取
                if (adLoader.isHasTransferShow()) {
                    LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adLoader.getPositionId(), isStarted);
                    AdLoader hightEcpmAdLoader = getAdLoader(adLoader.isHighEcpmPoolCache());
                    if (null != hightEcpmAdLoader) {
                        LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + hightEcpmAdLoader.getPositionId(), isStarted);
                        // 去除原有的加载器
                        removeLoader(adLoader);
                        //把高价池的加载器扔前面去
                        prependLoader(hightEcpmAdLoader);
                        //重新展示
                        showAd(activity, sceneInsideLayer);
                    } else {
                        LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
                        adLoader.showFailStat(StringDecoder.decode(""));
                        notifyAdShowFailed(new ErrorInfo(503, StringDecoder.decode("")));
                    }
                    // Both branches return here, so the removed loader is never shown after the
                    // recursive showAd. Unlike isReady, a missing replacement fails the show with
                    // code 503 instead of falling back to the original loader.
                    return;
                }
            }
            // The loader is turned into a showable entity with this group's context, worker,
            // worker params and listener, and it is shown at once.
            adLoader.toEntity(context, getAdWorker(), workerParams, this.adListener).show(activity, sceneInsideLayer);
        } else {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            // The switch flag is cleared before the -500 failure is reported for an empty group.
            hasSwitchedLoader = false;
            notifyAdShowFailed(new ErrorInfo(-500, StringDecoder.decode("")));
        }
    }
}
