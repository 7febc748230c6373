/*
 * Runs one layer of a chain of ad loaders. load starts every loader in the layer's linked list at
 * once and arms a timeout on the main thread, and each loader's result then passes through
 * onLoaderResult. A success is reported at once if nothing was reported yet and canFallback
 * accepts it; otherwise the lowest-weight success is held back as bestFallbackLoader. When every
 * loader failed, the layer hands over to childGroup, and the last layer reports the final outcome.
 * While observers are registered, outcomes are published to them as LoaderEvents instead;
 * isRunning (set on timeout), hasSwitchedLoader and fallbackShown gate what each path may still
 * do.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.Observable;

/**
 * 链式加载器
 *
 */
public abstract class ChainedAdLoader extends AdLoaderStratifyGroup2 {

    /**
     * Never reset, so candidateLoader carries over from earlier results; getActiveSelection may
     * return a child layer's instance instead.
     */
    private final LoaderSelection selectionState = new LoaderSelection();

    protected LoaderObservable observers;//事件发布器

    private AdLoader bestFallbackLoader; //保留的最优降级加载器引用

    protected boolean fallbackShown; //是否已回调过加载结果

    /**
     * Bound to the main looper; it carries the timeout posted in load, and each
     * removeCallbacksAndMessages(null) cancels that timeout once a result is decided.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChainedAdLoader(AdLoaderParams params) {
        super(params);
    }

    /**
     * 递归查找下级分组，下级分组已有候选加载器时使用下级的选择状态
     */
    private LoaderSelection getActiveSelection() {
        // Descends through nested ChainedAdLoader layers first, so the deepest layer with a
        // candidate wins; a child of another group type, or one without a candidate, falls back to
        // this layer's own state.
        AdLoaderStratifyGroup2 item = this.childGroup;
        if (item != null && item instanceof ChainedAdLoader) {
            LoaderSelection state = ((ChainedAdLoader) item).getActiveSelection();
            if (state.candidateLoader != null) {
                return state;
            }
        }
        return selectionState;
    }

    private void notifyAdLoaded(AdLoader loader) {

        // Without an ad worker the debug lines are skipped, but the listener is still told.
        if (adWorker != null) {
            adWorker.appendDebugInfo(StringDecoder.decode("") + loader.getSource().getSourceType());
            adWorker.appendDebugInfo(StringDecoder.decode("") + positionIndex);
            adWorker.appendDebugInfo(StringDecoder.decode("") + loader.getWeightL());
            adWorker.appendDebugInfo(StringDecoder.decode("") + adWorker.getStatusInfo());
            adWorker.appendDebugInfo(StringDecoder.decode("") + loader.getPositionId());
        }

        LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * 加载超时
     */
    private void onLoadTimeout() {
        // Runs when loadTimeout elapses before a result settled the layer; isRunning then marks
        // the layer as timed out, so onLoaderResult ignores later results.
        isRunning = true;
        hasSwitchedLoader = false;
        // A loader already holding an ad under adUnitId is taken as the result at once instead of
        // waiting for the rest.
        AdLoader firstReadyAdLoader = getLoaderByKey(adUnitId);
        if (firstReadyAdLoader != null) {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + firstReadyAdLoader.getPositionId(), isStarted);
            //会将获取到的数据对象游标置顶
            prependLoader(firstReadyAdLoader);
            // Set before notifying, because createLoader reaches getSucceededLoader, which returns
            // null while hasSwitchedLoader is false.
            hasSwitchedLoader = true;
            notifyLoaderSucceeded(firstReadyAdLoader);
            notifyAdLoadedOnUi();
        } else {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            if (childGroup == null) {
                //没有下级分组, 通知广告加载结束
                notifyAdLoadedOnUi();
            }
            // Without a hit the layer moves on: the child layer starts loading, or with no child
            // the final result is reported.
            loadNextOrFinish();
        }
    }

