/*
 * Keeps one process-wide cache of preloaded ad loaders keyed by product id, with each entry's load
 * time, and treats an entry as stale once cacheDuration has passed. loadAdWithForce skips a
 * product that is fresh in the cache or already pending, and queues it when five or more requests
 * are pending. Otherwise it starts an AdWorker and records the request as pending. When the
 * worker's listener reports success or failure, it clears the pending entry, pulls the next queued
 * request and may refresh expired entries. The pending set is guarded by a read-write lock, while
 * the cache maps are concurrent maps.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载器
 *
 */
public class AdPreloader {
    private static final String TAG = StringDecoder.decode("");
    
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private static volatile AdPreloader instance;
    
    /** 广告缓存过期时间（默认45分钟） */
    private static long cacheDuration = TimeUnit.MINUTES.toMillis(45);

    /** 广告加载器缓存，产品Id -> AdLoader */
    private ConcurrentMap<String, AdLoader> loaderCache = new ConcurrentHashMap<>();
    
    /** 广告加载时间，产品Id -> 加载时间 */
    private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();
    /**
     * Holds requests whose AdWorker has started but has not yet reported loaded or failed; it is
     * changed only under the write lock.
     */
    private volatile Set<SceneAdRequest> pendingRequests = new HashSet<>();
    /**
     * Starts at 0, so the first idle check in preloadExpiredAds passes its time test.
     */
    private volatile long lastCheckTime;

    private ReadWriteLock lock = new ReentrantReadWriteLock();

    private AdPreloader() {

    }

    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }


    /**
     * 设置缓存时长（单位分钟）
     */
    public void setCacheDurationMinutes(int minutes) {
        // cacheDuration is static, so the new value applies to every later expiry check, including
        // entries cached earlier; for example, 0 minutes gives 0 ms and every loaded entry counts
        // as expired at once.
        cacheDuration = TimeUnit.MINUTES.toMillis(minutes);
    }

    private boolean isCacheExpired(String productId) {
        Long lastLoadTime = loadTimes.get(productId);
        if (lastLoadTime == null) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // With the default 45 minutes (2,700,000 ms), an entry loaded at time t is expired from
        // exactly t + 2,700,000 onward, because the test uses >=.
        return currentTime - lastLoadTime >= cacheDuration;
    }

    private void addPendingRequest(SceneAdRequest request) {
        lock.writeLock().lock();
        try {
            pendingRequests.add(request);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Matches are collected first and removed afterwards, so the set is not changed while it is
     * being iterated; every request with this product id is removed.
     */
    private void removePendingByProductId(String productId) {
        lock.writeLock().lock();
        try {
            List<SceneAdRequest> toRemove = new ArrayList<>();
            for (SceneAdRequest request : pendingRequests) {
                if (request.getAdProductId().equals(productId)) {
                    toRemove.add(request);
                }
            }
            pendingRequests.removeAll(toRemove);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Duplicates are judged by product id only, so a second request for the same product counts as
     * pending even if its other fields differ.
     */
    private boolean hasPendingRequest(SceneAdRequest sceneAdRequest) {
        lock.readLock().lock();
        try {
            Iterator<SceneAdRequest> iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                SceneAdRequest request = iterator.next();
                if (request.getAdProductId().equals(sceneAdRequest.getAdProductId())) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 预加载广告
     */
    public void loadAd(Activity activity, SceneAdRequest request) {
        loadAdWithForce(activity, request, false);
    }

    /**
     * 预加载广告（可控制是否强制使用缓存）
     */
    public void loadAdWithForce(Activity activity, SceneAdRequest request, boolean forceUpdate) {
        if (activity == null || activity.getApplicationContext() == null) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        final String productId = request.getAdProductId();

        // 检查缓存是否存在且未过期
        AdLoader existingLoader = loaderCache.get(productId);
        // A fresh cache hit ends the call; forceUpdate does not bypass this check and only reaches
        // AdWorkerParams.
        if (existingLoader != null && !isCacheExpired(productId)) {
            LogUtils.logv(TAG, StringDecoder.decode("") + productId);
            return;
        }

        // 若已有相同请求在进行则跳过
        if (hasPendingRequest(request)) {
            LogUtils.logv(TAG, StringDecoder.decode("") + productId);
            return;
        }

        // 若当前加载超过最大并发则加入队列
        if (pendingRequests.size() >= 5) {
            enqueueRequest(request);
            LogUtils.logv(TAG, StringDecoder.decode("") + productId);
            return;
        }

        LogUtils.logv(TAG, StringDecoder.decode("") + productId);

        AdWorkerParams adWorkerParams = new AdWorkerParams();
        // 启用缓存，是否强制使用缓存由参数控制
        adWorkerParams.setUseCache(true);
        adWorkerParams.setForceCache(forceUpdate);

        final AdWorker worker = new AdWorker(activity, request, adWorkerParams);
        worker.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                AdLoader loader = worker.getLoadedLoader();
                if (loader != null) {
                    loaderCache.put(productId, loader.toCache());
                    loadTimes.put(productId, System.currentTimeMillis());
                    LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + productId);
                    // Clearing the pending entry before loadNextFromQueue lowers the pending
                    // count, so the next request is not sent straight back into the queue.
                    removePendingByProductId(productId);
                    // 加载下一个队列中的广告
                    loadNextFromQueue();
                    preloadExpiredAds();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                // The failure path also clears the entry and advances the queue, so one failing
                // product does not stall the requests queued behind it.
                removePendingByProductId(productId);
                // 失败后继续队列
                loadNextFromQueue();
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + productId);
                preloadExpiredAds();
            }
        });
        // The request is marked pending before load(), so the removal in either callback, even one
        // fired during load(), finds an existing entry.
        addPendingRequest(request);
        worker.load();
    }

    /**
     * Runs at most once per cacheDuration, and only when nothing is pending or queued. It reloads
     * each expired cached product through loadAd, using the request kept on the cached loader and
     * the current top activity. Reloads past the limit of five go into the queue.
     */
    private void preloadExpiredAds() {
        long currentTime = System.currentTimeMillis();
        // 只有当距离上次检查超过缓存时长，且没有待处理的请求时，才执行预加载
        if (currentTime - lastCheckTime >= cacheDuration
                && pendingRequests.size() == 0
                && waitingQueue.size() == 0) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            lastCheckTime = currentTime;
            Set<String> productIds = loaderCache.keySet();
            for (String productId : productIds) {
                AdLoader loader = loaderCache.get(productId);
                if (loader == null || isCacheExpired(productId)) {
                    Activity activity = SceneAdSdk.getTopActivity();
                    if (activity != null) {
                        loader = loaderCache.get(productId);
                        if (loader != null) {
                            loadAd(activity, loader.getSceneAdRequest());
                        }
                    }
                }
            }
        }
    }

    /** 待处理的广告加载队列，防止一次性并发加载过多广告 */
    private Queue<SceneAdRequest> waitingQueue = new LinkedBlockingQueue<>();

    /**
     * The queue is unbounded, so enqueueing never rejects a request.
     */
    private void enqueueRequest(SceneAdRequest request) {
        waitingQueue.add(request);
    }

    /**
     * Without a top activity it returns before polling, so the request stays queued; a polled
     * request with an empty product id is dropped, and at most one request starts per call.
     */
    private void loadNextFromQueue() {
        Activity activity = SceneAdSdk.getTopActivity();
        if (activity == null) {
            return;
        }
        SceneAdRequest next = waitingQueue.poll();
        if (next == null || TextUtils.isEmpty(next.getAdProductId())) {
            return;
        }
        loadAd(activity, next);
    }

}
