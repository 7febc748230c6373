/*
 * Loads one ad position and shows the result, passing every outcome through the private
 * WorkerListener to the inner, cache and user listeners. A plain load may first take a ready
 * loader from the local cache. If it doesn't, virtual requests are handed to AdWorkerQueue, and
 * the rest fetch the position config, let AdLoaderSelector build a loader group and wait for that
 * group to report back. In cache-filling mode, entered through copyOf, loadNormal, loadVirtual,
 * loadWithPositionConfig or a cache listener, the selected loader is saved to the default pool
 * under the position id or to the high-ecpm pool under the position type. show works only after a
 * successful load, and after destroy both load and show return early.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.controller.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.PositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderParams;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderSelector;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderStratifyGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderStratifyGroup2;
import com.obraren.sceneadsdk.adcore.core.bean.AdInfo2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.util.UUID;

import unnamed.AdCacheManager;

/**
 * 广告位的加载与展示.
 * <p>
 * load(): 先看缓存, 没有时请求广告位配置, 由 {@link AdLoaderSelector} 按配置建立分层加载组并加载; 加载组的结果经
 * {@link #getAdListener()} 回到这里, 再分发给调用方的回调、缓存回调和内部回调. show(Activity): 由加载组选出的加载器展示.
 * 没有被选中但已加载成功的加载器进入缓存, 之后同一广告位的加载先取缓存.
 */
public class AdWorker {

    private static final String TAG = "AdWorker";

    private final Context context;
    private final SceneAdRequest request;
    private final AdWorkerParams params;
    private IAdListener userListener;
    /**
     * Any non-null cache listener also puts the worker in cache-filling mode through
     * isFillingCache, which changes how load reads and writes the cache.
     */
    private IAdListener cacheListener;
    private IAdListener innerListener;
    /**
     * The single listener handed to loader groups; every group result passes through it before
     * reaching the three listeners.
     */
    private final WorkerListener workerListener = new WorkerListener();

    /**
     * Stored by loadWithConfig even when null or empty; the pool key, ecpm floor, bidding check
     * and report info all read it.
     */
    private PositionConfigBean positionConfig;
    private AdLoaderStratifyGroup2 loaderGroup;
    /**
     * A fresh id for each config-based load; useCachedLoader keeps an existing one, and loaders
     * are retargeted with it.
     */
    private String sessionId;
    private String loadTag;
    /**
     * Set by loadVirtual and cleared by loadNormal; when it is set and the position id is
     * non-empty, load goes through AdWorkerQueue.
     */
    private boolean virtual;
    /**
     * Routes cache reads and writes to the placement factory keyed by position type, instead of
     * the default factory keyed by position id.
     */
    private boolean highEcpmPool;
    /** 本次加载用于填充缓存(预加载、补充缓存) */
    private boolean fillCache;
    /**
     * loaded becomes true only in WorkerListener.onAdLoaded; both flags are reset at the start of
     * each load.
     */
    private boolean loaded;
    private boolean destroyed;
    private boolean resultNotified;