    private void updateSelection() {

        // Walks only the leading loaders that already have a result and stops at the first one
        // still pending. The candidate starts at the first with a result and moves forward while
        // it has not succeeded, so for A failed, B succeeded, C succeeded it ends at B.
        AdLoader check = firstLoader;

        while (check != null && check.mHasLoadResult) {
            if (selectionState.candidateLoader == null) {
                selectionState.candidateLoader = check;
            } else if (!selectionState.candidateLoader.loadSucceed) {
                selectionState.candidateLoader = check;
            }
            check = check.getNextLoader();
        }

        if (selectionState.candidateLoader == null) {
            return;
        }
        // A held-back fallback becomes the current loader first; otherwise the loader after the
        // candidate, or the child layer's first loader at the end of this chain.
        if (bestFallbackLoader != null) {
            selectionState.currentLoader = bestFallbackLoader;
            return;
        }
        AdLoader follower = selectionState.candidateLoader.getNextLoader();
        if (follower != null) {
            selectionState.currentLoader = follower;
        } else if (childGroup != null && childGroup.firstLoader != null) {
            selectionState.currentLoader = childGroup.firstLoader;
        }

    }

    /**
     * 推送
     */
    private void notifyLoadedOnUi() {

        // Posted to the UI thread from startLoadingOrNotify once an ad was found somewhere in the
        // chain.
        LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * 通知: 广告加载失败
     *
     */
    private void notifyLoadFailedOnUi() {

        // Posted to the UI thread when no layer produced an ad; the worker gets a debug line
        // before the listener's failure callback.
        if (adWorker != null) {
            adWorker.appendDebugInfo(StringDecoder.decode(""));
        }

        LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decode(""));
        }
    }

    /**
     * 添加广播
     */
    public void addLoadObserver(BiddingStratifyGroup stratifyGroup) {
        // Created on first registration; java.util.Observable ignores an observer already in its
        // set, so adding the same group twice has no effect.
        if (observers == null) {
            observers = new LoaderObservable();
        }
        observers.addObserver(stratifyGroup);
    }

    /**
     * Same handling as onLoadFailed: the result is folded into the layer's decision first, then
     * completion is checked.
     */
    @Override
    protected void onLoadFailedDirect(AdLoader adLoader) {

        LogUtils.logi(logTag, logMessage + StringDecoder.decode("")
                + adLoader.getIndex() + StringDecoder.decode("") + adLoader.getPositionId()
                + StringDecoder.decode(""), isStarted);
        onLoaderResult(adLoader);
        notifyAdLoadedOnUi();
    }

    protected LoaderSelection getSelectionState() {
        // Callers receive the deepest nested selection that has a candidate, not necessarily this
        // layer's own.
        return getActiveSelection();
    }

    /**
     * 获取子类广告
     */
    @Override
    public AdLoader createLoader() {
        // Prefers an ad from this layer and asks the child chain only when this layer has none;
        // null means no layer down the chain has one.
        AdLoader loader = getSucceededLoader();
        if (loader != null) {
            return loader;
        } else if (childGroup != null) {
            return childGroup.createLoader();
        }
        return null;
    }



    /**
     * 加载下一个
     */
    protected void loadNextOrFinish() {
        // The child layer starts only when this one has given up; at the last layer fallbackShown
        // is set, so a later success here is held back instead of reported.
        if (childGroup != null) { // 有下级Group
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            childGroup.load();
        } else {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            startLoadingOrNotify();
            fallbackShown = true;
        }
    }

    /**
     * 是否存在Group2专属监听器
     */
    protected boolean hasObservers() {
        // While any observer is registered, the success and finish paths publish a LoaderEvent and
        // skip the listener and ad worker.
        return observers != null && observers.countObservers() > 0;
    }

    /**
     * 通知Loader加载成功（后续执行LoaderGroup2执行）
     */
    protected void notifyLoaderSucceeded(AdLoader loader) {
        if (hasObservers()) { // 通知观察者：广告加载成功
            LoaderEvent notice = new LoaderEvent(StringDecoder.decode(""));
            // Only this event carries its owner, so observers can tell which layer produced the
            // success.
            notice.owner = this;
            observers.notifyObservers(notice);

        } else {
            // switchToBetterLoader gets whatever createLoader finds across this layer and its
            // children, which may differ from the loader passed in; notifyAdLoaded still logs the
            // passed loader's details.
            AdLoader target = createLoader();
            switchToBetterLoader(target);


            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            ThreadUtils.runInUIThread(() -> {
                notifyAdLoaded(loader);
            });

            if (adWorker != null) {
                adWorker.onLoadFinished(adUnitId);
            }
        }
    }

    public AdLoader getSucceededLoader() {
        // Nothing is returned until a loader has been chosen. With an empty list, a ready ad is
        // pulled through getAdLoader(false) and placed at the head, and the recursive call then
        // takes the firstLoader branch once the head is set.
        if (hasSwitchedLoader) {
            if (firstLoader != null) {
                return firstLoader.getSucceedLoader();
            }
            AdLoader loader = getAdLoader(false);
            if (loader != null) {

                LogUtils.logi(logTag, logMessage + StringDecoder.decode("")
                        + loader.getPositionId(), isStarted);
                prependLoader(loader);
                //递归调用，直到取到队列
                return getSucceededLoader();
            }
        }
        return null;
    }

    @Override
    public void destroy() {
        // Drops a pending timeout so onLoadTimeout cannot run on a destroyed layer.
        mainHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    protected void startLoadingOrNotify() {
        if (hasObservers()) {
            // Unlike notifyLoaderSucceeded, this event has no owner set.
            LoaderEvent notice = new LoaderEvent(StringDecoder.decode(""));
            observers.notifyObservers(notice);
        } else {

            // hasSwitchedLoader must be true before createLoader, since getSucceededLoader returns
            // null otherwise.
            if (switchToBetterLoader(null)) {
                hasSwitchedLoader = true;
            }

            AdLoader loaderChanged = createLoader();

            if (loaderChanged != null) {
                hasSwitchedLoader = true;
                LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
                //有广告, 在主线程中通知加载完成
                ThreadUtils.runInUIThread(() -> {
                    notifyLoadedOnUi();
                });
            } else {
                LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
                ThreadUtils.runInUIThread(() -> {
                    notifyLoadFailedOnUi();
                });
            }

            // The worker is told the load finished whether or not an ad was found.
            if (adWorker != null) {
                adWorker.onLoadFinished(adUnitId);
            }
        }
    }

    /**
     * 单个loader加载结果回调
     */
    protected void onLoaderResult(AdLoader adLoader) {
        if(isEmpty()) {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            return;
        }

        // Once the timeout fired, the layer's outcome was already decided in onLoadTimeout.
        if(isRunning) {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
            return;
        }

        // 获取现在比对的loader
        updateSelection();
        boolean candidateSucceeded = adLoader.loadSucceed;

        if(candidateSucceeded) {
            // A success is passed to notifyAdWorker first; if the layer is marked timed out it is
            // then dropped from the list and passed to reportLoaderFailure.
            notifyAdWorker(adLoader);
            if(isRunning) {
                // 已超时
                LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adLoader.getIndex()
                        + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("")
                        + adLoader.getPositionId(), isStarted);
                removeLoader(adLoader);
                reportLoaderFailure(adUnitId, adLoader);
                return;
            }

            // The success is reported at once only if nothing was reported yet and canFallback
            // accepts it; otherwise it is held back.
            boolean promote = canFallback(adLoader);
            boolean allowReplace;
            if (!fallbackShown && promote) {
                allowReplace = true;
            } else {
                allowReplace = false;
            }

            if(allowReplace) {
                // Cancels the timeout, since the layer's result is now decided.
                mainHandler.removeCallbacksAndMessages(null);
                hasSwitchedLoader = true;
                LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adLoader.getIndex()
                        + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("")
                        + adLoader.getPositionId(), isStarted);
                notifyLoaderSucceeded(adLoader);
                fallbackShown = true;
            } else {
                // Keeps the lowest getWeightL among held-back successes: with a held weight of 5
                // and a new one of 3 the new loader replaces it, while an equal weight keeps the
                // earlier one.
                if (bestFallbackLoader == null)
                {
                    bestFallbackLoader = adLoader;
                } else if(bestFallbackLoader.getWeightL() > adLoader.getWeightL()) {
                    bestFallbackLoader = adLoader;
                }
                LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adLoader.getIndex()
                        + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("")
                        + adLoader.getPositionId(), isStarted);
                // The held-back loader leaves the chain and goes to reportLoaderFailure even when
                // it became bestFallbackLoader; only that reference keeps it.
                removeLoader(adLoader);
                reportLoaderFailure(adUnitId, adLoader);
            }
            return;
        }

        // On a failure, a held-back success is promoted if nothing was reported and canFallback
        // now accepts it; it is moved to the head of the list before reporting.
        if(bestFallbackLoader != null && !fallbackShown && canFallback(bestFallbackLoader)) {
            mainHandler.removeCallbacksAndMessages(null);
            hasSwitchedLoader = true;
            LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + bestFallbackLoader.getIndex()
                    + StringDecoder.decode("") + bestFallbackLoader.getPositionId()
                    + StringDecoder.decode("")
                    + bestFallbackLoader.getPositionId(), isStarted);
            prependLoader(bestFallbackLoader);
            notifyLoaderSucceeded(bestFallbackLoader);
            fallbackShown = true;
        } else if(isAllLoadedFailed() && bestFallbackLoader == null) {
            // 完成失败, 下一步(如果有下级, 进入下级加载)
            mainHandler.removeCallbacksAndMessages(null);
            // Every loader failed and nothing is held back: the flag is cleared, the loaders are
            // released, and the next layer starts unless a timeout already moved on.
            hasSwitchedLoader = false;
            releaseLoaders(true);
            if (!isRunning) {
                LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
                loadNextOrFinish();
            }
        }
    }

    @Override
    protected void onLoadFailed(AdLoader adLoader) {
        LogUtils.logi(logTag, logMessage + StringDecoder.decode("")
                +adLoader.getIndex()+StringDecoder.decode("")+adLoader.getPositionId()+StringDecoder.decode(""), isStarted);

        // 查看结果
        onLoaderResult(adLoader);
        // 是否进入下一步
        notifyAdLoadedOnUi();
    }

    /**
     * 加载广告贯穿： ---- 1 ----  加载广告
     */
    @Override
    public void load() {
        // An empty layer passes straight to the child layer or, at the end of the chain, reports
        // the outcome.
        if (isEmpty()) {
            loadNextOrFinish();
            return;
        }
        //连锁加载
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + loader.getIndex() + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode("") + loader.getSource().getSourceType()
                    + StringDecoder.decode(""), isStarted);
            // Every loader starts at once; their results are handled as they arrive.
            loader.load();
            getAdWorker().onLoaderStart(positionId);
        }

        // Armed after all loads were started; a result that settles the layer cancels it through
        // mainHandler.
        mainHandler.postDelayed(() -> {
            onLoadTimeout();
        }, loadTimeout);
        // Selection begins at the head of the chain.
        selectionState.currentLoader = firstLoader;
    }

    /**
     * 通知Loader加载结束（LoaderGroup2执行）
     */
    protected void notifyAdLoadedOnUi() {
        // For a failed or unswitched layer, only the last layer (no childGroup) signals
        // onAllLoaderFinished; an intermediate layer leaves that to its children.
        if (hasObservers()) {
            LoaderEvent notice = new LoaderEvent(StringDecoder.decode(""));
            observers.notifyObservers(notice);
        } else if (isAllLoadedFailed()) {
            if (childGroup == null) {
                getAdWorker().onAllLoaderFinished(positionId);
            }
        } else if (isAllProcessed() && !hasSwitchedLoader) {
            if (childGroup == null) {
                getAdWorker().onAllLoaderFinished(positionId);
            }
        } else {
            // After a timeout, finish is signalled once an ad exists anywhere down the chain, or
            // when this is the last layer.
            if (isRunning) {
                AdLoader loader = createLoader();
                if (loader != null) {
                    getAdWorker().onAllLoaderFinished(positionId);
                    return;
                }
                if(childGroup == null) {
                    getAdWorker().onAllLoaderFinished(positionId);
                    return;
                }
            }

            // Otherwise finish waits until every loader here has been processed.
            if (isAllProcessed()) {
                getAdWorker().onAllLoaderFinished(positionId);
            }
        }
    }


    /**
     * Payload published to observers; owner is filled only by notifyLoaderSucceeded and stays null
     * for the other events.
     */
    public static final class LoaderEvent {

        public static final String EVENT_TYPE = StringDecoder.decode("");
        public static final String EVENT_TAG = StringDecoder.decode("");

        public final String name;
        public ChainedAdLoader owner;

        public LoaderEvent(String name) {
            this.name = name;
        }
    }

    /**
     * candidateLoader is the loader whose result is being compared and currentLoader is where
     * selection moves next; both start null.
     */
    public static final class LoaderSelection {
        public AdLoader candidateLoader;
        public AdLoader currentLoader;
    }

    /**
     * java.util.Observable delivers only after setChanged and clears that flag on notify, so each
     * publish sets it again.
     */
    public static final class LoaderObservable extends Observable {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    }
}
