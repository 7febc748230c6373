/*
 * Wraps a single ad loader as a stratify group and reports that loader's outcome to the group's
 * listener. createWithLoader attaches the loader. load() then posts work to the UI thread that
 * feeds the loader's loadSucceed flag into handleLoadResult, which sets hasSwitchedLoader and
 * posts the loaded or failed callback. createLoader, isReady and showAd all return nothing or fail
 * while hasSwitchedLoader is false. A cached loader whose ad has already been transferred to a
 * show is swapped for a fresh one from getAdLoader before readiness is judged or the ad is shown.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

public class AdLoaderStratifyGroup extends AdLoaderStratifyGroup2 {

    public AdLoaderStratifyGroup(AdLoaderParams adLoaderParams) {
        super(adLoaderParams);
        // The sub tag has one value by default and another when AdSwitch is enabled, so the log
        // prefix shows which mode the group was built in.
        String subTag = StringDecoder.decode("");
        if (AdSwitch.isEnabled()) {
            subTag = StringDecoder.decode("");
        }
        // logMessage is the prefix for every log line in this class and combines the group id, app
        // id, position index and sub tag.
        this.logMessage = StringDecoder.decode("") + this.groupId + StringDecoder.decode("")
                + adLoaderParams.getAppId() + StringDecoder.decode("") + this.positionIndex
                + StringDecoder.decode("") + subTag + StringDecoder.decode("");
    }

    /**
     * 通知广告请求成功
     */
    private void notifyAdLoaded() {
        LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    private void retryCurrentLoader() {
        // Reuses the failure path, which still checks firstLoader.loadSucceed, so a loader that
        // already succeeded is reported as loaded.
        onLoadFailed(firstLoader);
    }

    //********** 广告加载 **********
    //region input

    /**
     * 绑定当前广告加载器
     */
    private void attachLoader(AdLoader currentLoader) {
        this.firstLoader = currentLoader;
        this.lastLoader = currentLoader;
        // A loader already owned by a stratify group keeps that parent; any other loader is
        // removed from where it was and adopted by this group.
        if (currentLoader.getParentAdLoaderStratifyGroup() == null
                || !(currentLoader.getParentAdLoaderStratifyGroup() instanceof AdLoaderStratifyGroup)) {
            removeLoader(currentLoader);
            // Set again after removeLoader so that both ends of the group point at currentLoader
            // afterwards.
            this.firstLoader = currentLoader;
            this.lastLoader = currentLoader;
            currentLoader.setParentAdLoaderStratifyGroup(this);
        }
    }

    public static AdLoaderStratifyGroup createWithLoader(AdLoaderParams adLoaderParams, AdLoader currentLoader) {
        AdLoaderStratifyGroup adLoaderStratifyGroup = new AdLoaderStratifyGroup(adLoaderParams);
        adLoaderStratifyGroup.attachLoader(currentLoader);
        return adLoaderStratifyGroup;
    }

    //endregion


    /**
     * 通知广告请求失败
     */
    private void notifyAdFailed() {
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decode(""));
        }
    }

    /**
     * 处理请求结果
     */
    private void handleLoadResult(AdLoader adLoader) {
        // With no loaders, no callback fires and hasSwitchedLoader keeps its previous value.
        if (isEmpty()) return;
        // 获取当前的广告加载器是successLoader就直接返回loaded，否则返回failed
        if (adLoader.loadSucceed) {
            // This flag gates createLoader, isReady and showAd, so it must be set before the
            // loaded callback runs.
            hasSwitchedLoader = true;
            LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adLoader.getIndex() + StringDecoder.decode("")
                    + adLoader.getPositionId() + StringDecoder.decode("")
                    + adLoader.getPositionId(), isStarted);
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);

            // Listener callbacks are posted to the UI thread rather than called on the loader's
            // thread.
            ThreadUtils.runInUIThread(this::notifyAdLoaded);
        } else {
            hasSwitchedLoader = false;
            ThreadUtils.runInUIThread(this::notifyAdFailed);
        }

    }

    @Override
    protected void onLoadFailedDirect(AdLoader adLoader) {
        LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adLoader.getIndex() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""), isStarted);
        // Like onLoadFailed, this defers to handleLoadResult, so the reported outcome comes from
        // loadSucceed and not from which hook was called.
        handleLoadResult(adLoader);
    }

    @Override
    public AdLoader createLoader() {
        // Until a successful load has been handled, no loader is offered for showing.
        if (!hasSwitchedLoader) {
            return null;
        }

        if (firstLoader != null) {
            return firstLoader.getSucceedLoader();
        } else {
            // With no first loader, one is taken from getAdLoader(false), prepended, and the call
            // recurses to resolve it.
            AdLoader currLoader = getAdLoader(false);
            if (currLoader != null) {
                LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + currLoader.getPositionId(), isStarted);
                prependLoader(currLoader);
                return createLoader();
            }
        }
        return null;


    }

    @Override
    public boolean isReady() {
        AdLoader adLoader = createLoader();
        if (adLoader == null) {
            return false;
        } else if ((adLoader.isCache() || adLoader.isVADPosIdRequest() || adLoader.isHighEcpmPoolCache()) && adLoader.isHasTransferShow()) {
            AdLoader currentLoader = getAdLoader(adLoader.isHighEcpmPoolCache());
            if (currentLoader != null) {
                LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + currentLoader.getPositionId(), isStarted);
                removeLoader(adLoader);
                prependLoader(currentLoader);
                // Recursing checks the replacement the same way; if none is found, the method
                // still returns true and showAd reports the failure later.
                return isReady();
            }
        }
        return true;
    }

    @Override
    public void showAd(Activity activity, int mode) {
        LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
        if (hasSwitchedLoader) {
            AdLoader nestedAdLoader = this.createLoader();

            // With no loader, error 506 goes straight to adListener when the worker is enabled and
            // a listener exists; otherwise notifyAdShowFailed gets -500.
            if (nestedAdLoader == null) {
                if (getAdWorker() != null
                        && getAdWorker().isEnabled()
                        && adListener != null) {
                    adListener.onAdShowFailed(new ErrorInfo(506, StringDecoder.decode("")));
                } else {
                    LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
                    notifyAdShowFailed(new ErrorInfo(-500, StringDecoder.decode("")));
                }
                return;
            }
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            /* 处理缓存广告 */
            if ((nestedAdLoader.isCache() || nestedAdLoader.isVADPosIdRequest() || nestedAdLoader.isHighEcpmPoolCache()) && nestedAdLoader.isHasTransferShow()) {
                LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + nestedAdLoader.getPositionId(), isStarted);
                AdLoader currentLoader = getAdLoader(nestedAdLoader.isHighEcpmPoolCache());
                if (currentLoader != null) {
                    LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + currentLoader.getPositionId(), isStarted);
                    removeLoader(nestedAdLoader);
                    prependLoader(currentLoader);
                    // Same swap as isReady; the recursive call shows the replacement or reports
                    // why it cannot.
                    showAd(activity, mode);
                } else {
                    LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
                    if (getAdWorker() != null && getAdWorker().isEnabled() && adListener != null) {
                        // The failure is recorded on the spent loader before the listener is told:
                        // 506 when the worker is enabled and a listener exists, otherwise 503.
                        nestedAdLoader.showFailStat(StringDecoder.decode(""));
                        adListener.onAdShowFailed(new ErrorInfo(506, StringDecoder.decode("")));
                    } else {
                        nestedAdLoader.showFailStat(StringDecoder.decode(""));
                        notifyAdShowFailed(new ErrorInfo(503, StringDecoder.decode("")));
                    }

                }
            } else {
                // The loader is turned into a showable entity bound to this group's context,
                // worker, params and listener.
                nestedAdLoader.toEntity(context, getAdWorker(), workerParams, adListener).show(activity, mode);
            }
        } else {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            notifyAdShowFailed(new ErrorInfo(-500, StringDecoder.decode("")));
        }
    }

    @Override
    protected void onLoadFailed(AdLoader adLoader) {
        LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adLoader.getIndex() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""), isStarted);
        handleLoadResult(adLoader);
    }

    @Override
    public void load() {
        // Return early with no loaders, because the next line dereferences firstLoader.
        if (isEmpty()) return;
        LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + firstLoader.getPositionId());
        // No new request is started here; the posted task reports firstLoader's current result
        // through onLoadFailed.
        ThreadUtils.runInUIThread(this::retryCurrentLoader, false);
    }
}
