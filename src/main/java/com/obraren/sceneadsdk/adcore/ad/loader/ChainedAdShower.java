/*
 * Shows the ad of this loader chain, or hands off to a child group, or reports a failed show to
 * the listener when neither can show. Before showing, showAd checks the succeeded loader. If it is
 * flagged as cache, VADPosId request or high-ecpm pool cache, and also has transfer show, it is
 * swapped for the loader from getAdLoader, put at the front, and showAd runs again. isReady makes
 * the same swap and reports readiness instead of showing, so calling it can change the chain that
 * a later showAd uses.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

public class ChainedAdShower extends ChainedAdLoader {
    public ChainedAdShower(AdLoaderParams params) {
        super(params);
        // The log prefix holds groupId, the position id and positionIndex, and is built once here
        // for every later log line.
        this.logMessage = StringDecoder.decode("") + groupId + StringDecoder.decode("") + params.getAdPositionId()
                + StringDecoder.decode("") + positionIndex + StringDecoder.decode("");
    }

    @Override
    public void showAd(Activity activity, int parameterId) {
        LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
        AdLoader succeededLoader = getSucceededLoader();
        if (succeededLoader != null) {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));

            // Both parts must hold for a swap: one of the three source flags, and
            // isHasTransferShow.
            if ((succeededLoader.isCache() || succeededLoader.isVADPosIdRequest() || succeededLoader.isHighEcpmPoolCache())
                    && succeededLoader.isHasTransferShow()) {
                LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + succeededLoader.getPositionId());
                // The flag tells getAdLoader whether the succeeded loader came from the high-ecpm
                // pool.
                AdLoader nextLoader = getAdLoader(succeededLoader.isHighEcpmPoolCache());
                if (nextLoader != null) {
                    LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + nextLoader.getPositionId());
                    // 移除上一层广告
                    removeLoader(succeededLoader);
                    // 添加新的广告
                    prependLoader(nextLoader);
                    // The recursion stops only when the succeeded loader needs no transfer or
                    // getAdLoader returns null.
                    showAd(activity, parameterId);
                } else {
                    LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
                    // The failure is recorded on the loader before the listener hears of it.
                    succeededLoader.showFailStat(StringDecoder.decode(""));
                    // Copying the field once means the null check and the call use the same
                    // listener.
                    IAdListener adListener = this.adListener;
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                }
                return;
            }
            // A loader that needs no transfer is wrapped as an entity with this worker's context
            // and listener, then shown.
            succeededLoader.toEntity(context, getAdWorker(), workerParams, this.adListener).show(activity, parameterId);
        } else if (childGroup != null) {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
            childGroup.showAd(activity, parameterId);
        } else {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
            // This flag is cleared only on the path where nothing can show.
            hasSwitchedLoader = false;
            IAdListener adListener = this.adListener;
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
        }
    }

    @Override
    public boolean isReady() {
        AdLoader succeededLoader = getSucceededLoader();
        if (succeededLoader != null) {
            if ((succeededLoader.isCache() || succeededLoader.isVADPosIdRequest() || succeededLoader.isHighEcpmPoolCache())
                    && succeededLoader.isHasTransferShow()) {
                AdLoader nextLoader = getAdLoader(succeededLoader.isHighEcpmPoolCache());
                if (nextLoader != null) {
                    LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + nextLoader.getPositionId(), isStarted);
                    // 移除上一层广告
                    removeLoader(succeededLoader);
                    // 添加新的广告
                    prependLoader(nextLoader);
                    // Readiness is checked again on the changed chain, and ends by the same rule
                    // as showAd.
                    return isReady();
                }
            }
            return true;
        }
        AdLoaderStratifyGroup2 childGroup = this.childGroup;
        if (childGroup != null) {
            return childGroup.isReady();
        }
        return false;
    }
}
