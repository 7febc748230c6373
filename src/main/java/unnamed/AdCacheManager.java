/*
 * Keeps per-key caches of ad loaders, each key mapping to a concurrent sorted set of
 * CachedAdLoader wrappers ordered by the wrapper's comparison. Subclasses add loaders with
 * cacheLoader, read them with takeCachedLoader, pollCachedLoader or findCachedLoaderBySession, and
 * can take a key's live set with getCacheSet and merge entries back later with restoreLoaders.
 * Most lookups first prune entries that are expired or whose loader has already been shown, so
 * readers only get usable loaders. Static accessors return shared default stores held in a nested
 * holder class, and the create methods build new stores bound to a cache key.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告缓存管理器
 */
public abstract class AdCacheManager {

    /**
     * Prefix for every log line written here; the keyed constructor appends the caller's tag to it
     * instead of replacing it.
     */
    protected String logTag = StringDecoder.decode("");
    /**
     * The concurrent map and sets let several threads cache and take loaders without outside
     * locking; a key can map to an empty set after its entries are pruned.
     */
    protected final Map<String, ConcurrentSkipListSet<CachedAdLoader>> cacheMap = new ConcurrentHashMap<>();

    public static AdLoaderStore getDefaultAdFactory() {
        return DefaultFactories.adFactory;
    }

    protected AdCacheManager() {
    }

    protected AdCacheManager(String logTag) {
        this.logTag += StringDecoder.decode("") + logTag;
    }

    /**
     * Same as takeCachedLoader with remove set to false, so the returned loader stays in the set
     * and its cache quote count goes up.
     */
    protected AdLoader pollCachedLoader(String key) {
        return takeCachedLoader(key, false);
    }

