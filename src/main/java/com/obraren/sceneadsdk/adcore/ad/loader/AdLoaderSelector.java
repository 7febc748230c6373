/*
 * Builds the tree of ad loader groups that one ad worker runs for one ad position. selectLoader
 * first walks the position's bidding configs and then its ordinary configs. Each item gets a
 * loader from tryCreateLoader, which relies on createLoader's three-step factory fallback, and
 * then passes through the caps in AdLimitChecker. Surviving bidding loaders share one
 * cache-transfer group or one ECPM group, while ordinary loaders form a chain of groups split by
 * priorityS. The end of selectLoader picks the root and hangs the chain beneath it. Cap decisions
 * read shared counters from AdLoadStats and the global config held by AdConfigManager.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.sceneadsdk.adcore.core.AdSourceManager;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AdLoaderFactory3;
import unnamed.AdStatisticsReporter;

/**
 * description ： 广告加载器选择器
 */
public class AdLoaderSelector {

    /**
     * Returns the root of the group tree, or null when no loader survives. The bidding loop must
     * run before the ordinary loop, because every ordinary group registers the ECPM or
     * cache-transfer group as a load observer, and those groups must already exist at that point.
     */
    public static AdLoaderStratifyGroup2 selectLoader(LoaderRequest request) {
        String sessionId = request.sessionId;
        boolean stratifyEnabled = request.stratifyEnabled;
        Context context = request.context;
        PositionConfigBean positionConfig = request.positionConfig;
        AdWorker worker = request.worker;
        // The worker's position id, listener and params are read once here and handed to every
        // loader and every group, so all of them report to the same listener.
        String positionKey = worker.getPositionId();
        IAdListener2 listener = worker.getAdListener();
        AdWorkerParams workerParams = worker.getAdWorkerParams();
        SceneAdRequest sceneAdRequest = request.sceneRequest;
        long timeCost = request.requestTimeCost;
        // 广告位类型
        int adPositionType = positionConfig.getAdPositionType();
        // 获取广告位策略配置
        GlobalConfigBean.PositionStrategy positionStrategy = AdConfigManager.getInstance()
                .getPositionStrategy(adPositionType);
        // cacheExpireTime is applied to each created loader, and loadTimeout to each group. Both
        // come from the strategy for this position type.
        int cacheExpireTime = positionStrategy.cacheExpireTime;
        int loadTimeout = positionStrategy.loadTimeout;

        // 获取竞价广告
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigBiddingList = positionConfig.getBidConfigs();
        // 获取非竞价类型广告
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigList = positionConfig.getAdConfig();

        // linkSelection is the tail of the ordinary chain while it is being built. The two bidding
        // groups are created lazily on the first bidding loader that qualifies, so a null value
        // after the loop means no bidding loader qualified for that mode.
        ChainedAdLoader linkSelection = null;
        CacheTransferLoaderGroup cacheTransferGroup = null;
        EcpmLoaderGroup ecpmLoaderGroup = null;

        // 构建竞价广告组
        for (PositionConfigBean.PositionConfigItem item : adConfigBiddingList) {
            // 获取广告源的名称
            String name = item.getAdPlatform();
            // For bidding items the order is: create the loader, then the daily, position and
            // platform caps, then ECPM support, then placement by mode. A creation failure has
            // already been reported inside tryCreateLoader.
            AdLoader loader = tryCreateLoader(sessionId, context, item, listener, workerParams, sceneAdRequest, timeCost, positionKey, worker, cacheExpireTime);
            if (loader == null) {
                //创建loader失败
                LogUtils.loge(null, StringDecoder.decode("") + name);
                LogUtils.loge(null, name + StringDecoder.decode(""));
                continue;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), item.getAdId());

            // The checker holds no fields, so a new instance per item only gives a fresh receiver
            // for the three checks.
            AdLimitChecker limitChecker = new AdLimitChecker();
            if (limitChecker.isDailyCapped(item)) {
                // The second argument tells the reason for skipping: 1 for the daily cap, 2 for
                // the position cap, 3 for the platform cap. The ordinary loop also uses 4 for the
                // show-count cap.
                AdStatisticsReporter.reportAdRequestTime(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            if (limitChecker.isPositionCapped(item)) {
                AdStatisticsReporter.reportAdRequestTime(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            if (limitChecker.isPlatformCapped(item)) {
                AdStatisticsReporter.reportAdRequestTime(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            // 竞价广告必须支持计算ECPM
            if (!loader.isSupportCalculateECPM()) {
                // A bidding loader that cannot compute ECPM is dropped without any statistics
                // report, even though it has passed every cap.
                continue;
            }

            // A params object is built for each qualifying item, but a group takes its params only
            // when it is created. Only the first qualifying item's params therefore reach the
            // group. Priority 0 marks the bidding group.
            AdLoaderParams loaderParams = new AdLoaderParams();
            loaderParams.setWorker(worker);
            loaderParams.setPriority(0);
            loaderParams.setPositionId(positionKey);
            loaderParams.setListener(listener);
            loaderParams.setContext(context);
            loaderParams.setWorkerParams(workerParams);
            loaderParams.setStgId(positionConfig.getStgId());
            loaderParams.setAdPositionType(adPositionType);
            loaderParams.setSessionId(sessionId);

            // In non-stratified mode every qualifying bidding loader joins a single
            // CacheTransferLoaderGroup. The preload check below is skipped in this branch.
            if (!stratifyEnabled) {
                // 非分层时加入缓存组
                if (cacheTransferGroup == null) {
                    cacheTransferGroup = new CacheTransferLoaderGroup(loaderParams);
                    cacheTransferGroup.setLoadTimeout(loadTimeout); // 设置加载超时时间
                }
                cacheTransferGroup.addLoader(loader);
                // Records the group's best-waiting value as it stands when this loader joins, so
                // loaders added earlier and later may carry different values.
                loader.getStatisticsAdBean().setStratifyBestWaiting(cacheTransferGroup.getBestWaiting());
                continue;
            }

            // 竞价需要进行分层加载，先判断广告是否支持预加载
            if (!loader.isSupportPreLoad()) {
                // Code 508 marks a loader dropped because it cannot preload, and stratified
                // loading requires preloading. The same code is reported in the ordinary loop.
                AdStatisticsReporter.reportAdRequest(loader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                LogUtils.loge(null, StringDecoder.decode("") + name);
                continue;
            }

            // In stratified mode the qualifying bidding loaders share one EcpmLoaderGroup, which
            // becomes the root if it exists.
            if (ecpmLoaderGroup == null) {
                ecpmLoaderGroup = new EcpmLoaderGroup(loaderParams);
                ecpmLoaderGroup.setLoadTimeout(loadTimeout); // 设置加载超时时间
            }

            // 加入广告加载器
            ecpmLoaderGroup.addLoader(loader);
            loader.getStatisticsAdBean().setStratifyBestWaiting(ecpmLoaderGroup.getBestWaiting());
        }

        // alliance is the head of the ordinary chain. lastPriorityS starts at -1, so the first
        // item opens a group whenever its priorityS is not -1.
        ChainedAdLoader alliance = null;
        int lastPriorityS = -1;

        // 构建非竞价广告信息
        for (PositionConfigBean.PositionConfigItem positionConfigItem : adConfigList) {
            // 竞价模式下，若当前ecpm不低于该广告的thirdEcpm，则跳过
            Double thirdEcpm = positionConfigItem.getThirdEcpm();
            // In bidding mode an item is skipped before any loader is built, so no report is sent,
            // when the worker's current ECPM already reaches the item's thirdEcpm. For example, a
            // worker ECPM of 12.0 against a thirdEcpm of 10.0 skips the item, while 8.0 keeps it.
            // A null on either side keeps it.
            if (worker.isBiddingMode() && worker.getWorkerEcpm() != null && thirdEcpm != null && worker.getWorkerEcpm() >= thirdEcpm) {
                continue;
            }

            // Ordinary items run in a different order from bidding items: create the loader, check
            // preload (stratified mode only), apply the three caps, then the show-count cap.
            AdLoader loader = tryCreateLoader(sessionId, context, positionConfigItem, listener, workerParams, sceneAdRequest, timeCost, positionKey, worker, cacheExpireTime);
            if (loader == null) {
                //创建loader失败
                String name = positionConfigItem.getAdPlatform();
                LogUtils.loge(null, StringDecoder.decode("") + name);
                continue;
            }
            // The preload requirement applies only in stratified mode, so in the other mode
            // non-preloading loaders are kept.
            if (stratifyEnabled && !loader.isSupportPreLoad()) {
                AdStatisticsReporter.reportAdRequest(loader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                //不支持预加载
                String name = positionConfigItem.getAdPlatform();
                LogUtils.loge(null, StringDecoder.decode("") + name);
                continue;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), positionConfigItem.getAdId());

            AdLimitChecker limitChecker = new AdLimitChecker();
            if (limitChecker.isDailyCapped(positionConfigItem)) {
                AdStatisticsReporter.reportAdRequestTime(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            if (limitChecker.isPositionCapped(positionConfigItem)) {
                AdStatisticsReporter.reportAdRequestTime(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            if (limitChecker.isPlatformCapped(positionConfigItem)) {
                AdStatisticsReporter.reportAdRequestTime(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            // 检查曝光次数上限
            loader.setNeedRecordShowCount(false);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            // The show-count cap applies only when all four conditions hold: the item has a record
            // key, the position's ecpmLimit is not Integer.MAX_VALUE, thirdEcpm is non-null, and
            // thirdEcpm is at least ecpmLimit.
            String recordShowCountKey = positionConfigItem.getRecordShowCountKey();
            if (recordShowCountKey == null) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + recordShowCountKey);
                int ecpmLimit = positionConfig.getEcpmLimit();
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + ecpmLimit);
                // Integer.MAX_VALUE in ecpmLimit means no ECPM threshold is set, so the show count
                // is neither checked nor recorded.
                if (ecpmLimit == Integer.MAX_VALUE) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + thirdEcpm);
                    if (thirdEcpm != null) {
                        // Worked example: with ecpmLimit 50 and thirdEcpm 60, suppose maxShowCount
                        // is 3. A recorded count of 3 skips the item with code 4, while a count of
                        // 2 keeps it with recording on. A thirdEcpm of 40 bypasses the check
                        // entirely.
                        if (thirdEcpm >= ecpmLimit) {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            int maxShowCount = positionConfigItem.getMaxShowCount();
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + maxShowCount);
                            int showCount = AdLoadStats.getInstance().getCount(recordShowCountKey);
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + showCount);
                            // The flag is set before the count comparison, so a loader that then
                            // hits the cap is flagged too. It is discarded by the continue below
                            // anyway.
                            loader.setNeedRecordShowCount(true);
                            if (showCount >= maxShowCount) {
                                AdStatisticsReporter.reportAdRequestTime(loader.getStatisticsAdBean(), 4);
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                continue;
                            }
                        } else {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    } else {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            // Groups follow list order, not sorted order. A new group starts each time priorityS
            // differs from the previous kept item. For example, priorities 1, 1, 2, 1 give three
            // linked groups: [1, 1], then [2], then [1].
            int priorityS = positionConfigItem.getPriorityS();
            // 按照优先级分组，优先级变化时生成新的组
            if (lastPriorityS != priorityS) {
                //生成新的组
                AdLoaderParams loaderParams = new AdLoaderParams();
                loaderParams.setWorker(worker);
                loaderParams.setPriority(priorityS);
                loaderParams.setPositionId(positionKey);
                loaderParams.setListener(listener);
                loaderParams.setContext(context);
                loaderParams.setWorkerParams(workerParams);
                loaderParams.setStgId(positionConfig.getStgId());
                loaderParams.setSessionId(sessionId);
                loaderParams.setAdPositionType(adPositionType);
                ChainedAdLoader newSelection;
                if (stratifyEnabled) {
                    //生成预加载组
                    CacheAwareLoader preGroup = new CacheAwareLoader(loaderParams);
                    if (ecpmLoaderGroup != null) {
                        preGroup.addLoadObserver(ecpmLoaderGroup);
                    }
                    preGroup.setLoadTimeout(loadTimeout); // 设置加载超时时间
                    newSelection = preGroup;
                } else {
                    //生成加载显示组
                    ChainedAdShower adGroup = new ChainedAdShower(loaderParams);
                    if (cacheTransferGroup != null) {
                        adGroup.addLoadObserver(cacheTransferGroup);
                    }
                    adGroup.setLoadTimeout(loadTimeout); // 设置加载超时时间
                    newSelection = adGroup;
                }
                // The first group becomes the head. Each later group is attached as the child of
                // the current tail, which links the groups in creation order.
                if (alliance == null) {
                    alliance = newSelection;
                } else {
                    linkSelection.setChildGroup(newSelection);
                }
                linkSelection = newSelection;
                lastPriorityS = priorityS;
            }

            // linkSelection is non-null here, because either this item or an earlier kept item
            // created a group.
            linkSelection.addLoader(loader);
            loader.getStatisticsAdBean().setStratifyBestWaiting(linkSelection.getBestWaiting());
        }

        // 结果返回
        if (stratifyEnabled) {
            // 分层时优先返回竞价组，级联组作为竞价组的子组
            if (ecpmLoaderGroup != null) {
                // In stratified mode the ECPM group is the root and the ordinary chain becomes its
                // sub group. Without an ECPM group, the chain alone is returned.
                if (alliance != null) {
                    ecpmLoaderGroup.setSubGroup(alliance);
                }
                return ecpmLoaderGroup;
            }
        } else {
            // 不分层时优先返回缓存组，级联组作为缓存组的子组
            if (cacheTransferGroup != null) {
                // In non-stratified mode the cache-transfer group plays the same root role, with
                // the chain as its sub group.
                if (alliance != null) {
                    cacheTransferGroup.setSubGroup(alliance);
                }
                return cacheTransferGroup;
            }
        }
        // This is null when no ordinary item survived and no bidding group was built, for example
        // when both config lists are empty.
        return alliance;
    }

    /**
     * 尝试创建广告加载器
     */
    private static AdLoader tryCreateLoader(String sessionId, Context context, PositionConfigBean.PositionConfigItem item, IAdListener2 listener,
                                            AdWorkerParams workerParams, SceneAdRequest sceneAdRequest, long timeCost,
                                            String positionKey, AdWorker worker, int cacheExpireTime) {
        // 获取名称
        String name = item.getAdPlatform();
        // Looks up the registered source by the item's platform name. An unknown name returns null
        // after reporting.
        AdSource source = AdSourceManager.getInstance().getSource(name);
        if (source == null) {
            LogUtils.loge(null, StringDecoder.decode("") + name);
            // The loader built here is never returned. It exists only to supply a statistics bean
            // for the code 501 report about the unknown source.
            AdLoader loader = new ConfigAdLoader(context, new NamedAdSource(name), item, listener, workerParams, positionKey);
            AdStatisticsReporter.reportAdRequest(loader.getStatisticsAdBean(), 501, StringDecoder.decode(""));
            return null;
        }
        // 创建广告加载器
        AdLoader loader = createLoader(context, source, item, listener, workerParams, positionKey);

        // The loader is configured before the fallback check below, so the code 502 report already
        // carries the session id.
        loader.setSceneAdRequest(sceneAdRequest);
        loader.setRequestConfigTimeCost(timeCost);
        loader.setTargetWorker(worker, sessionId);
        loader.setSessionId(sessionId);
        loader.setCacheExpireTime(cacheExpireTime);
        loader.getStatisticsAdBean().setSessionId(sessionId);

        // 兜底的配置加载器视为创建失败
        if (loader instanceof ConfigAdLoader) {
            AdStatisticsReporter.reportAdRequest(loader.getStatisticsAdBean(), 502, StringDecoder.decode(""));
            return null;
        }

        return loader;
    }

    /**
     * 工厂创建广告加载器
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
                                        AdWorkerParams workerParams, String positionKey) {

        // 首先，尝试创建平台广告加载器
        AdLoader loader = AdLoaderFactory3.createLoader(context, source, item, listener, workerParams, positionKey);
        // The first non-null factory result wins. Because the last step always builds a
        // ConfigAdLoader, this method never returns null, and tryCreateLoader treats that fallback
        // type as a failure.
        if (loader != null) {
            return loader;
        }

        // 其次，尝试创建组件类型的广告加载器
        loader = AdComponentLoaderFactory.createLoader(context, source, item, listener, workerParams, positionKey);
        if (loader != null) {
            return loader;
        }

        // 最后，创建配置类型的兜底广告加载器
        return new ConfigAdLoader(context, source, item, listener, workerParams, positionKey);
    }

    /**
     * 广告限流检查器
     * 职责：检查广告是否被限流
     */
    private static final class AdLimitChecker {

        /**
         * 检查是否每日限流
         * 每日限流：总加载数 - 指定平台加载数 >= 每日限制
         */
        public boolean isDailyCapped(PositionConfigBean.PositionConfigItem item) {
            // The item only matters for the exemption check. The cap itself compares global
            // counters, so it gives the same answer for every non-exempt item.
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            String platform = item.getAdPlatform();

            // 指定平台不参与每日限流
            if (platform.equals(StringDecoder.decode(""))) {
                // One fixed platform name is exempt from the daily cap. Its own count is also
                // subtracted from the total below.
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            // Any missing global config, missing limits, or non-positive limit makes this method
            // return false, which leaves the item uncapped.
            GlobalConfigBean.GlobalAdConfig globalAdConfig = AdConfigManager.getInstance().getGlobalAdConfig();
            if (globalAdConfig == null) {
                return false;
            }

            GlobalConfigBean.GlobalAdConfig.PlatformLimits platformLimits = globalAdConfig.getPlatformLimits();

            if (platformLimits == null) {
                return false;
            }

            int dailyLimit = platformLimits.dailyLimit;
            if (dailyLimit <= 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + dailyLimit);

            // 总广告数
            int totalAdCount = AdLoadStats.getInstance().getTotalSourceCount();
            // 指定平台广告数
            int platformAdCount = AdLoadStats.getInstance().getSourceCount(StringDecoder.decode(""));

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + totalAdCount);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platformAdCount);

            // Worked example: a total of 30 loads, 10 of them from the exempt platform, with a
            // dailyLimit of 20. The difference is 20, and 20 >= 20, so the item is capped.
            int diff = totalAdCount - platformAdCount;
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + diff);
            if (diff >= dailyLimit) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }


        /**
         * 检查是否触发广告位限流
         */
        public boolean isPositionCapped(PositionConfigBean.PositionConfigItem item) {
            // 获取广告源和广告位
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            String name = item.getAdPlatform();
            // The position type is read from the item, not from the enclosing position config, so
            // the click count and the limit are keyed by the item's own type.
            int adPositionType = item.getAdPositionType();

            // 指定平台不参与广告位限流
            if (name.equals(StringDecoder.decode(""))) {
                // The same fixed platform that is exempt from the daily cap is exempt here too.
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            GlobalConfigBean.GlobalAdConfig globalAdConfig = AdConfigManager.getInstance().getGlobalAdConfig();
            if (globalAdConfig == null) {
                return false;
            }

            GlobalConfigBean.GlobalAdConfig.PlatformLimits platformLimits = globalAdConfig.getPlatformLimits();

            if (platformLimits == null) {
                return false;
            }


            // This switch is checked only after platformLimits is found non-null, so both
            // conditions must hold before any click count is compared.
            if (!globalAdConfig.isPositionLimitEnabled()) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            // 广告位点击数
            int totalAdClickCount = AdLoadStats.getInstance().getPositionClickCount(adPositionType);
            // 获取各广告位的限制次数
            Map<Integer, Integer> positionLimits = globalAdConfig.getPositionLimits();

            // A missing key, a null value, or a limit of 0 or less all leave the item uncapped.
            // Example: a limit of 5 with 5 recorded clicks caps the item, while 4 clicks does not.
            if (positionLimits.containsKey(adPositionType)) { // 获取positionLimits对应的值，判断当前点击数是否达到这个值
                Integer integer = positionLimits.get(adPositionType);
                if (integer == null) {
                    return false;
                }
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + integer);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + totalAdClickCount);

                if (integer > 0) { // 当大于0时，判断是否被广告位限流
                    if (totalAdClickCount >= integer) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        return true;
                    }
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                }

            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
            }
            return false;
        }

        /**
         * 检查是否触发平台限流
         * 平台限流：当前平台加载数 >= 平台限流
         */
        public boolean isPlatformCapped(PositionConfigBean.PositionConfigItem item) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            // Unlike the other two checks, there is no exempt platform here, and each platform is
            // compared with its own load count.
            String platform = item.getAdPlatform();
            GlobalConfigBean.GlobalAdConfig globalAdConfig = AdConfigManager.getInstance().getGlobalAdConfig();
            if (globalAdConfig == null) {
                return false;
            }

            GlobalConfigBean.GlobalAdConfig.PlatformLimits platformLimits = globalAdConfig.getPlatformLimits();

            if (platformLimits == null) {
                return false;
            }

            // -1 means no limit. Any platform name that matches none of the four cases keeps it
            // and is never capped.
            int defaultLimit = -1; // 默认不限流
            int actualLimit = defaultLimit;
            // The hash only narrows the choice. The equals call confirms the name, so a different
            // name with the same hash falls through with no limit. Each of the four names maps to
            // its own field of PlatformLimits.
            switch (platform.hashCode()) {
                case 67034:
                    if (platform.equals(StringDecoder.decode(""))) {
                        actualLimit = platformLimits.primaryLimit;
                    }
                    break;
                case 70423:
                    if (platform.equals(StringDecoder.decode(""))) {
                        actualLimit = platformLimits.secondaryLimit;
                    }
                    break;
                case 1202078029:
                    if (platform.equals(StringDecoder.decode(""))) {
                        actualLimit = platformLimits.tertiaryLimit;
                    }
                    break;
                case 93498907:
                    if (platform.equals(StringDecoder.decode(""))) {
                        actualLimit = platformLimits.quaternaryLimit;
                    }
                    break;
                default:
                    break;
            }
            // A configured limit of 0 or less disables the cap for that platform, just like an
            // unmatched name.
            if (actualLimit <= 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platform + StringDecoder.decode("") + actualLimit);

            int currentAdCount = AdLoadStats.getInstance().getSourceCount(platform);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + currentAdCount);
            // Worked example: with a limit of 100, a load count of 100 caps the platform, while 99
            // does not.
            if (currentAdCount >= actualLimit) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platform + StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platform + StringDecoder.decode(""));
            }
            return false;
        }
    }

    /**
     * Plain holder that the caller fills in. selectLoader reads every field once at the start.
     * positionConfig and worker are dereferenced directly there, so both must be set.
     */
    public static final class LoaderRequest {
        public Context context;
        public PositionConfigBean positionConfig;
        public String sessionId;
        public boolean stratifyEnabled;
        public AdWorker worker;
        public SceneAdRequest sceneRequest;
        public long requestTimeCost;
    }
}
