/*
 * Keeps one tier of ad loaders as a doubly linked list threaded through each AdLoader's previous
 * and next links, with firstLoader and lastLoader as its ends, and links tiers of the same
 * concrete class through childGroup. Subclasses supply loading, readiness, showing and the
 * reactions to failure, while this base appends, prepends, detaches, indexes and counts loaders
 * and checks whether they have all failed or all been processed. It can also swap in a cached
 * loader owned by another worker when that loader pays more. Failure callbacks are posted to the
 * UI thread and guarded by a per-loader flag.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import unnamed.AdCacheManager;

/**
 * 广告的层级管理
 *
 */
public abstract class AdLoaderStratifyGroup2 {
    public String logTag;
    public String logMessage;
    /**
     * Read by getLoadTimeout and getBestWaiting; stays 0 until setLoadTimeout is called.
     */
    protected long loadTimeout;
    /**
     * 链表结构
     */
    protected AdLoaderStratifyGroup2 childGroup;
    /**
     * Head of this tier's list; null means the tier is empty, as isEmpty checks.
     */
    protected AdLoader firstLoader;
    /**
     * Tail used by addLoader for appending; only relied on while firstLoader is non-null.
     */
    protected AdLoader lastLoader;
    protected boolean isStarted;
    protected boolean isRunning;
    protected final AdWorker adWorker;
    protected String positionId;
    protected final int positionIndex;
    protected final String groupId;
    protected final String adUnitId;
    @Nullable
    protected IAdListener2 adListener;
    protected final AdWorkerParams workerParams;
    protected final Context context;
    /**
     * Set only on the switchToBetterLoader path that binds a cached loader without replacing one.
     */
    protected boolean hasSwitchedLoader;
    private final int groupWeight;

    /**
     * Everything is copied from params; the worker must be non-null because its unit id and log
     * tag are read here.
     */
    public AdLoaderStratifyGroup2(AdLoaderParams params) {
        adWorker = params.getWorker();
        positionId = params.getAdSpaceId();
        positionIndex = params.getType();
        groupId = params.getCacheKey();
        adUnitId = adWorker.getAdUnitId();
        adListener = params.getListener();
        workerParams = params.getWorkerParams();
        context = params.getContext();
        groupWeight = params.getPriority();
        logTag = adWorker.getLogTag() + StringDecoder.decode("");
    }

    public abstract AdLoader createLoader();

    public abstract void load();

    public abstract boolean isReady();

    public abstract void showAd(Activity activity, int adSpaceId);

    protected abstract void onLoadFailedDirect(AdLoader loader);

    /**
     * Unlinks the loader from whichever group it names as its parent and, when isRelease is true,
     * disconnects it.
     */
    private void removeLoaderRecursive(AdLoader loader, boolean isRelease) {
        if (loader == null) {
            return;
        }
        // Only the loader's own parent edits its list; another parent gets the call forwarded, and
        // a loader with no parent is left untouched.
        AdLoaderStratifyGroup2 parentAdLoaderStratifyGroup = loader.getParentAdLoaderStratifyGroup();
        if (parentAdLoaderStratifyGroup == this) {
            AdLoader checkLoader = firstLoader;
            if (loader != checkLoader) {
                while (checkLoader != null && checkLoader != loader) {
                    checkLoader = checkLoader.getNextLoader();
                }
                if (checkLoader == firstLoader) {
                    checkLoader = null;
                }
            }
            // Unlink while keeping firstLoader and lastLoader on the ends of the list.
            if (checkLoader != null) {
                if (checkLoader == firstLoader) {
                    firstLoader = checkLoader.getNextLoader();
                } else if (checkLoader == lastLoader) {
                    lastLoader = checkLoader.getPreLoader();
                    checkLoader.getPreLoader().setNextLoader(null);
                } else {
                    checkLoader.getPreLoader().setNextLoader(checkLoader.getNextLoader());
                    checkLoader.getNextLoader().setPreLoader(checkLoader.getPreLoader());
                }
                // Clearing the removed loader's own links keeps it from being walked back into the
                // list.
                checkLoader.setPreLoader(null);
                checkLoader.setNextLoader(null);
            }

            // Release happens even when the loader was not found in this list.
            if (isRelease) {
                loader.disconnect();
            }
        } else if (parentAdLoaderStratifyGroup != null) {
            parentAdLoaderStratifyGroup.removeLoaderRecursive(loader, isRelease);
        }
    }

    protected boolean isEmpty() {
        return this.firstLoader == null;
    }