    public AdWorker(Context context, SceneAdRequest request) {
        this(context, request, null, null);
    }

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params) {
        this(context, request, params, null);
    }

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        this.request = request;
        // Falling back to default params lets every later params call skip a null check.
        this.params = params != null ? params : new AdWorkerParams();
        this.userListener = listener;
    }

    /**
     * 相同广告位、参数与加载方式的新实例(用于补充缓存), 不带回调
     */
    public static AdWorker copyOf(AdWorker source) {
        // The params object is shared with the source, not copied; sessionId, config and result
        // flags start empty.
        AdWorker worker = new AdWorker(source.context, source.request, source.params, null);
        worker.virtual = source.virtual;
        worker.highEcpmPool = source.highEcpmPool;
        worker.loadTag = source.loadTag;
        // Forced on, so the copy's load never takes from the cache and saves whatever loader it
        // selects.
        worker.fillCache = true;
        return worker;
    }

    // ------------------------------------------------------------------ 加载

    /**
     * 加载广告: 有缓存时直接使用缓存
     */
    public void load() {
        if (destroyed) {
            return;
        }
        // Reset so a reused worker can deliver the result of this new attempt.
        loaded = false;
        resultNotified = false;
        // Only plain loads read the cache; the step is skipped with force cache set or while
        // filling a cache. In high-ecpm mode before any config the pool key is null, so nothing is
        // found.
        if (params.isUseCache() && !params.isForceCache() && !isFillingCache()) {
            AdLoader cached = takeCachedLoader();
            if (cached != null) {
                useCachedLoader(cached);
                return;
            }
        }
        String tagUkey = getTagUkey();
        if (tagUkey != null) {
            // 同一缓存申请只有一个 worker 真正加载, 其余等待它的结果
            AdWorkerQueue.getInstance().enqueue(tagUkey, this);
            return;
        }
        startLoad();
    }

    /**
     * 加载到缓存(预加载)
     */
    public void loadNormal() {
        virtual = false;
        fillCache = true;
        load();
    }

    /**
     * 以 adn 广告位的方式加载(缓存申请)
     */
    public void loadVirtual() {
        virtual = true;
        fillCache = true;
        load();
    }

    /**
     * 加载缓存到广告位缓存池, 失败也不抛出
     */
    public void loadPushCacheSafe() {
        try {
            // Catches only exceptions thrown synchronously by loadNormal; later failures arrive
            // through the listeners.
            loadNormal();
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
        }
    }

    /**
     * 请求广告位配置后加载
     */
    public void startLoad() {
        if (destroyed) {
            return;
        }
        // Each config request starts a new session, so loaders retargeted later carry this
        // attempt's id.
        sessionId = UUID.randomUUID().toString();
        final long requestStart = SystemClock.elapsedRealtime();
        AdConfigManager.getInstance(context).fetchPositionConfig(request.getAdProductId(), getConfigPositionId(),
                new PositionConfigListener() {
                    @Override
                    public void onSuccess(PositionConfigBean config) {
                        // Both outcomes are posted to the UI thread, so config handling, group
                        // creation and listener calls happen there whatever thread answers.
                        ThreadUtils.runInUIThread(() -> loadWithConfig(config, SystemClock.elapsedRealtime() - requestStart));
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The message joins code and text: code 404 with message "timeout" gives
                        // "404:timeout".
                        ThreadUtils.runInUIThread(() -> notifyFailed(code + ":" + message));
                    }
                });
    }

    /**
     * 用已有的广告位配置加载到高价广告池的缓存, 不请求配置
     */
    public void loadWithPositionConfig(PositionConfigBean config, long requestStartTime, long lastLoadTime) {
        if (destroyed) {
            return;
        }
        // Marks the worker as a high-ecpm pool filler, so its result is saved under the position
        // type key.
        highEcpmPool = true;
        fillCache = true;
        loaded = false;
        resultNotified = false;
        sessionId = UUID.randomUUID().toString();
        // The time cost is clamped at zero: start 1000 and last load 1250 give 250; a last load
        // before the start gives 0.
        loadWithConfig(config, Math.max(0, lastLoadTime - requestStartTime));
    }

    private void loadWithConfig(PositionConfigBean config, long configTimeCost) {
        if (destroyed) {
            return;
        }
        positionConfig = config;
        if (config == null || config.isEmpty()) {
            notifyFailed("empty position config");
            return;
        }
        // A plain worker serves from the high-ecpm pool of its position type when that pool holds
        // a loader; getAdLoader(true) removes it from the pool and retargets it.
        if (!highEcpmPool && params.isUseCache() && !isFillingCache()) {
            // 同类型广告位的高价广告池中已有广告时直接使用
            AdLoader pooled = getAdLoader(true);
            if (pooled != null) {
                useCachedLoader(pooled);
                return;
            }
        }
        AdLoaderSelector.LoaderRequest loaderRequest = new AdLoaderSelector.LoaderRequest();
        loaderRequest.context = context;
        loaderRequest.positionConfig = config;
        loaderRequest.sessionId = sessionId;
        // Stratified loading is enabled only when this load fills a cache.
        loaderRequest.stratifyEnabled = isFillingCache();
        loaderRequest.worker = this;
        loaderRequest.sceneRequest = request;
        loaderRequest.requestTimeCost = configTimeCost;
        AdLoaderStratifyGroup2 group = AdLoaderSelector.selectLoader(loaderRequest);
        if (group == null) {
            notifyFailed("no ad loader");
            return;
        }
        // The old group is destroyed before the field is overwritten, after which this worker
        // could no longer reach it.
        if (loaderGroup != null) {
            loaderGroup.destroy();
        }
        loaderGroup = group;
        group.load();
    }

    /**
     * 用缓存中已加载的加载器作为本次结果
     */
    public void useCachedLoader(AdLoader loader) {
        if (destroyed || loader == null) {
            return;
        }
        // Keeps a session set by startLoad, so a loader reached through loadWithConfig stays tied
        // to that attempt.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        loader.setTargetWorker(this, sessionId);
        AdLoaderParams groupParams = new AdLoaderParams();
        groupParams.setWorker(this);
        groupParams.setPositionId(getPositionId());
        groupParams.setCacheKey(getCacheKey());
        // Results of the wrapped loader come back through workerListener, so the same once-only
        // flags and fan-out apply as for a fresh load.
        groupParams.setListener(workerListener);
        groupParams.setContext(context);
        groupParams.setWorkerParams(params);
        groupParams.setSessionId(sessionId);
        if (loaderGroup != null) {
            loaderGroup.destroy();
        }
        loaderGroup = AdLoaderStratifyGroup.createWithLoader(groupParams, loader);
        loaderGroup.load();
    }

    /**
     * 以已有的广告信息补充缓存: 信息中的代码位已在缓存中时不再加载, 否则按原方式加载一次
     */
    public void pushCache(AdInfo2 adInfo) {
        // The existence check uses this worker's own cache or pool key; a null adInfo always
        // triggers a reload in the worker's current mode.
        if (adInfo != null && hasCachedLoader(highEcpmPool)) {
            LogUtils.logi(TAG, "cache exists " + adInfo.getPositionId());
            return;
        }
        if (virtual) {
            loadVirtual();
        } else {
            loadNormal();
        }
    }

    // ------------------------------------------------------------------ 展示

    public void show(Activity activity) {
        show(activity, 0);
    }

    public void show(Activity activity, int sceneInsideLayer) {
        if (destroyed) {
            return;
        }
        // loaded is set only by a successful onAdLoaded, so a group that exists but has not
        // loaded, or has failed, is refused with code -500.
        if (loaderGroup == null || !loaded) {
            workerListener.onAdShowFailed(new ErrorInfo(-500, "not loaded"));
            return;
        }
        // AdWorkerQueue may refuse a show, which is reported with code 503.
        if (!AdWorkerQueue.getInstance().canShow(this)) {
            workerListener.onAdShowFailed(new ErrorInfo(503, "cache request"));
            return;
        }
        loaderGroup.showAd(activity, sceneInsideLayer);
    }

    public void destroy() {
        // Set first so that pending async steps such as loadWithConfig and useCachedLoader return
        // early.
        destroyed = true;
        // With the listeners cleared, WorkerListener.each delivers nothing afterwards.
        userListener = null;
        cacheListener = null;
        innerListener = null;
        if (loaderGroup != null) {
            loaderGroup.destroy();
            loaderGroup = null;
        }
    }

    // ------------------------------------------------------------------ 缓存

    private boolean isFillingCache() {
        // True for workers started through copyOf, loadNormal, loadVirtual or
        // loadWithPositionConfig, or with a cache listener set.
        return fillCache || cacheListener != null;
    }

    /**
     * 高价广告池按广告位类型存取(与 HighEcpmPositionLoader 一致), 还没有广告位配置时为 null
     */
    private String getHighEcpmPoolKey() {
        // Keyed by the ad position type, so type 3 gives "3".
        return positionConfig != null ? String.valueOf(positionConfig.getAdPositionType()) : null;
    }

    private boolean hasCachedLoader(boolean highEcpm) {
        // With a null pool key the high-ecpm branch answers false without touching the factory.
        return highEcpm ? getHighEcpmPoolKey() != null && AdCacheManager.getPlacementFactory().hasLoader(getHighEcpmPoolKey())
                : AdCacheManager.getDefaultAdFactory().hasLoader(getCacheKey());
    }

    private AdLoader removeCachedLoader(boolean highEcpm) {
        return highEcpm ? AdCacheManager.getPlacementFactory().removeLoader(getHighEcpmPoolKey())
                : AdCacheManager.getDefaultAdFactory().takeLoader(getCacheKey());
    }

    /**
     * Writes to the pool chosen by highEcpmPool: the placement factory under the position type,
     * otherwise the default factory under the position id.
     */
    private void cacheLoader(AdLoader loader) {
        if (highEcpmPool) {
            AdCacheManager.getPlacementFactory().updateLoader(getHighEcpmPoolKey(), loader);
        } else {
            AdCacheManager.getDefaultAdFactory().saveLoader(getCacheKey(), loader);
        }
    }

    /**
     * Unlike getAdLoader(boolean), this does not retarget the loader; useCachedLoader does that.
     */
    private AdLoader takeCachedLoader() {
        if (!hasCachedLoader(highEcpmPool)) {
            return null;
        }
        return removeCachedLoader(highEcpmPool);
    }

    /**
     * 分层组未选用的已加载加载器: 放入缓存
     */
    public void reportLoaderFailure(String adUnitId, AdLoader loader) {
        // A loader is pooled only if it loaded successfully, has not been handed to a show, and
        // this worker has caching enabled; any other loader is dropped.
        if (loader == null || !loader.loadSucceed || loader.isHasTransferShow() || !isCacheEnabled()) {
            return;
        }
        cacheLoader(loader);
    }

    /**
     * 从缓存取一个加载器
     *
     * @param highEcpm 取高价广告池中的缓存
     */
    public AdLoader getAdLoader(boolean highEcpm) {
        if (!hasCachedLoader(highEcpm)) {
            return null;
        }
        AdLoader loader = removeCachedLoader(highEcpm);
        if (loader != null) {
            // The pooled loader is retargeted to this worker and its current session before it is
            // returned.
            loader.setTargetWorker(this, sessionId);
        }
        return loader;
    }

    /**
     * 本次加载选中的加载器
     */
    public AdLoader getAdLoader() {
        // Asks the current group for its loader; null before any load or after destroy.
        return loaderGroup != null ? loaderGroup.createLoader() : null;
    }

    public AdLoader getLoadedLoader() {
        return getAdLoader();
    }

    /**
     * 缓存中本次会话加载成功的加载器
     */
    public AdLoader getLoaderByKey(String key, String positionId) {
        // Looks up the default pool by this worker's cache key and current sessionId.
        return AdCacheManager.getDefaultAdFactory().getLoader(getCacheKey(), sessionId);
    }

    public boolean isCacheEnabled() {
        return params.isUseCache() || isFillingCache();
    }

    // ------------------------------------------------------------------ 加载组的进度回调

    public void markPositionLoading(String positionId) {
    }

    public void onLoaderStart(String positionId) {
        markPositionLoading(positionId);
    }

    /**
     * 广告位的加载器都有了结果
     */
    public void markPositionFinished(String positionId) {
    }

    public void onAllLoaderFinished(String positionId) {
        markPositionFinished(positionId);
    }

    /**
     * 加载组已确定结果
     */
    public void onGroupLoadFinished(String adUnitId) {
    }

    public void onLoadFinished(String adUnitId) {
        onGroupLoadFinished(adUnitId);
    }

    /**
     * 竞价组中有加载器加载成功
     */
    public void notifyGroupResult(String positionId) {
        appendDebugInfo("group result " + positionId);
    }

    // ------------------------------------------------------------------ 回调

    private void notifyFailed(String msg) {
        // Routed through workerListener so the once-only guard and the queue notification also
        // cover config and selection failures.
        workerListener.onAdFailed(msg);
    }

    public IAdListener2 getAdListener() {
        return workerListener;
    }

    public void setAdListener(IAdListener listener) {
        this.userListener = listener;
    }

    public void setCacheListener(IAdListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    public void setInnerAdListener(IAdListener innerListener) {
        this.innerListener = innerListener;
    }

    // ------------------------------------------------------------------ 属性

    public String getAdUnitId() {
        return getPositionId();
    }

    public String getPositionId() {
        return request != null ? request.getAdProductId() : null;
    }

    /**
     * 请求配置、查询本地配置用的广告位id
     */
    public String getConfigPositionId() {
        return getPositionId();
    }

    public String getCacheKey() {
        return getPositionId();
    }

    public String getCacheLoaderId() {
        // Cache key plus load tag: position "123" with tag "_a" gives "123_a"; a null tag adds
        // nothing.
        return getCacheKey() + (loadTag != null ? loadTag : "");
    }

    /**
     * 缓存申请的排队键, 非缓存申请为 null
     */
    public String getTagUkey() {
        // Only virtual requests with a non-empty position id are queued; every other request gets
        // null and loads directly.
        if (!virtual || TextUtils.isEmpty(getPositionId())) {
            return null;
        }
        return getCacheLoaderId();
    }

    public String getSelectedLoaderKey() {
        return sessionId;
    }

    public void setLoadTag(String loadTag) {
        this.loadTag = loadTag;
    }

    public String getLogTag() {
        return TAG + (loadTag != null ? loadTag : "");
    }

    public String getLogInfo() {
        return getPositionId() + "/" + sessionId;
    }

    public String describe() {
        return getLogInfo();
    }

    public AdWorkerParams getAdWorkerParams() {
        return params;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public boolean isVADPosIdRequest() {
        return virtual;
    }

    public boolean needsVADPosIdRequest() {
        return virtual && isFillingCache();
    }

    public boolean isHighEcpmPoolCache() {
        return highEcpmPool;
    }

    /**
     * 缓存中的曝光顺序是否让出第一位给本次选中的加载器
     */
    public boolean shouldOffsetImpressionOrder() {
        // True only for a loaded worker that serves its own show rather than filling a cache.
        return loaded && !isFillingCache();
    }

    public boolean isEnabled() {
        return !destroyed;
    }

    public boolean isBiddingMode() {
        return positionConfig != null && positionConfig.getBidConfigs() != null && !positionConfig.getBidConfigs().isEmpty();
    }

    /**
     * 已选中的加载器的出价
     */
    public Double getWorkerEcpm() {
        AdLoader loader = getAdLoader();
        return loader != null ? loader.getEcpm() : null;
    }

    /**
     * 广告位的ecpm底价, 没有配置时为 null
     */
    public Double getEcpmFloor() {
        // Integer.MAX_VALUE and non-positive limits mean no floor: a limit of 50 gives 50.0, while
        // 0 gives null.
        if (positionConfig == null || positionConfig.getEcpmLimit() == Integer.MAX_VALUE || positionConfig.getEcpmLimit() <= 0) {
            return null;
        }
        return (double) positionConfig.getEcpmLimit();
    }

    public boolean hasEcpmFloor() {
        return getEcpmFloor() != null;
    }

    public void appendDebugInfo(String info) {
        LogUtils.logi(getLogInfo(), info);
    }

    public String getReportInfo() {
        // For example, position "123", session "s" and strategy "g" give "123/s/g"; without a
        // config the last part is left off.
        return getLogInfo() + (positionConfig != null ? "/" + positionConfig.getStgId() : "");
    }

    public String getStatusInfo() {
        return getReportInfo();
    }

    /**
     * 加载组的结果回调: 分发给调用方、缓存与内部回调
     */
    private final class WorkerListener implements IAdListener2 {

        private void each(java.util.function.Consumer<IAdListener> action) {
            // Delivered in the order inner, cache, user; the fields are read at call time, so a
            // listener set or cleared later takes effect at once.
            IAdListener[] listeners = {innerListener, cacheListener, userListener};
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    action.accept(listener);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            // Both flags are needed to drop a result: a repeated success is ignored, but a success
            // after a failure is still delivered.
            if (resultNotified && loaded) {
                return;
            }
            loaded = true;
            resultNotified = true;
            AdLoader loader = getAdLoader();
            if (loader != null) {
                loader.setTargetWorker(AdWorker.this, sessionId);
                // A cache-filling worker saves its selected loader to its pool before the
                // listeners hear of the load.
                if (isFillingCache()) {
                    cacheLoader(loader);
                }
            }
            each(IAdListener::onAdLoaded);
        }

        @Override
        public void onAdFailed(String msg) {
            // Only the first result counts: a failure after a success or after another failure is
            // dropped.
            if (resultNotified) {
                return;
            }
            resultNotified = true;
            // Only queued workers tell AdWorkerQueue about the failure.
            if (getTagUkey() != null) {
                AdWorkerQueue.getInstance().onWorkerFailed(AdWorker.this);
            }
            each(l -> l.onAdFailed(msg));
        }

        @Override
        public void onAdClicked() {
            each(IAdListener::onAdClicked);
        }

        @Override
        public void onAdShowed() {
            each(IAdListener::onAdShowed);
        }

        @Override
        public void onAdShowFailed() {
            each(IAdListener::onAdShowFailed);
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            // IAdListener2 listeners receive the error details; plain listeners get the
            // no-argument callback.
            each(l -> {
                if (l instanceof IAdListener2) {
                    ((IAdListener2) l).onAdShowFailed(errorInfo);
                } else {
                    l.onAdShowFailed();
                }
            });
        }

        @Override
        public void onAdClosed() {
            each(IAdListener::onAdClosed);
        }

        @Override
        public void onRewardFinish() {
            each(IAdListener::onRewardFinish);
        }

        @Override
        public void onSkippedVideo() {
            each(IAdListener::onSkippedVideo);
        }

        @Override
        public void onStimulateSuccess() {
            each(IAdListener::onStimulateSuccess);
        }

        @Override
        public void onVideoFinish() {
            each(IAdListener::onVideoFinish);
        }
    }
}
