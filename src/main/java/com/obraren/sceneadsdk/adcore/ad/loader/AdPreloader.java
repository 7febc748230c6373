/*
 * Preloads ads for the positions named by a fetched preload configuration and keeps position
 * caches topped up. preload() fetches that configuration, handlePreLoad starts up to
 * adLoadQueueSize loads, and each completion takes the next entry from the same shared list, so
 * this path keeps a bounded number of requests running. loadingPositions, guarded by the
 * read-write lock, is shared by preloading and cache pushes so a position id has one request in
 * flight at a time. When pendingConfigs drains, refillCache hands off to HighEcpmPositionLoader
 * once per cycle, and tryPushCache and applyBiddingResult reuse copies of an existing AdWorker to
 * fill or update a cache.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.controller.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PreLoadBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.bean.AdInfo2;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.AdCacheManager;
import unnamed.AdConfigStore;

/**
 * 广告预加载管理
 *
 */
public class AdPreloader {
    private static final String TAG = StringDecoder.decode("");
    //正在请求的广告位
    private final Set<String> loadingPositions = new HashSet<>();
    //已发起请求、尚未返回的预加载配置
    private final List<PreLoadBean.AdConfigBean> pendingConfigs = new CopyOnWriteArrayList<>();
    /**
     * Guards only loadingPositions, a plain HashSet; pendingConfigs is a CopyOnWriteArrayList and
     * needs no lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    // 预加载结束回调是否已触发
    private final AtomicBoolean flushScheduled = new AtomicBoolean(false);
    //同时最多加载多少广告
    private int maxLoadQueueSize = 3;

    /**
     * Set when a config fetch starts and cleared only on fetch failure or by flushCache, so after
     * a successful fetch further preload() calls do nothing until flushCache is called.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Class initialization creates the single instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final AdPreloader INSTANCE = new AdPreloader();
    }

    public static AdPreloader getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private void addLoading(String positionId) {
        lock.writeLock().lock();
        try {
            loadingPositions.add(positionId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void removeLoading(String positionId) {
        lock.writeLock().lock();
        try {
            loadingPositions.remove(positionId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Takes the read lock so concurrent checks do not block each other, only writers.
     */
    private boolean isLoading(String positionId) {
        try {
            lock.readLock().lock();
            return loadingPositions.contains(positionId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Starts the first remaining entry; loadAd removes entries it skips and calls back here, so
     * one call walks past cached or in-flight positions until it starts a request or empties the
     * list, in which case it checks whether the end-of-preload hand-off can fire.
     */
    private void loadHead(List<PreLoadBean.AdConfigBean> needPreLoadAdConfigs) {
        if (!needPreLoadAdConfigs.isEmpty()) {
            loadAd(needPreLoadAdConfigs, needPreLoadAdConfigs.get(0));
        } else {
            refillCache();
        }
    }

    /**
     * The dedup key prefers vAdPosId: adPosId "A" with empty vAdPosId gives key "A", while
     * vAdPosId "V" gives key "V". The SceneAdRequest is built from adPosId in both cases.
     */
    private void loadAd(List<PreLoadBean.AdConfigBean> needPreLoadAdConfigs, PreLoadBean.AdConfigBean adConfig) {
        String positionId = adConfig.adPosId;
        String adnPositionId = adConfig.vAdPosId;
        //优先使用adn的广告位id
        String id = TextUtils.isEmpty(adnPositionId) ? positionId : adnPositionId;
        //检查是否有已缓存广告
        if (AdCacheManager.getDefaultAdFactory().hasLoader(id)) {
            LogUtils.logi(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + adnPositionId);
            // Removing the entry before recursing keeps loadHead from picking the same head again.
            needPreLoadAdConfigs.remove(adConfig);
            loadHead(needPreLoadAdConfigs);
            return;
        }
        //是否正在请求
        if (isLoading(id)) {
            LogUtils.logi(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + adnPositionId);
            needPreLoadAdConfigs.remove(adConfig);
            loadHead(needPreLoadAdConfigs);
            return;
        }
        //开始请求广告
        addLoading(id);
        SceneAdRequest request = new SceneAdRequest(positionId);
        // Both outcomes release the key, drop the config from pendingConfigs and start the next
        // entry, so a failed load does not stall the queue. loadHead runs before refillCache so
        // that a newly started load is already in pendingConfigs when emptiness is checked.
        AdWorker adWorker = new AdWorker(SceneAdSdk.getApplication(), request, new AdWorkerParams(), new SimpleAdListener() {
            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                removeLoading(id);
                pendingConfigs.remove(adConfig);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode("") + adnPositionId);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + pendingConfigs.size() + StringDecoder.decode("") + pendingConfigs.toString());
                loadHead(needPreLoadAdConfigs);
                refillCache();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                removeLoading(id);
                pendingConfigs.remove(adConfig);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode("") + adnPositionId);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + pendingConfigs.size() + StringDecoder.decode("") + pendingConfigs.toString());
                loadHead(needPreLoadAdConfigs);
                refillCache();
            }
        });
        //有adn的广告位id时走对应的加载方式
        if (!TextUtils.isEmpty(adnPositionId)) {
            adWorker.loadVirtual();
        } else {
            adWorker.loadNormal();
        }
        // The entry leaves the shared list and joins pendingConfigs only after the load call
        // returns; refillCache waits until pendingConfigs is empty again.
        needPreLoadAdConfigs.remove(adConfig);
        pendingConfigs.add(adConfig);
        LogUtils.logi(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + adnPositionId);
        LogUtils.logi(TAG, StringDecoder.decode("") + pendingConfigs.size() + StringDecoder.decode("") + pendingConfigs.toString());
    }

    /**
     * Called from loadHead, both load callbacks and handlePreLoad; the compareAndSet makes the
     * hand-off to HighEcpmPositionLoader happen once until flushCache clears the flag, and it
     * passes the last queue size read from the configuration.
     */
    private void refillCache() {
        // 预加载请求全部返回后只触发一次高价广告位加载
        if (pendingConfigs.isEmpty() && flushScheduled.compareAndSet(false, true)) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            HighEcpmPositionLoader.getInstance().preload(maxLoadQueueSize);
        }
    }

    /**
     * 重新预加载: 拉取预加载列表并补充缓存
     */
    public void flushCache() {
        // Both flags are cleared first so that preload() starts a new fetch and the new cycle can
        // trigger refillCache again.
        requesting.set(false);
        flushScheduled.set(false);
        preload();
    }

    public void preload() {
        // compareAndSet lets only one caller start a fetch; later callers return without a
        // request.
        if (requesting.compareAndSet(false, true)) {
            AdConfigManager.getInstance(SceneAdSdk.getApplication()).fetchPreLoadConfig(new ICommonRequestListener<PreLoadBean>() {
                @Override
                public void onSuccess(PreLoadBean preLoadBean) {
                    AdPreloader.this.handlePreLoad(preLoadBean);
                }

                @Override
                public void onFail(String s) {
                    requesting.set(false);
                }
            });
        }
    }

    private void handlePreLoad(PreLoadBean preLoadBean) {
        // Returning here leaves requesting set, so fetching resumes only through flushCache.
        if (!SceneAdSdk.isSdkInitialized()) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        // Overwrites the default of 3; the same value later bounds HighEcpmPositionLoader.preload.
        maxLoadQueueSize = preLoadBean.adLoadQueueSize;
        LogUtils.logi(TAG, StringDecoder.decode("") + maxLoadQueueSize);
        List<PreLoadBean.AdConfigBean> needPreLoadAdConfigs = preLoadBean.positionList;
        LogUtils.logi(TAG, StringDecoder.decode("") + needPreLoadAdConfigs.toString());
        if (needPreLoadAdConfigs.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            //没有需要预加载的广告位
            refillCache();
        } else {
            //最多同时发起maxLoadQueueSize个请求
            int i = Math.min(needPreLoadAdConfigs.size(), maxLoadQueueSize);
            // With 5 entries and a queue size of 3 this loops 3 times. One loadAd call can consume
            // several entries when it skips cached or loading positions, so the list may empty
            // early and the loop breaks.
            for (int j = 0; j < i; j++) {
                if (needPreLoadAdConfigs.isEmpty()) {
                    break;
                }
                // Always the head, because loadAd removes whichever entry it handles.
                loadAd(needPreLoadAdConfigs, needPreLoadAdConfigs.get(0));
            }
        }
    }

    /**
     * 尝试用复制的AdWorker补充广告缓存
     *
     * @param group  分层加载组
     * @param isLast 为true时按广告位配置检查是否允许缓存为空时自动补充
     */
    void tryPushCache(AdLoaderStratifyGroup2 group, boolean isLast) {
        // A null group means there is nothing to copy.
        if (null == group) {
            return;
        }
        String positionId = group.getGroupId();
        String idC = group.adUnitId;
        // When not last, it goes straight to the in-flight check. When last, a missing position
        // config also falls through, a config that disallows auto-push on empty cache returns, and
        // a group not yet fully processed returns.
        if (!isLast) {
            LogUtils.logi(StringDecoder.decode("") + idC, group.logMessage + StringDecoder.decode(""));
        } else {
            LogUtils.logi(StringDecoder.decode("") + idC, group.logMessage + StringDecoder.decode(""));
            PositionConfigBean config = AdConfigStore.loadPositionConfig(positionId);
            if (null == config) {
                LogUtils.logi(StringDecoder.decode("") + idC, group.logMessage + StringDecoder.decode(""));
            } else {
                if (!config.isCacheEmptyAutoPush()) {
                    LogUtils.logi(StringDecoder.decode("") + idC, group.logMessage + StringDecoder.decode(""));
                    return;
                }
                LogUtils.logi(StringDecoder.decode("") + idC, group.logMessage + StringDecoder.decode(""));
                if (!group.isAllProcessed()) {
                    LogUtils.logi(StringDecoder.decode("") + idC, group.logMessage + StringDecoder.decode(""));
                    return;
                }
            }
        }
        // Keyed by adUnitId in the same set the preload path uses, so a push is skipped while a
        // preload or earlier push for that id is running.
        if (isLoading(idC)) {
            LogUtils.logi(StringDecoder.decode("") + idC, group.logMessage + StringDecoder.decode(""));
            return;
        }

        addLoading(idC);
        LogUtils.logi(StringDecoder.decode("") + idC, group.logMessage + StringDecoder.decode(""));
        AdWorker source = group.getAdWorker();
        //另起一个相同的worker实例填充缓存队列,同一广告位同一时刻只能有一个请求
        AdWorker worker = AdWorker.copyOf(source);
        // Releasing the key on both outcomes lets the next push or preload for this id go ahead.
        worker.setCacheListener(new SimpleAdListener() {
            @Override
            public void onAdFailed(String message) {
                super.onAdFailed(message);
                removeLoading(idC);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                removeLoading(idC);
            }
        });
        //按原worker的方式加载
        if (source.isVirtual()) {
            worker.loadVirtual();
        } else {
            worker.loadNormal();
        }
    }

    /**
     * 配置允许缓存非空时竞价更新的情况下，取出选中的加载器或缓存中的加载器，
     * 用其信息构建缓存实体并交给复制的AdWorker；两者都没有则不更新。
     *
     * @param adWorker {@link AdWorker}
     */
    void applyBiddingResult(AdWorker adWorker) {
        // Does nothing unless the position config exists and allows bidding updates while the
        // cache is not empty.
        if (adWorker == null) {
            return;
        }
        String positionId = adWorker.getConfigPositionId();
        //配置允许缓存非空时竞价更新
        PositionConfigBean config = AdConfigStore.loadPositionConfig(positionId);
        if (null != config) {
            if (config.isCacheNotEmptyAutoBidding()) {
                AdLoader adLoader = null;
                // First looks up the loader the worker selected in the placement factory; only if
                // none is found is a loader polled from the default factory by the worker's cache
                // key.
                AdLoader checked = AdCacheManager.getPlacementFactory().getLoader(adWorker.getSelectedLoaderKey());
                if (checked != null) {
                    LogUtils.logd(TAG, StringDecoder.decode(""));
                    adLoader = checked;
                } else {
                    LogUtils.logd(TAG, StringDecoder.decode(""));
                    AdLoader tail = AdCacheManager.getDefaultAdFactory().pollLoader(adWorker.getCacheKey());
                    if (null != tail) {
                        LogUtils.logd(TAG, StringDecoder.decode(""));
                        adLoader = tail;
                    } else {
                        LogUtils.logd(TAG, StringDecoder.decode(""));
                    }
                }
                // With neither source yielding a loader, the cache is left as it is.
                if (adLoader == null) {
                    return;
                }
                LogUtils.logi(StringDecoder.decode("") + positionId,
                        StringDecoder.decode("") + adLoader.getSource().getSourceType() +
                                StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getEcpm());
                // A copy of the worker receives an AdInfo2 holding the chosen loader's position
                // id, source type, ecpm, priority and cache time.
                AdWorker worker = AdWorker.copyOf(adWorker);
                AdInfo2 adInfo = new AdInfo2();
                adInfo.setPositionId(adLoader.getPositionId());
                adInfo.setSourceType(adLoader.getSource().getSourceType());
                adInfo.setEcpm(adLoader.getEcpm());
                adInfo.setPriority(adLoader.getStatisticsAdBean().getPriority());
                adInfo.setCacheTime(adLoader.getCacheTime());
                worker.pushCache(adInfo);
            }
        }
    }

    /**
     * 分层加载组加载结束后尝试补充缓存
     *
     * @param listener 分层加载组
     */
    void pushCacheAfterLoad(AdLoaderStratifyGroup2 listener) {
        // Always passes true, so the position-config and all-processed checks in tryPushCache
        // apply.
        tryPushCache(listener, true);
    }
}