    /**
     * Read-only scan that returns the first entry, in set order, that is not expired, not yet
     * shown and has the given session id; nothing is pruned or removed, and a null session returns
     * null before the map is read.
     */
    protected AdLoader findCachedLoaderBySession(String key, String session) {
        if (session == null) {
            return null;
        }
        if (!cacheMap.containsKey(key)) {
            return null;
        }
        ConcurrentSkipListSet<CachedAdLoader> cached = cacheMap.get(key);
        if (cached == null) {
            return null;
        }
        for (CachedAdLoader ad : cached) {
            if (!ad.isExpired()) {
                AdLoader loader = ad.loader;
                if (loader != null && !loader.isHasTransferShow()) {
                    if (session.equals(loader.getSessionId())) {
                        return loader;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 指定位置是否有可用缓存
     */
    protected boolean hasCachedLoader(String key) {
        if (key == null) {
            return false;
        }
        if (cacheMap.containsKey(key)) {
            ConcurrentSkipListSet<CachedAdLoader> cached = cacheMap.get(key);
            // Pruning happens before the emptiness check, so a key that holds only expired or
            // shown loaders reports false.
            removeInvalidEntries(cached);
            return cached != null && !cached.isEmpty();
        }
        return false;
    }

    /**
     * 删除指定缓存
     */
    protected void removeLoader(String key, AdLoader loader) {
        if (key == null) {
            return;
        }
        if (cacheMap.containsKey(key)) {
            ConcurrentSkipListSet<CachedAdLoader> cachedQueue = cacheMap.get(key);
            if (cachedQueue.isEmpty()) {
                return;
            }
            // ConcurrentSkipListSet.remove finds the element through the set's ordering, so the
            // new wrapper must compare equal to the stored one for anything to be removed; the log
            // line is written only when an entry was actually removed.
            if (cachedQueue.remove(CachedAdLoader.wrap(loader))) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getLogInfo()) + StringDecoder.decode(""));
            }
            if (SceneAdSdk.isDebug()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cachedQueue.toString());
            }
        }
    }

    /**
     * 获取缓存
     */
    protected AdLoader takeCachedLoader(String key, boolean remove) {
        // Takes the first usable loader in set order. If the head is expired or already shown, it
        // is dropped and the lookup restarts through pollCachedLoader; each retry shrinks the set
        // by one, so the recursion ends once the set is empty.
        if (!cacheMap.containsKey(key)) {
            return null;
        }
        ConcurrentSkipListSet<CachedAdLoader> cachedQueue = cacheMap.get(key);
        if (cachedQueue == null || cachedQueue.isEmpty()) {
            return null;
        }

        // Pruning first usually leaves a usable head; the checks below still cover an entry that
        // goes stale between pruning and reading.
        removeInvalidEntries(cachedQueue);

        if (cachedQueue.isEmpty()) {
            return null;
        }
        // first() returns the lowest element under the wrapper ordering; the emptiness check just
        // above keeps it from throwing NoSuchElementException on an empty set.
        CachedAdLoader cached = cachedQueue.first();
        AdLoader loader = cached.loader;

        if (cached.isExpired()) {
            // 过期
            if (SceneAdSdk.isDebug()) {
                if (remove) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getLogInfo() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getLogInfo() : "") + StringDecoder.decode(""));
                }
            }
            cachedQueue.remove(cached);
            return pollCachedLoader(key);
        }

        if (loader.isHasTransferShow()) {
            // 广告被消耗
            if (SceneAdSdk.isDebug()) {
                if (remove) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getLogInfo() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getLogInfo() : "") + StringDecoder.decode(""));
                }
            }
            cachedQueue.remove(cached);

            return pollCachedLoader(key);
        }

        if (SceneAdSdk.isDebug()) {
            if (remove) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getLogInfo() : "") + StringDecoder.decode(""));
            } else {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getLogInfo() : "") + StringDecoder.decode(""));
            }
        }

        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cachedQueue.toString());
        }
        // Only reads with remove set to false count as a quote of the cached loader; this method
        // never takes the entry out of the set.
        if (!remove) {
            loader.addCacheQuoteCount();
        }
        // Every successful take resets the loader's recorded pool placement eCPM to -1.0.
        loader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1.0);
        return loader;
    }

    /**
     * Returns the map's own live set rather than a copy, so changes made through it act on the
     * cache directly; returns null for a null or unknown key.
     */
    protected Set<CachedAdLoader> getCacheSet(String key) {
        if (key == null) {
            return null;
        }
        if (!cacheMap.containsKey(key)) {
            return null;
        }
        return cacheMap.get(key);
    }

    /**
     * 恢复缓存队列
     */
    protected void restoreLoaders(String key, Set<CachedAdLoader> cacheSet) {
        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
        if (cacheSet == null || cacheSet.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
            return;
        }
        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cacheSet.toString());
        // Creates the set when the key has none, so entries can be restored into a key that was
        // never cached.
        ConcurrentSkipListSet<CachedAdLoader> existCache = cacheMap.get(key);
        if (existCache == null) {
            existCache = new ConcurrentSkipListSet<>();
            cacheMap.put(key, existCache);
        }
        // Entries are merged into the existing set, not swapped in for it; the caller's set is
        // cleared afterwards, so the loaders then belong only to this cache.
        existCache.addAll(cacheSet);
        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") +existCache.toString());

        // 清除
        cacheSet.clear();

        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cacheSet.toString());
    }

    /**
     * Iteration over a ConcurrentSkipListSet is weakly consistent, so entries can be removed
     * inside the loop without a ConcurrentModificationException; expired entries go first, and
     * non-expired ones are also dropped once their loader has been shown.
     */
    protected void removeInvalidEntries(ConcurrentSkipListSet<CachedAdLoader> cachedQueue) {
        if (cachedQueue == null) {
            return;
        }
        for (CachedAdLoader cached : cachedQueue) {
            if (cached.isExpired()) {
                cachedQueue.remove(cached);
                continue;
            }
            if (cached.loader.isHasTransferShow()) {
                cachedQueue.remove(cached);
            }
        }
    }

    /**
     * Numbers the loaders in set order, starting from the given value. Example: three cached
     * loaders with order 1 get 1, 2 and 3; with order 0 they get 0, 1 and 2.
     */
    private void setImpressionOrder(ConcurrentSkipListSet<CachedAdLoader> queue, int order) {
        if (queue == null) {
            return;
        }
        for (CachedAdLoader loader : queue) {
            loader.loader.setImpressionOrder(order);
            ++order;
        }
    }

    /**
     * 缓存AdLoader
     */
    protected void cacheLoader(String key, AdLoader loader) {
        // Null loaders, loaders that do not support caching and loaders already shown are not
        // cached; the last two cases write a debug log.
        if (loader == null) {
            return;
        }

        if (!loader.isSupportCache()) {
            // 暂不支持缓存
            if (SceneAdSdk.isDebug()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getLogInfo() : "") + StringDecoder.decode(""));
            }
            return;
        }

        if (loader.isHasTransferShow()) {
            if (SceneAdSdk.isDebug()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getLogInfo() : "") + StringDecoder.decode(""));
            }
            return;
        }

        // 设置缓存类型
        AdWorker worker = loader.getTargetWorker();
        // 设置AdLoader开发者代码位请求ID和高ECPM广告缓存标记
        if (worker != null) {
            // The VADPosIdRequest flag takes precedence, so a worker that matches both conditions
            // sets only that flag and not the high-eCPM pool flag.
            if (worker.isVADPosIdRequest() || worker.needsVADPosIdRequest()) {
                loader.setVADPosIdRequest();
            } else if (worker.isHighEcpmPoolCache()) {
                loader.setHighEcpmPoolCache();
            }
        }
        
        // The set stores the object returned by toCache, not the loader passed in, so later
        // lookups return that cached form.
        AdLoader cachedLoader = loader.toCache();
        ConcurrentSkipListSet<CachedAdLoader> queue;
        // If the key is present with a null value, a new set is made here and stored by the put
        // further down.
        if (cacheMap.containsKey(key)) {
            queue = cacheMap.get(key);
            if (queue == null) {
                queue = new ConcurrentSkipListSet<>();
            }
        } else {
            queue = new ConcurrentSkipListSet<>();
            cacheMap.put(key, queue);
        }
        queue.add(CachedAdLoader.wrap(cachedLoader));
        // All entries under the key are renumbered after each insert. Numbering starts at 1 only
        // when a worker exists, asks for an offset and the loader has a succeeded loader;
        // otherwise it starts at 0.
        setImpressionOrder(queue, worker == null || !worker.shouldOffsetImpressionOrder() || loader.getSucceedLoader() == null ? 0 : 1);

        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cachedLoader.getPositionId() + StringDecoder.decode("") + (cachedLoader.getTargetWorker() != null ? cachedLoader.getTargetWorker().getLogInfo() : "") + StringDecoder.decode(""));
        }
        // Stores the set again, which is what registers a set created for a key that mapped to
        // null.
        cacheMap.put(key, queue);
        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + queue.toString());
        }
    }

    /**
     * Holder class: the JVM initialises it, and so builds the three shared defaults, only on the
     * first access through one of the static getters.
     */
    private static class DefaultFactories {
        private static final PlacementLoaderStore placementFactory = new AdLoaderRegistry();
        private static final AdLoaderStore adFactory = new AdLoaderPool();
        private static final AdLoaderPoolApi workerFactory = new AdLoaderPool2();
    }

    public static AdLoaderPoolApi getWorkerFactory() {
        return DefaultFactories.workerFactory;
    }

    public static PlacementLoaderStore getPlacementFactory() {
        return DefaultFactories.placementFactory;
    }

    /**
     * createAdFactory passes the key unchanged, but this method prefixes it with a fixed decoded
     * string before building the registry.
     */
    public static PlacementLoaderStore createPlacementFactory(String cacheKey) {
        return new AdLoaderRegistry(StringDecoder.decode("") + cacheKey);
    }

    public static AdLoaderStore createAdFactory(String cacheKey) {
        return new AdLoaderPool(cacheKey);
    }
}
