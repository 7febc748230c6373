/*
 * Accumulates the eCPM of each ad show into a running total and a derived ARPU, and persists
 * count, total and ARPU as a JSON snapshot in an MMKV store so they survive restarts. load()
 * passes an AdLoader's position type, source type, position id and eCPM to trackAdShow.
 * trackAdShow drops the show when the user's attribution time is more than a day old. Otherwise it
 * asks EcpmCache for the resolved eCPM and hands it to recordRevenue. recordRevenue updates the
 * totals under a write lock, calls callback.onFailed with the new ARPU when it changed within the
 * first day, and writes the snapshot.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueAccumulator implements AdLoaderContract{
    @Override
    public void setLoadCallback(LoadCallback callback) {
        
    }

    @Override
    public void load(AdLoader source, LoadCallback callback) {
        trackAdShow(
                source.getPositionType(),
                source.getSource().getSourceType(),
                source.getPositionId(),
                source.getEcpm(),
                callback
        );
    }

    /**
     * Guards showCount, totalRevenue and lastArpu so each update, comparison and persisted
     * snapshot happens as one step, even if eCPM callbacks arrive on different threads.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
    private static final String logTag = StringDecoder.decode("");
    private static final String storeKey = StringDecoder.decode("");

    private int showCount = 0;
    private BigDecimal totalRevenue;
    private BigDecimal lastArpu;

    /**
     * Returns a fixed value, independent of how many shows have been recorded.
     */
    @Override
    public int getLoadCount() {
        return 10029;
    }

    /**
     * Restores the last snapshot if one is stored and parses to a non-null object. Otherwise
     * totalRevenue and lastArpu stay null and are reset to zero below, with showCount left at 0.
     */
    public AdRevenueAccumulator(){
        String historyJson = store.decodeString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(historyJson)) {
            RevenueSnapshot historyRevenue = JSON.parseObject(historyJson, RevenueSnapshot.class);
            if (historyRevenue != null) {
                showCount = historyRevenue.currentAdShowCount;
                totalRevenue = new BigDecimal(historyRevenue.accumulativeEcpm);
                lastArpu = new BigDecimal(historyRevenue.accumulativeArpu);
            }
        }

        if (totalRevenue == null) {
            totalRevenue = new BigDecimal(0);
        }
        if (lastArpu == null) {
            lastArpu = new BigDecimal(0);
        }
    }

    /**
     * JSON shape of the persisted state; the ARPU field is written under the key
     * "accumulativeARPU", not the Java field name.
     */
    private static class RevenueSnapshot {
        /**
         * accumulative amount of advertising displays
         */
        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;

        /**
         * accumulative advertising income
         */
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        /**
         * accumulative real-time ARPU value
         */
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        public static String serialize(int showCount, String totalEcpm, String arpuValue) {
            RevenueSnapshot snapshot = new RevenueSnapshot();
            snapshot.currentAdShowCount = showCount;
            snapshot.accumulativeEcpm = totalEcpm;
            snapshot.accumulativeArpu = arpuValue;
            return JSON.toJSONString(snapshot);
        }
    }

    /**
     * A null IUserService skips the age check, so the show is still counted; 86400 * 1000 ms is
     * one day.
     */
    private void trackAdShow(int adPositionID, String adPlatform, String adPositionKey, double rawEcpm, LoadCallback callback) {
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            long attributionTimestamp = userService.getUserAttributionTime();
            long timeDiff = System.currentTimeMillis() - attributionTimestamp;
            if (timeDiff > 86400L * 1000L) {
                LogUtils.logd(logTag, StringDecoder.decode(""));
                return;
            }
        }

        // Revenue is recorded only from inside this callback, once EcpmCache supplies the eCPM as
        // a BigDecimal.
        EcpmCache.getInstance().getEcpm(adPositionID, adPlatform, adPositionKey, rawEcpm, decryptedEcpm -> {
            recordRevenue(adPositionKey, userService, callback, decryptedEcpm);
        });

    }

    private void recordRevenue(String adPositionKey, IUserService userService, LoadCallback callback, BigDecimal decryptedEcpm) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(logTag, StringDecoder.decode("") + adPositionKey);
            LogUtils.logd(logTag, StringDecoder.decode("") + decryptedEcpm);
            LogUtils.logd(logTag, StringDecoder.decode("") + showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + totalRevenue.toString());
            LogUtils.logd(logTag, StringDecoder.decode("") + lastArpu.toString());

            showCount++;
            totalRevenue = totalRevenue.add(decryptedEcpm);

            LogUtils.logd(logTag, StringDecoder.decode("") + showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + totalRevenue.toString());

            // Multiplying by 100 and dividing by 1000 gives total / 10, rounded up to 3 decimals;
            // for example, a total of 12.3456 gives 1234.56 / 1000 = 1.23456, which rounds up to
            // 1.235.
            BigDecimal newArpu = totalRevenue
                    .multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);

            LogUtils.logd(logTag, StringDecoder.decode("") + newArpu.toString());

            if (userService != null) {
                long installTimestamp = userService.getUserAttributionTime();
                // The attribution window is checked again because the eCPM arrives through a
                // callback. Past the window the show is still accumulated and saved, but no
                // callback is made.
                if (System.currentTimeMillis() - installTimestamp <= 86400L * 1000L) {
                    // compareTo ignores scale, so a restored ARPU of "1.0" equals a computed 1.000
                    // and triggers no callback.
                    if (newArpu.compareTo(lastArpu) != 0) {
                        LogUtils.logd(logTag, StringDecoder.decode(""));
                        if (callback != null) {
                            callback.onFailed(newArpu.toString());
                        }
                    }
                } else {
                    LogUtils.logd(logTag, StringDecoder.decode(""));
                }
            }
            LogUtils.logd(logTag, StringDecoder.decode(""));
            // Updated whether or not the callback fired, so the next show is compared against the
            // latest value.
            lastArpu = newArpu;
            String snapshotJson = RevenueSnapshot.serialize(
                    showCount,
                    totalRevenue.toString(),
                    lastArpu.toString()
            );
            store.encode(storeKey, snapshotJson);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
