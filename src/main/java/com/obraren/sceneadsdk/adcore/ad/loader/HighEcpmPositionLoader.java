/*
 * Keeps one shared loader that fetches high-eCPM ad position configs and starts ad loads for them.
 * The config comes from local storage while the last network fetch is under 12 hours old,
 * otherwise from the network, with the stored copy as a fallback. preload fills a pending queue
 * and starts a first batch, and each finished load pulls the next queued item. loadForPosition
 * loads a single position by its key. A read-write-locked key set blocks a second load of a key
 * already in flight. Each finished load that leaves no cached loader schedules a delayed reload on
 * the UI thread, with a delay that grows with that key's retry count.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.controller.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ResultErrorBean;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.AdCacheManager;
import unnamed.AdConfigStore;
import unnamed.AdStatisticsReporter;

/**
 * 高 eCPM 广告位配置加载器
 *
 * 提供按列表顺序批量预加载（preload）和单个广告位加载（loadForPosition）功能；
 * 包含配置获取逻辑：优先尝试从本地存储加载配置（未过期），否则从网络拉取并缓存；
 * 内部维护加载状态与失败重试策略，防止重复加载并按失败次数延迟重试广告位。
 *
 */
public final class HighEcpmPositionLoader {

    private static final String TAG = StringDecoder.decode("") ;

    /**
     * 内部单例 Holder，实现类的延迟线程安全初始化（用于返回单例实例）
     */
    public static class Holder {
        private static final HighEcpmPositionLoader INSTANCE = new HighEcpmPositionLoader();
    }

    /**
     * 当前请求时间
     */
    private long requestStartTime;
    /**
     * 上次加载时间
     */
    private long lastLoadTime;
    // 批量预加载待加载的配置项列表
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    // 正在加载的广告位集合（防止重复请求同一个广告位）
    private final Set<String> loadingPositions = new HashSet<>();
    // 记录每个广告位的失败次数（用于计算重试延迟）
    private final Map<String, Integer> failCounts = new HashMap<>();
    // 读写锁，保护 loadingPositions 的并发访问
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    // 上次从网络成功拉取配置的时间（毫秒）
    private long cacheTimestamp;

