/*
 * Coalesces ad loads that share a tag key. The first worker to enqueue for a key becomes the
 * leader and starts loading, and later workers wait in the same list. When the leader's load ends,
 * each waiter gets either the loaded AdLoader or the leader's error. A process-wide instance keeps
 * one copy-on-write list per key in a concurrent map, and the key is dropped once results are
 * fanned out. canShow then refuses to show a loader made for such a shared request until its
 * isHasTransferShow flag is set.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class AdWorkerQueue {
    /**
     * Maps each tag key to the entries waiting on it, with the leader first.
     */
    private final Map<String, CopyOnWriteArrayList<WaitingWorker>> workersByKey = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialisation runs once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final AdWorkerQueue INSTANCE = new AdWorkerQueue();
    }

    public static AdWorkerQueue getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 从队列中移除该worker，返回其余等待的worker
     */
    private List<WaitingWorker> takeWaiting(AdWorker worker) {
        // Returns the live list itself, not a copy, so callers iterate the waiters that remain.
        // Returns null when the worker has no tag or the key has no non-empty list.
        String tagUkey = worker.getTagUkey();
        if (tagUkey == null) {
            return null;
        }
        if (workersByKey.containsKey(tagUkey)) {
            CopyOnWriteArrayList<WaitingWorker> list = workersByKey.get(tagUkey);
            if (list != null && !list.isEmpty()) {
                // The probe needs only the worker, because WaitingWorker equality ignores the
                // leader flag.
                WaitingWorker key = new WaitingWorker();
                key.worker = worker;
                list.remove(key);
                return list;
            }
        }
        return null;
    }

    public boolean enqueue(String tagUkey, AdWorker worker) {
        // Returns true only when the worker was queued as a waiter. False means it has no tag, is
        // already queued, was refused, or became the leader and loads itself.
        if (TextUtils.isEmpty(tagUkey)) {
            return false;
        }
        CopyOnWriteArrayList<WaitingWorker> waitingList;
        if (workersByKey.containsKey(tagUkey)) {
            waitingList = workersByKey.get(tagUkey);
            if (waitingList == null) {
                waitingList = new CopyOnWriteArrayList<>();
            }
        } else {
            waitingList = new CopyOnWriteArrayList<>();
            workersByKey.put(tagUkey, waitingList);
        }
        WaitingWorker key = new WaitingWorker();
        key.worker = worker;
        // 有申请缓存的worker，加入队列
        if (!waitingList.isEmpty()) {
            // contains and indexOf use WaitingWorker.equals, which delegates to AdWorker.equals,
            // so a different instance matches only if AdWorker overrides equals.
            if (waitingList.contains(key)) {
                WaitingWorker waitingWorker = waitingList.get(waitingList.indexOf(key));
                // 同一个worker已在队列中，不需要再次添加
                if (waitingWorker.worker == worker) {
                    return false;
                }
                // 不同实例的leader缓存申请，丢弃该缓存申请
                if (waitingWorker.leader) {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    return false;
                }
            }
            // Example: with [A(leader)] queued, B is appended to give [A, B] and true is returned;
            // B later receives A's loader or error.
            waitingList.add(key);
            return true;
        }
        // 缓存申请队列 还没有任务，自己作为leader
        key.leader = true;
        // The inner listener is set before startLoad, so the load's outcome is routed to the
        // waiters.
        worker.setInnerAdListener(new WorkerListener(worker) {
            @Override
            public void onAdFailed(String error) {
                // takeWaiting drops the leader's own entry, so only waiters are told. When it
                // returns null, the key is left in the map.
                List<WaitingWorker> list = takeWaiting(worker);
                if (list == null) {
                    return;
                }
                for (WaitingWorker waitingWorker : list) {
                    waitingWorker.worker.getAdListener().onAdFailed(error);
                }
                workersByKey.remove(worker.getTagUkey());
            }

            @Override
            public void onAdLoaded() {
                List<WaitingWorker> list = takeWaiting(worker);
                if (list == null) {
                    return;
                }
                // Example: with list [A(leader), B, C], takeWaiting leaves [B, C], so the cache
                // count is raised twice and B and C both reuse A's loader.
                AdLoader loader = worker.getAdLoader();
                if (loader != null) {
                    // 已经成功，标记为缓存申请响应
                    loader.setVADPosIdRequest();
                    for (WaitingWorker waitingWorker : list) {
                        // 每个等待的worker增加一次缓存引用计数
                        loader.addCacheQuoteCount();
                        waitingWorker.worker.useCachedLoader(loader);
                    }
                    workersByKey.remove(worker.getTagUkey());
                } else {
                    // With no loader to share, waiters take the failure path instead. The leader's
                    // entry is already gone, so the second takeWaiting yields just the waiters.
                    onAdFailed(StringDecoder.decode(""));
                }
            }
        });

        // The leader's own entry is added only after startLoad returns; from then on, later
        // enqueue calls find a non-empty list.
        worker.startLoad();

        waitingList.add(key);
        return false;
    }

    /**
     * External failure hook: it notifies every waiter of the worker's key and removes the key
     * whenever the worker has a tag, even if no list was found.
     */
    public void onWorkerFailed(AdWorker worker) {
        String tagUkey = worker != null ? worker.getTagUkey() : null;
        if (tagUkey != null) {
            List<WaitingWorker> list = takeWaiting(worker);
            if (list != null) {
                for (WaitingWorker waitingWorker : list) {
                    waitingWorker.worker.getAdListener().onAdFailed(StringDecoder.decode(""));
                }
            }
            workersByKey.remove(tagUkey);
        }
    }

    public boolean canShow(AdWorker worker) {
        LogUtils.logd(StringDecoder.decode(""), this + StringDecoder.decode(""));
        String tagUkey = worker != null ? worker.getTagUkey() : null;
        // 非缓存申请，可以展示
        if (tagUkey == null) {
            return true;
        }
        // A tagged worker without a loader may show. With a loader, showing is refused while
        // isHasTransferShow is false and the loader is either a cache or was marked by
        // setVADPosIdRequest in onAdLoaded.
        AdLoader loader = worker.getAdLoader();
        if (loader != null) {
            if (!loader.isHasTransferShow()) {
                if (loader.isCache()) {
                    LogUtils.logd(StringDecoder.decode(""), loader + StringDecoder.decode(""));
                    return false;
                }
                // 缓存申请的sid 没有展示成功之前均不支持展示
                if (loader.isVADPosIdRequest()) {
                    LogUtils.logd(StringDecoder.decode(""), loader + StringDecoder.decode(""));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Carries the leader worker alongside SimpleAdListener's callbacks; the anonymous subclass in
     * enqueue overrides onAdFailed and onAdLoaded.
     */
    private static class WorkerListener extends SimpleAdListener {
        final AdWorker worker;

        public WorkerListener(AdWorker worker) {
            this.worker = worker;
        }
    }

    /**
     * Queue entry; leader marks the worker whose load the others wait on.
     */
    private static class WaitingWorker {
        private AdWorker worker;
        private boolean leader;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof WaitingWorker)) {
                return false;
            }
            WaitingWorker that = (WaitingWorker) o;
            // Equality and hashCode use only the worker, so a probe entry finds the matching entry
            // whatever its leader flag.
            return worker.equals(that.worker);
        }

        @Override
        public int hashCode() {
            return worker.hashCode();
        }
    }
}