    /**
     * Called on the UI thread through postLoadFailed. The flag is shared with
     * handleLoadFailedDirect, so a loader reaches onLoadFailed or onLoadFailedDirect at most once.
     * It is marked processed before the subclass reacts, so isAllProcessed already counts it.
     */
    private void handleLoadFailed(AdLoader loader) {
        if (loader.hasCallBackADLoadORADFailed) {
            return;
        }
        loader.markParentHasProcess();
        onLoadFailed(loader);
        loader.hasCallBackADLoadORADFailed = true;
    }

    private void handleLoadFailedDirect(AdLoader loader) {
        if (loader.hasCallBackADLoadORADFailed) {
            return;
        }
        loader.markParentHasProcess();
        onLoadFailedDirect(loader);
        loader.hasCallBackADLoadORADFailed = true;
    }

    /**
     * Appends at the tail. The index comes from walking from the head, so with two loaders already
     * present the new one gets index 2. Its own next link is not reset here, so it should be
     * detached from any other list first.
     */
    public void addLoader(AdLoader loader) {
        if (this.firstLoader == null) {
            this.firstLoader = loader;
        } else {
            this.lastLoader.setNextLoader(loader);
            loader.setPreLoader(lastLoader);
        }

        this.lastLoader = loader;
        loader.setParentAdLoaderStratifyGroup(this);
        loader.setCurrentIndex(getLoaderIndex(loader));
    }

    public String getGroupId() {
        return groupId;
    }

    public void reportLoaderFailure(String adUnitId, AdLoader loader) {
        adWorker.reportLoaderFailure(adUnitId, loader);
    }

    /**
     * An empty tier counts as fully processed.
     */
    public boolean isAllProcessed() {
        AdLoader loader = this.firstLoader;
        while (loader != null) {
            if (!loader.isParentHasProcess()) {
                return false;
            }
            loader = loader.getNextLoader();
        }

        return true;
    }

    /**
     * Makes the given loader the only member of the tier; the previous chain is dropped from the
     * ends, not unlinked. A loader owned by another group is first removed from that group with
     * release, then set as both ends again.
     */
    public void startLoader(AdLoader loader) {
        this.firstLoader = loader;
        this.lastLoader = loader;
        if (loader.getParentAdLoaderStratifyGroup() != this) {
            this.removeLoader(loader);
            this.firstLoader = loader;
            this.lastLoader = loader;

            loader.setParentAdLoaderStratifyGroup(this);
        }
    }

    protected void notifyAdWorker(AdLoader loader) {
        getAdWorker().notifyGroupResult(positionId);
    }

    /**
     * Zero-based position found by walking from the head: -1 for an empty list, and the loader
     * count when the loader is absent, e.g. 3 for a three-loader list.
     */
    protected int getLoaderIndex(AdLoader loader) {
        AdLoader firstLoader = this.firstLoader;
        if (firstLoader == null) {
            return -1;
        }

        int index = 0;
        while (firstLoader != null) {
            if (firstLoader == loader) {
                break;
            }

            firstLoader = firstLoader.getNextLoader();
            index++;
        }

        return index;
    }

    public int getLoaderCount() {
        int count = 0;
        AdLoader loader = this.firstLoader;
        while (loader != null) {
            count++;
            loader = loader.getNextLoader();
        }
        return count;
    }