    /**
     * 检查指定广告位是否正在加载中
     *
     * @param positionKey 广告位标识（广告位类别，String 类型）
     * @return true 表示正在加载，false 表示未在加载
     */
    private boolean isLoading(String positionKey) {
        try {
            // 同步检查
            lock.readLock().lock();
            // The read lock lets several checks run at once and waits while addLoading or
            // removeLoading holds the write lock; only this set is guarded, while pendingItems,
            // failCounts and the timestamps are used without the lock.
            return loadingPositions.contains(positionKey);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 获取配置数据，优先使用缓存（如果未过期），否则从网络获取并缓存
     *
     * @param listener 回调接口，成功返回展开后的配置项列表，失败返回错误信息
     */
    private void fetchConfig(final ICommonRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> listener) {
        // This start time and lastLoadTime are the two values passed to every
        // loadWithPositionConfig call, so they describe the most recent fetch.
        requestStartTime = System.currentTimeMillis();
        // 加载本地存储的缓存配置
        final HighEcpmPositionConfigBean cachedConfig = AdConfigStore.loadHighEcpmConfig();
        // 检查缓存是否有效：缓存存在且距离上次网络拉取不超过12小时
        if ((System.currentTimeMillis() - cacheTimestamp <= 12 * 60 * 60 * 1000)
                && cachedConfig != null) {
            lastLoadTime = System.currentTimeMillis();
            // This branch does not refresh cacheTimestamp, so the 12-hour window is always
            // measured from the last successful network fetch.
            listener.onSuccess(flattenItems(cachedConfig));
        } else {
            AdConfigManager.getInstance(SceneAdSdk.getApplication())
                    .fetchHighEcpmConfig(new ICommonRequestListener<HighEcpmPositionConfigBean>() {
                        @Override
                        public void onSuccess(HighEcpmPositionConfigBean result) {
                            // 网络请求成功，更新缓存时间并回调
                            cacheTimestamp = System.currentTimeMillis();
                            lastLoadTime = System.currentTimeMillis();
                            // The listener runs before the config is saved, so any loads it starts
                            // begin before the stored copy is updated.
                            listener.onSuccess(flattenItems(result));
                            // 保存配置到本地存储
                            AdConfigStore.saveHighEcpmConfig(result);
                        }

                        @Override
                        public void onFail(String error) {
                            lastLoadTime = System.currentTimeMillis();
                            // 网络请求失败，上报错误；如有本地缓存则使用缓存，否则返回错误
                            ResultErrorBean errorBean = new ResultErrorBean();
                            errorBean.errorType = StringDecoder.decode("");
                            errorBean.resultInfo = error;
                            AdStatisticsReporter.reportSerializedEvent(errorBean);
                            // The stored config is used here however old it is; cacheTimestamp
                            // stays unchanged, so the next fetch tries the network again.
                            if (cachedConfig != null) {
                                listener.onSuccess(flattenItems(cachedConfig));
                            } else {
                                listener.onFail(error);
                            }
                        }
                    });
        }
    }

    /**
     * 执行具体的广告位加载逻辑
     *
     * @param item HighEcpmPositionConfigItem 配置项，包含位置类型和广告池 ID 等信息
     */
    private void loadPosition(final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // 将位置类型转换为字符串标识
        final String positionKey = String.valueOf(item.getAdPositionType());
        final String adPoolId = item.getAdPoolId();
        SceneAdRequest request = new SceneAdRequest(adPoolId);
        // When the key is already loading, no second worker starts and no retry is scheduled; the
        // load already in flight schedules one when it finishes.
        if (isLoading(positionKey)) {
            LogUtils.logi(TAG, StringDecoder.decode("")
                    + positionKey + StringDecoder.decode("") + adPoolId);
            return;
        }

        // Unlike loadItem, this worker gets null instead of an AdWorkerParams and has no load tag
        // set.
        AdWorker adWorker = new AdWorker(SceneAdSdk.getApplication(), request, null, new SimpleAdListener() {
            @Override
            public void onAdFailed(String message) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("")
                        + adPoolId);
                // Both outcomes free the key and call scheduleRetry, which stops at once if a
                // loader for the key is now cached.
                removeLoading(positionKey);
                // 加载失败后调度重试
                scheduleRetry(positionKey);
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("")
                        + adPoolId);
                removeLoading(positionKey);
                // 加载成功后调度下一次重试
                scheduleRetry(positionKey);
            }
        });
        LogUtils.logi(TAG, StringDecoder.decode("") + adPoolId);
        adWorker.loadWithPositionConfig(item, requestStartTime, lastLoadTime);
        // The key is marked only after the load has been started.
        addLoading(positionKey);
    }

    /**
     * 获取指定广告位的当前失败次数
     *
     * @param positionKey 广告位标识
     * @return 该广告位的失败次数（如果不存在则默认为 0）
     */
    private int getFailCount(String positionKey) {
        // A missing or null entry is stored as 0 before being read, so the unboxing on return
        // cannot see null.
        if (failCounts.containsKey(positionKey)) {
            if (failCounts.get(positionKey) == null) {
                failCounts.put(positionKey, 0);
            }
        } else {
            failCounts.put(positionKey, 0);
        }
        return failCounts.get(positionKey);
    }

    /**
     * 批量加载 pendingItems 中的广告位
     *
     * <p>从 pendingItems 中取出指定数量的广告位并发起加载</p>
     *
     * @param concurrentLoadSize 并发加载数量
     */
    private void loadBatch(final int concurrentLoadSize) {
        if (pendingItems == null || pendingItems.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        // 移除已有缓存广告的配置
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> removeList = new ArrayList<>();
        // Items whose key already has a cached loader are dropped before any load starts, so the
        // batch size counts only positions that still need ads.
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
            final String positionKey = String.valueOf(item.getAdPositionType());
            boolean isLoaded = AdCacheManager.getPlacementFactory().hasLoader(positionKey);
            if (isLoaded) {
                removeList.add(item);
            }
        }
        pendingItems.removeAll(removeList);
        if (pendingItems.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        int loadSize;
        // loadSize is the smaller of the queue length and the batch size; for example, 5 pending
        // items and a size of 3 give three loadItem calls, and a size of 0 or less gives none.
        if (pendingItems.size() < concurrentLoadSize) {
            loadSize = pendingItems.size();
        } else {
            loadSize = concurrentLoadSize;
        }
        for (int i = 0; i < loadSize; i++) {
            // One loadItem call can remove several items, because its duplicate branch keeps
            // pulling the next one, so the queue can run empty before the loop ends.
            if (pendingItems.isEmpty()) {
                break;
            }
            // The head is always taken because every loadItem call removes the item it was given,
            // so each pass moves on to a new item.
            loadItem(pendingItems.get(0));
        }
    }

    /**
     * 加载下一个待加载的广告位
     */
    private void loadNextPending() {
        // Completion callbacks call this, so each finished load starts at most one more item and
        // the number of loads in flight stays near the batch size.
        if (!pendingItems.isEmpty()) {
            loadItem(pendingItems.get(0));
        }
    }

    /**
     * 将配置 Bean 展开为配置项列表（合并成功和失败的配置位）
     *
     * @param config 已获取的配置 Bean
     * @return 展开后的 HighEcpmPositionConfigItem 列表
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> flattenItems(
            HighEcpmPositionConfigBean config) {
        // Success items come first and error items after them, each in list order, which sets the
        // order preload works through; the result is always a new, non-null list.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result = new ArrayList<>();
        // 添加成功广告位
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successItems = config.successPositionConfigs;
        if (successItems != null && !successItems.isEmpty()) {
            result.addAll(successItems);
        }
        // 添加失败广告位
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorItems = config.errorPositionConfigs;
        if (errorItems != null && !errorItems.isEmpty()) {
            result.addAll(errorItems);
        }
        return result;
    }

    /**
     * 加载指定配置项对应的广告位
     *
     * <p>如果正在加载则移除该项并加载下一个；否则触发加载并将该 key 加入加载集合</p>
     *
     * @param item HighEcpmPositionConfigItem 待加载的配置项
     */
    private void loadItem(final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // 将位置类型转为字符串标识
        final String positionKey = String.valueOf(item.getAdPositionType());
        final String adPoolId = item.getAdPoolId();
        // A duplicate key is dropped from the queue and the next item is tried, so a run of
        // duplicates is skipped in one chain of calls.
        if (isLoading(positionKey)) {
            LogUtils.logi(TAG, StringDecoder.decode("")
                    + positionKey + StringDecoder.decode("") + adPoolId);
            // 移除该项并加载下一个
            pendingItems.remove(item);
            loadNextPending();
            return;
        }
        SceneAdRequest request = new SceneAdRequest(adPoolId);
        AdWorker adWorker = new AdWorker(SceneAdSdk.getApplication(), request, new AdWorkerParams(),
                new SimpleAdListener() {
            @Override
            public void onAdFailed(String message) {
                LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + positionKey
                        + StringDecoder.decode("") + adPoolId);
                // 加载下一个待加载项
                loadNextPending();
                // The next item starts before this key is freed, so a queued item with the same
                // key is still seen as loading and is dropped.
                removeLoading(positionKey);
                ArrayList<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                ArrayList<PositionConfigBean.PositionConfigItem> bidConfig = item.getBidConfigs();
                // 仅在存在广告配置时调度重试
                boolean hasConfig = (adConfig != null && !adConfig.isEmpty())
                        || (bidConfig != null && !bidConfig.isEmpty()) ? true : false;
                if (hasConfig) {
                    scheduleRetry(positionKey);
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("")
                        + positionKey + StringDecoder.decode("") + adPoolId);
                // 加载下一个待加载项
                loadNextPending();
                // 加载成功，移除加载标记
                removeLoading(positionKey);
                // 调度后续加载
                scheduleRetry(positionKey);
            }
        });
        LogUtils.logi(TAG, StringDecoder.decode("") + positionKey
                + StringDecoder.decode("") + adPoolId);
        adWorker.setLoadTag(StringDecoder.decode("") + adPoolId);
        adWorker.loadWithPositionConfig(item, requestStartTime, lastLoadTime);
        // The item is removed only after its load has started, and removal uses equals on the
        // queue.
        pendingItems.remove(item);
        addLoading(positionKey);
    }

    /**
     * 调度指定广告位的下次重试
     *
     * <p>根据当前失败次数计算延迟时间，延迟后累加失败次数并再次尝试加载</p>
     *
     * @param positionKey 广告位标识
     */
    private void scheduleRetry(final String positionKey) {
        // 已有缓存广告则无需重试
        boolean isLoaded = AdCacheManager.getPlacementFactory().hasLoader(positionKey);
        if (isLoaded) {
            return;
        }
        // This does the same normalisation getFailCount does, so an absent or null count reads as
        // 0.
        if (failCounts.containsKey(positionKey)) {
            if (failCounts.get(positionKey) == null) {
                failCounts.put(positionKey, 0);
            }
        } else {
            failCounts.put(positionKey, 0);
        }
        // 获取前次失败次数
        int failCount = getFailCount(positionKey);
        // 根据当前失败次数计算需要等待的延迟时间
        int delayMs = computeRetryDelay(failCount);

        LogUtils.logi(TAG, StringDecoder.decode("")
                + positionKey + StringDecoder.decode("") + delayMs);
        // The lambda keeps the count read at scheduling time, and retryLoad stores that count plus
        // one, so each retry of a key waits a little longer than the one before.
        ThreadUtils.runInUIThreadDelayed(() -> retryLoad(positionKey, failCount), delayMs);
    }

    /**
     * 设置指定广告位的失败次数
     *
     * @param positionKey 广告位标识
     * @param count       失败次数
     */
    private void setFailCount(String positionKey, int count) {
        // This overwrites the count without checking it, and retryLoad is the only caller.
        failCounts.put(positionKey, count);
    }

    /**
     * 将指定广告位标记为“正在加载”（并发安全）
     *
     * <p>使用写锁保证操作原子性，避免重复加载</p>
     *
     * @param positionKey 广告位标识
     */
    private void addLoading(String positionKey) {
        lock.writeLock().lock();
        try {
            loadingPositions.add(positionKey);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 计算重试延迟时间（毫秒），随失败次数按对数增长
     *
     * @param failCount 当前广告位的失败次数
     * @return 重试延迟时间（毫秒）
     */
    public static int computeRetryDelay(int failCount) {
        // The delay grows with the logarithm of the count: a count of 0 gives about 30,730 ms and
        // a count of 1 gives about 32,800 ms, and each further step adds less than the one before.
        return (int) ((Math.log((failCount + 34) * 0.5615468709932208) * 71.45003445257866 - 179.9974132387273) * 1000.0);
    }

    /**
     * 将指定广告位从“正在加载”集合移除（并发安全）
     *
     * <p>使用写锁保证操作原子性，移除后该广告位可再次被加载</p>
     *
     * @param positionKey 广告位标识
     */
    private void removeLoading(String positionKey) {
        lock.writeLock().lock();
        try {
            // Once the key is removed, isLoading returns false for it, so loadItem and
            // loadPosition can start it again.
            loadingPositions.remove(positionKey);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 执行指定广告位的延迟重试加载
     *
     * <p>更新失败次数并调用 loadForPosition 发起实际加载</p>
     *
     * @param positionKey 广告位标识
     * @param failCount   本次重试时的失败次数
     */
    private void retryLoad(String positionKey, int failCount) {
        // This check runs again because an ad may have been cached for the key during the delay,
        // which ends the retry chain.
        boolean isLoaded = AdCacheManager.getPlacementFactory().hasLoader(positionKey);
        if (isLoaded) {
            return;
        }
        setFailCount(positionKey, failCount + 1);
        // Each retry fetches the config again, so it can use a newer config than the one the first
        // load used.
        loadForPosition(positionKey);
    }

    /**
     * 获取 HighEcpmPositionLoader 单例实例
     *
     * @return HighEcpmPositionLoader 单例实例
     */
    public static HighEcpmPositionLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 为指定的广告位获取配置并加载
     *
     * @param positionKey 广告位标识，例如广告位 ID
     */
    public void loadForPosition(final String positionKey) {
        LogUtils.logi(TAG, StringDecoder.decode("") + positionKey);
        fetchConfig(new ICommonRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result) {
                // An empty or null result loads nothing and schedules no retry, so a retry chain
                // that reaches this point stops.
                if (result == null || result.isEmpty()) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionKey +
                            StringDecoder.decode(""));
                    return;
                }
                // 在结果中查找匹配的广告位
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : result) {
                    // Keys are matched against the string form of the position type, and only the
                    // first matching item is loaded.
                    if (positionKey.equals(String.valueOf(item.getAdPositionType()))) {
                        loadPosition(item);
                        return;
                    }
                }
                // No item matched the key, so nothing is loaded and no retry follows.
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionKey +
                        StringDecoder.decode(""));
            }

            @Override
            public void onFail(String error) {
                // A failed fetch is only logged, and no retry is scheduled for the key.
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + error);
            }
        });
    }

    /**
     * 预加载指定数量的广告位
     *
     * <p>按 HighEcpmPositionConfigItem 列表的顺序依次加载准备配置的广告位</p>
     *
     * <p>获取配置后填充 pendingItems</p>
     *
     * @param concurrentLoadSize 批次加载数量
     */
    public void preload(final int concurrentLoadSize) {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        fetchConfig(new ICommonRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result) {
                // The new list replaces any items still queued from an earlier preload, and
                // loadBatch then changes this list in place.
                pendingItems = result;
                loadBatch(concurrentLoadSize);
            }

            @Override
            public void onFail(String error) {
                // When the fetch fails and no stored config exists, nothing is queued and no loads
                // start.
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + error);
            }
        });
    }
}
