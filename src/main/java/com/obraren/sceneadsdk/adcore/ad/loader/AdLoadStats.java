/*
 * Keeps per-day and cumulative load counters for each ad position type, per-day load counters for
 * each ad source plus a grand total, and per-day show counters for each ad position id, all in one
 * process-wide instance. Each counter set is read from AdConfigStore on first use and cached in a
 * field. Every later access goes through a load method that swaps in empty daily maps once the
 * stored creation time falls on a different day. The write paths, recordAdLoad and incrementCount,
 * read the cached map, add one, put the value back, then pass the whole object to an async save.
 * The getters only read, and return 0 when a key is absent.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.base.utils.TimeCompat;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdConfigStore;

/**
 * 广告加载统计类
 * <p>负责各种广告数量统计</p>
 */
public class AdLoadStats {

    /* 广告位置统计 */
    private AdConfigStore.TypeShowCounts positionStats;
    /* 广告源统计 */
    private AdConfigStore.SourceShowCounts sourceStats;
    /* 广告展示统计 */
    private AdConfigStore.PositionShowCounts countStats = null;

    /**
     * 加载当日的广告位置统计
     */
    private AdConfigStore.TypeShowCounts loadPositionStats() {
        // Cached after the first read, so the store is queried once per process; later calls only
        // check the day boundary.
        if (positionStats == null) {
            positionStats = AdConfigStore.loadTypeShowCounts();
        }
        long creation = positionStats.creationTime;
        // On a day change the new creation time and empty daily maps exist only in memory until
        // recordAdLoad next saves them; totalTypeShowCounts is not touched here, so cumulative
        // counts survive the reset.
        if(!TimeCompat.isSameDay(System.currentTimeMillis(), creation)) {
            // 不是同一天了, 将本地的置为空
            positionStats.creationTime = System.currentTimeMillis();
            // New maps are assigned rather than the old ones cleared, so a map reference taken
            // before the rollover no longer reaches the cached object.
            positionStats.todayTypeShowCounts = new ConcurrentHashMap<>();
            positionStats.todayTypeShowCountsExcludingBingomobi = new ConcurrentHashMap<>();
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return positionStats;
    }

    /**
     * 加载当日的广告源统计
     */
    private AdConfigStore.SourceShowCounts loadSourceStats() {
        // Same lazy read and day rollover as loadPositionStats; the whole map resets, including
        // the grand-total entry that recordAdLoad keeps in it.
        if (sourceStats == null) {
            sourceStats = AdConfigStore.loadSourceShowCounts();
        }
        long creation = sourceStats.creationTime;
        if(!TimeCompat.isSameDay(System.currentTimeMillis(), creation)) {
            // 不是同一天了, 将本地的置为空
            sourceStats.creationTime = System.currentTimeMillis();
            sourceStats.sourceShowCountMap = new ConcurrentHashMap<>();
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return sourceStats;
    }

    /**
     * Unlike the other two loaders, this one returns the map itself and also replaces a null map,
     * which backs the NonNull promise; incrementCount saves the countStats field this method
     * leaves filled.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> loadCountStats() {
        if (countStats == null) {
            countStats = AdConfigStore.loadPositionShowCounts();
        }
        long creation = countStats.creationTime;
        if(!TimeCompat.isSameDay(System.currentTimeMillis(), creation)) {
            // 不是同一天了, 将本地的置为空
            countStats.creationTime = System.currentTimeMillis();
            countStats.adPositionShowCounts = new ConcurrentHashMap<>();
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (countStats.adPositionShowCounts == null) {
            countStats.adPositionShowCounts = new ConcurrentHashMap<>();
        }
        return countStats.adPositionShowCounts;
    }

    /**
     * Holder idiom: the JVM initialises InstanceHolder on the first call, giving one lazily
     * created instance without explicit locking.
     */
    public static AdLoadStats getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取某个广告位当日加载次数
     */
    public int getPositionLoadCount(int adPositionType) {
        // Today's count for the type across all sources; 0 if the type has no entry yet today.
        ConcurrentHashMap<Integer, Integer> todayTypeShowCounts = loadPositionStats().todayTypeShowCounts;
        if (!todayTypeShowCounts.isEmpty() && todayTypeShowCounts.containsKey(adPositionType)) {
            Integer o = todayTypeShowCounts.get(adPositionType);
            if (o != null) {
                return o;
            }
        }
        return 0;
    }

    /**
     * 增加一次广告展示次数
     */
    public void incrementCount(String adPositionId) {
        // ConcurrentHashMap rejects null keys in containsKey and put, so a null id has to stop
        // here.
        if (adPositionId == null) return; // adPositionId 为空直接返回

        // Starting at 1 means a first show of the day stores 1, and an existing 4 becomes 5.
        int count = 1;
        ConcurrentHashMap<String, Integer> stats = loadCountStats();
        if (!stats.isEmpty() && stats.containsKey(adPositionId)) {
            Integer o = stats.get(adPositionId);
            if (o != null) {
                count = o + 1;
            }
        }
        stats.put(adPositionId, count);
        LogUtils.logi(StringDecoder.decode(""), adPositionId + StringDecoder.decode("") + count);
        // Saves the wrapper, so a creation time refreshed by loadCountStats is persisted together
        // with the map.
        AdConfigStore.savePositionShowCountsAsync(countStats);
    }

    /**
     * 获取当前广告展示次数
     *
     * @param adPositionId
     * @return
     */
    public int getCount(String adPositionId) {
        ConcurrentHashMap<String, Integer> stats = loadCountStats();
        if (!stats.isEmpty() && stats.containsKey(adPositionId)) {
            Integer o = stats.get(adPositionId);
            if (o != null) {
                return o;
            }
        }
        return 0;
    }

    /**
     * 获取自然日内广告源当天加载次数
     *
     * @param adSourceType
     * @return
     */
    public int getSourceCount(String adSourceType) {
        // Per-source count for the current day; the map is reset by loadSourceStats at each day
        // change.
        ConcurrentHashMap<String, Integer> sourceShowCountMap = loadSourceStats().sourceShowCountMap;
        if (!sourceShowCountMap.isEmpty() && sourceShowCountMap.containsKey(adSourceType)) {
            Integer o = sourceShowCountMap.get(adSourceType);
            if (o != null) {
                return o;
            }
        }
        return 0;
    }

    /**
     * 记录广告加载
     */
    public void recordAdLoad(AdLoader adLoader) {
        int adPositionType = adLoader.getPositionType();
        // Each counter below follows the same steps: start at 1, add one to any existing value,
        // put it back.
        AdConfigStore.TypeShowCounts typeShowCounts = loadPositionStats();
        ConcurrentHashMap<Integer, Integer> todayTypeShowCounts = typeShowCounts.todayTypeShowCounts;
        ConcurrentHashMap<Integer, Integer> todayTypeShowCountsExcludingBingomobi = typeShowCounts.todayTypeShowCountsExcludingBingomobi;
        int curLoadCount = 1;
        /* 更新当前广告位当日加载次数 */
        if (!todayTypeShowCounts.isEmpty() && todayTypeShowCounts.containsKey(adPositionType)) {
            Integer o = todayTypeShowCounts.get(adPositionType);
            if (o != null) {
                curLoadCount = o + 1;
            }
        }
        todayTypeShowCounts.put(adPositionType, curLoadCount);
        /* 指定广告源不计入 */
        if(adLoader.getSource() == null || !StringDecoder.decode("").equals(adLoader.getSource().getSourceType())) {
            int curFilteredLoadCount = 1;
            if (!todayTypeShowCountsExcludingBingomobi.isEmpty() && todayTypeShowCountsExcludingBingomobi.containsKey(adPositionType)) {
                Integer obj = todayTypeShowCountsExcludingBingomobi.get(adPositionType);
                if (obj != null) {
                    curFilteredLoadCount = obj + 1;
                }
            }
            todayTypeShowCountsExcludingBingomobi.put(adPositionType, curFilteredLoadCount);
        }

        /* 记录广告位总加载次数 */
        int totalClickCount = 1;
        // loadPositionStats never resets this map, so this count keeps growing across days.
        ConcurrentHashMap<Integer, Integer> totalTypeShowCounts = typeShowCounts.totalTypeShowCounts;
        if (!totalTypeShowCounts.isEmpty() && totalTypeShowCounts.containsKey(adPositionType)) {
            Integer o = totalTypeShowCounts.get(adPositionType);
            if (o != null) {
                totalClickCount = o + 1;
            }
        }
        totalTypeShowCounts.put(adPositionType, totalClickCount);

        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + curLoadCount);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + totalClickCount);

        // 将加载次数进行本地存储
        AdConfigStore.saveTypeShowCountsAsync(typeShowCounts);

        /* 广告源相关统计 */
        AdSource source = adLoader.getSource();
        // Position counters are already updated and saved here, so a loader without a source still
        // has its load recorded; only the source stats are skipped.
        if (source == null) {
            return;
        }
        String sourceType = source.getSourceType();
        AdConfigStore.SourceShowCounts sourceShowCounts = loadSourceStats();
        ConcurrentHashMap<String, Integer> sourceShowCountMap = sourceShowCounts.sourceShowCountMap;
        // Both start at 1, so on an empty map, such as the first load of a day, the grand total
        // and this source's count are each stored as 1.
        int curSourceCount = 1;
        int totalSourceCount = 1;
        if (!sourceShowCountMap.isEmpty()) {
            if (sourceShowCountMap.containsKey(sourceType)) {
                Integer obj = sourceShowCountMap.get(sourceType);
                if (obj != null) {
                    curSourceCount = obj + 1;
                }
            }

            // The grand total sits in the same map under a fixed key; getTotalSourceCount reads it
            // back through getSourceCount.
            if (sourceShowCountMap.containsKey(StringDecoder.decode(""))) {
                Integer obj = sourceShowCountMap.get(StringDecoder.decode(""));
                if (obj != null) {
                    totalSourceCount = obj + 1;
                }
            }
        }

        // Example: stored values of 9 for the total and 3 for this source become 10 and 4.
        sourceShowCountMap.put(StringDecoder.decode(""), totalSourceCount); // 总次数
        sourceShowCountMap.put(sourceType, curSourceCount); // 该广告源次数

        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + totalSourceCount);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + sourceType + StringDecoder.decode("") + curSourceCount);

        AdConfigStore.saveSourceShowCountsAsync(sourceShowCounts);
    }

    /**
     * 获取某个广告位累计加载次数
     *
     * @param adPositionType
     * @return
     */
    public int getPositionShowCount(int adPositionType) {
        // Cumulative across days, because the day rollover leaves totalTypeShowCounts intact.
        ConcurrentHashMap<Integer, Integer> totalTypeShowCounts = loadPositionStats().totalTypeShowCounts;
        if (!totalTypeShowCounts.isEmpty() && totalTypeShowCounts.containsKey(adPositionType)) {
            Integer o = totalTypeShowCounts.get(adPositionType);
            if (o != null) {
                return o;
            }
        }
        return 0;
    }

    /**
     * 获取某个广告位当日加载次数(不含指定广告源)
     *
     * @param adPositionType
     * @return
     */
    public int getPositionClickCount(int adPositionType) {
        // Returns today's count from the filtered map, which recordAdLoad fills for every load
        // except those from the one excluded source type.
        ConcurrentHashMap<Integer, Integer> todayTypeShowCountsExcludingBingomobi = loadPositionStats().todayTypeShowCountsExcludingBingomobi;
        if (!todayTypeShowCountsExcludingBingomobi.isEmpty() && todayTypeShowCountsExcludingBingomobi.containsKey(adPositionType)) {
            Integer o = todayTypeShowCountsExcludingBingomobi.get(adPositionType);
            if (o != null) {
                return o;
            }
        }
        return 0;
    }

    /**
     * 获取总广告源加载总次数(自然日内)
     *
     * @return
     */
    public int getTotalSourceCount() {
        // Reads the grand-total entry that recordAdLoad writes alongside each per-source count.
        return getSourceCount(StringDecoder.decode(""));
    }


    /* 懒加载处理器 */
    private static class InstanceHolder {
        /**
         * Built once, when InstanceHolder is first initialised by getInstance.
         */
        private static final AdLoadStats instance = new AdLoadStats();
    }
    private AdLoadStats() {}
}