    /**
     * The child must have exactly this runtime class, so two different subclasses cannot be
     * chained; a null child throws on getClass.
     */
    public void setChildGroup(AdLoaderStratifyGroup2 childGroup) {
        if (childGroup.getClass() != this.getClass()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.childGroup = childGroup;
    }

    public AdLoaderStratifyGroup2 getChildGroup() {
        return this.childGroup;
    }

    public void setLoadTimeout(long loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    /**
     * Walks from the head toward the given loader and returns false as soon as an earlier loader
     * has no result yet or has succeeded. The walk stops with true at the list end or when the
     * next loader's weight exceeds the given loader's. With weights 5, 8, 3 and the target third,
     * a failed first loader is enough, because 8 exceeds 3. The list must be non-empty.
     */
    protected boolean canFallback(AdLoader loader) {
        AdLoader checkLoader = this.firstLoader;
        while (checkLoader != loader) {
            if (!checkLoader.mHasLoadResult) {
                return false;
            }

            if (checkLoader.loadSucceed) {
                return false;
            }

            checkLoader = checkLoader.getNextLoader();
            if (checkLoader == null || checkLoader.getWeightL() > loader.getWeightL()) {
                break;
            }
        }
        return true;
    }

    public void removeLoader(AdLoader loader) {
        this.detachLoader(loader, true);
    }

    /**
     * True for an empty tier; a pending or successful loader makes it false.
     */
    public boolean isAllLoadedFailed() {
        AdLoader loader = this.firstLoader;
        while (loader != null) {
            if (!loader.mHasLoadResult) {
                return false;
            }

            if (loader.loadSucceed) {
                return false;
            }

            loader = loader.getNextLoader();
        }

        return true;
    }

    /**
     * No-op when the loader is already the head. It is detached without release so it survives the
     * move, then linked in front of the old head.
     */
    public void prependLoader(AdLoader loader) {
        if (loader == firstLoader) {
            return;
        }

        detachLoader(loader, false);
        if (firstLoader != null) {
            firstLoader.setPreLoader(loader);

            loader.setNextLoader(firstLoader);
            // An old head that was the sole member becomes the tail.
            if (firstLoader.getNextLoader() == null) {
                lastLoader = firstLoader;
            }
        } else {
            loader.setPreLoader(null);
            loader.setNextLoader(null);
            lastLoader = loader;
        }

        firstLoader = loader;
        loader.setParentAdLoaderStratifyGroup(this);
        loader.setCurrentIndex(getLoaderIndex(loader));
    }

    public void detachLoader(AdLoader loader, boolean isRelease) {
        removeLoaderRecursive(loader, isRelease);
    }

    public AdWorker getAdWorker() {
        return this.adWorker;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    /**
     * 分层最佳等待时长: 本组的加载超时
     */
    public long getBestWaiting() {
        return loadTimeout;
    }

    /**
     * Returns true only when a cached loader from another worker was bound to this tier. With no
     * fromLoader the factory's loader is started directly. Otherwise a switch needs a strictly
     * higher ecpm on the cached loader, e.g. 1.2 against 3.5. The replaced loader is then removed
     * with release and reported as failed before the new one starts. Equal ecpm keeps fromLoader.
     */
    protected boolean switchToBetterLoader(AdLoader fromLoader) {
        if (adWorker == null) {
            return false;
        }

        if (!adWorker.isCacheEnabled()) {
            return false;
        }
        AdLoader loader = AdCacheManager.getWorkerFactory().getCachedLoader(adWorker.getCacheKey());
        // A cached loader that already targets this worker gives no switch.
        if (loader == null || loader.getTargetWorker() == adWorker) {
            return false;
        }

        LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
        if (fromLoader == null) {
            // 直接启动绑定到组中
            AdLoader newLoader = AdCacheManager.getWorkerFactory().getLoader(adWorker.getCacheKey());
            if (newLoader != null) {
                LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
                startLoader(newLoader);
                hasSwitchedLoader = true;
            } else {
                return false;
            }
        } else if (fromLoader.getEcpm() < loader.getEcpm()) {
            LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
            AdLoader newLoader = AdCacheManager.getWorkerFactory().getLoader(adWorker.getCacheKey());
            if (newLoader != null) {
                this.removeLoader(fromLoader);
                this.reportLoaderFailure(adUnitId, fromLoader);
                startLoader(newLoader);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Drops the listener down the whole child chain; loaders are released separately through
     * releaseLoaders.
     */
    public void destroy() {
        this.adListener = null;
        if (this.childGroup != null) {
            childGroup.destroy();
        }
    }

    /**
     * Does nothing once destroy has cleared the listener.
     */
    protected void notifyAdShowFailed(ErrorInfo errorInfo) {
        IAdListener2 listener = this.adListener;
        if (listener == null) {
            return;
        }

        listener.onAdShowFailed(errorInfo);
    }

    protected abstract void onLoadFailed(AdLoader loader);

    protected void postLoadFailed(AdLoader loader) {
        ThreadUtils.runInUIThread(() -> handleLoadFailed(loader), false);
    }

    /**
     * Only the head is destroyed directly; clearing the head then makes isEmpty true.
     */
    public void releaseLoaders(boolean isDestroyed) {
        if (this.firstLoader == null) {
            return;
        }
        if (isDestroyed) {
            this.firstLoader.destroy();
        }
        this.firstLoader = null;
    }

    /**
     * 获取加载器
     */
    protected AdLoader getAdLoader(boolean forceCreate) {
        return adWorker.getAdLoader(forceCreate);
    }

    protected AdLoader getLoaderByKey(String key) {
        // Looks up by key within this tier's position.
        return adWorker.getLoaderByKey(key, positionId);
    }

    protected void postLoadFailedDirect(AdLoader loader) {
        ThreadUtils.runInUIThread(() -> handleLoadFailedDirect(loader), false);
    }
}
