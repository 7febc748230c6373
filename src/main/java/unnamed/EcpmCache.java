/*
 * Caches eCPM values from the ad config service and adds each shown ad's eCPM to a daily running
 * total that is saved in MMKV. load() takes the loader's own eCPM. If that is zero, it looks up a
 * value by platform and code id, then by ad-type default; on a miss it fetches the tables and
 * answers with the found value or zero. accumulateEcpm adds the value under a write lock, zeroes
 * the totals when the saved date is not today, derives a new figure from the sum, and saves
 * everything as JSON. requestData rebuilds both tables and falls back to the last saved response
 * on failure; refresh() only starts a request while the requesting flag is clear.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.controller.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.data.EcpmResponse;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.TimeCompat;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EcpmCache implements AdLoaderContract {

    private final static String TAG = StringDecoder.decode("");

    private final static String accumulativeKey = StringDecoder.decode("");
    /**
     * Store key for the date that isCachedToday compares with today; in this class it is written
     * only when isCachedToday finds it empty.
     */
    private final static String lastUpdateKey = StringDecoder.decode("");
    /**
     * Key under which each successful EcpmResponse is saved as JSON, read back when a later fetch
     * fails.
     */
    private final static String dataKey = StringDecoder.decode("");
    /**
     * Key for the CacheData JSON that holds the show count, eCPM sum, derived figure and the date
     * they belong to.
     */
    private static final String cacheKey = StringDecoder.decode("");


    /**
     * Sum of the eCPMs accumulated since the day in lastUpdateDate; it is never null once the
     * constructor has run.
     */
    private BigDecimal totalEcpm;
    /**
     * totalEcpm * 100 / 1000, rounded up to 3 decimals, as of the last accumulation.
     */
    private BigDecimal arpu;
    /**
     * Date of the last accumulation, formatted by dateFormat; it is compared as a string with
     * today's formatted date.
     */
    private String lastUpdateDate;
    /**
     * Rebuilt from adIdEcpmList and keyed by adPlatform, then codeId; the first entry in sorted
     * order wins for each key.
     */
    private final Map<String /* source_Type */, Map<String /* positionId */, String /* eCPM */>> ecpmByPosition = new HashMap<>();
    /**
     * Fallback eCPM per ad type from seriesEcpmList, used only when no platform and code id entry
     * matches.
     */
    private final Map<Integer /* position type */, String /* eCPM */> defaultEcpmByType = new HashMap<>();

    /**
     * Only accumulateEcpm takes this lock, and only its write side; findEcpm and requestData read
     * and rebuild the maps without it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Stays -1 until the first successful fetch, then becomes 0 or the fetch time; findEcpm only
     * checks for staleness once it is not -1.
     */
    private long lastResetMillis = -1;
    /**
     * Set by refresh() before it starts a fetch; every completion path of requestData clears it.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    /**
     * Ads counted today; reset together with both sums when the day changes.
     */
    private int showCount = 0;
    private final MMKV store;
    /**
     * Always 12 to 21. For example, a hash of -37 gives -37 % 10 = -7, abs 7, plus 12 = 19, so in
     * hour 12 a stale table is refreshed from minute 19 on.
     */
    private final int resetMinute;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance() call.
     */
    private static class SingletonHolder {
        private final static EcpmCache INSTANCE = new EcpmCache();
    }

    /**
     * Restores the saved totals; with nothing saved the count starts at 0 and both sums at zero.
     */
    private EcpmCache() {
        this.store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        String content = store.getString(cacheKey, null);

        if (!TextUtils.isEmpty(content)) {
            CacheData cacheData = JSON.parseObject(content, CacheData.class);
            if (cacheData != null) {
                this.showCount = cacheData.currentAdShowCount;
                this.totalEcpm = new BigDecimal(cacheData.accumulativeEcpm);
                this.arpu = new BigDecimal(cacheData.accumulativeArpu);
                this.lastUpdateDate = cacheData.cacheDayArpu;
            }
        }
        // Covers both "nothing saved" and a parse that returned null.
        if (this.totalEcpm == null) {
            this.totalEcpm = new BigDecimal(0);
        }
        if (this.arpu == null) {
            this.arpu = new BigDecimal(0);
        }

        // Spread the daily refresh minute per device
        resetMinute = Math.abs(Machine.getAndroidId(SceneAdSdk.getApplication()).hashCode() % 10) + 12;

    }

    public static EcpmCache getInstance() {
        return EcpmCache.SingletonHolder.INSTANCE;
    }


    /**
     * Resolves the eCPM, possibly only after a fetch, and only then passes it to accumulateEcpm,
     * so the totals update once the value is known.
     */
    private void fetchEcpm(int positionType, String sourceType, String positionId, double adEcpm, LoadCallback callback) {
        getEcpm(positionType, sourceType, positionId, adEcpm, value -> accumulateEcpm(positionId, callback, value));
    }


    /**
     * Adds one shown ad's eCPM to today's totals, recomputes the derived figure, and persists the
     * result; callback may be null.
     */
    private void accumulateEcpm(String positionId, LoadCallback callback, BigDecimal value) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(TAG, StringDecoder.decode("") + positionId);
            LogUtils.logd(TAG, StringDecoder.decode("") + value);
            // An empty or earlier lastUpdateDate starts a new day. On first use lastUpdateDate is
            // null, so the totals reset before the first add.
            if (!isSameDay(lastUpdateDate)) {
                this.showCount = 0;
                this.totalEcpm = new BigDecimal(0);
                this.arpu = new BigDecimal(0);
            }
            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + this.totalEcpm.toString());
            LogUtils.logd(TAG, StringDecoder.decode("") + this.arpu.toString());

            this.showCount++;
            this.totalEcpm = this.totalEcpm.add(value);
            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + this.totalEcpm.toString());

            // Example: a total of 25.5 gives 2550 / 1000 = 2.550; a total of 1.2345 gives 123.45 /
            // 1000 = 0.12345, rounded UP to 0.124.
            BigDecimal newArpu = this.totalEcpm.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            LogUtils.logd(TAG, StringDecoder.decode("") + newArpu.toString());
            // When the stored date marker is today, or has just been created, a changed figure is
            // passed to callback.onFailed with the new value; otherwise it is only logged.
            if (isCachedToday()) {
                LogUtils.logd(TAG, StringDecoder.decode(""));
                if (newArpu.compareTo(this.arpu) != 0) {
                    LogUtils.logd(TAG, StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onFailed(newArpu.toString());
                    }
                }
            } else {
                LogUtils.logd(TAG, StringDecoder.decode(""));
            }
            LogUtils.logd(TAG, StringDecoder.decode(""));
            // Stored after the comparison above, so that comparison always sees the previous
            // figure.
            this.arpu = newArpu;
            this.lastUpdateDate = dateFormat.format(System.currentTimeMillis());
            String data = CacheData.toJson(showCount, totalEcpm.toString(), arpu.toString(), lastUpdateDate);
            // Saved on every accumulation, so the totals survive a process restart and the
            // constructor can restore them.
            store.putString(cacheKey, data);
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * A nonzero adEcpm is used as is. Zero triggers a lookup; on a miss the tables are fetched and
     * the lookup repeated, answering zero if it still misses or the fetch fails. The callback may
     * run before this returns or later from the fetch listener.
     */
    public void getEcpm(int positionType, String sourceType, String positionId, double adEcpm, DecimalCallback callback) {
        if (adEcpm == 0d) {
            // autoRequest is false, so empty tables do not start refresh() here; the miss is
            // handled by the direct request below.
            BigDecimal ecpm = findEcpm(positionType, sourceType, positionId, false);
            if (ecpm != null) {
                callback.onResult(ecpm);
            } else {
                requestData(new ICommonRequestListener<Integer>() {
                    @Override
                    public void onSuccess(Integer code) {
                        BigDecimal bigDecimal = findEcpm(positionType, sourceType, positionId, false);
                        if (bigDecimal != null) {
                            callback.onResult(bigDecimal);
                        } else {
                            callback.onResult(BigDecimal.valueOf(0));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onResult(BigDecimal.valueOf(0));
                    }
                });
            }
        } else {
            callback.onResult(BigDecimal.valueOf(adEcpm));
        }
    }

    /**
     * Answers only from what is cached; with both tables empty it starts refresh() and returns
     * null, and it also returns null on a miss.
     */
    public BigDecimal getCachedEcpm(int positionType, String sourceType, String positionId) {
        return findEcpm(positionType, sourceType, positionId, true);
    }

    /**
     * With autoRequest and both tables empty, it refreshes and returns null. Otherwise it may
     * start a refresh for a stale table, then looks up with whatever the tables hold now.
     */
    private BigDecimal findEcpm(int positionType, String sourceType, String positionId, boolean autoRequest) {
        if (autoRequest && ecpmByPosition.isEmpty() && defaultEcpmByType.isEmpty()) {
            refresh();
            return null;
        } else {
            BigDecimal decimal = null;
            // Stale means a fetch has happened and lastResetMillis falls on an earlier day. It is
            // refreshed from 13:00 on, or within hour 12 from resetMinute on; before noon the old
            // table stays.
            if (lastResetMillis != -1
                    && !TimeCompat.isSameDay(lastResetMillis, System.currentTimeMillis())) {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (hour >= 12) {
                    if (hour > 12) {
                        refresh();
                    } else if (Calendar.getInstance().get(Calendar.MINUTE) >= resetMinute) {
                        refresh();
                    }
                }
            }
            // A platform and code id match takes priority over the ad-type default below.
            if (!ecpmByPosition.isEmpty()) {
                if (ecpmByPosition.containsKey(sourceType)) {
                    Map<String, String> map = ecpmByPosition.get(sourceType);

                    if (map != null) {
                        String value = map.get(positionId);
                        if (value != null) {
                            decimal = new BigDecimal(value);
                        }
                    }
                }

            }
            if (!defaultEcpmByType.isEmpty()) {
                if (decimal == null && defaultEcpmByType.containsKey(positionType)) {
                    String value = defaultEcpmByType.get(positionType);
                    if (value != null) {
                        decimal = new BigDecimal(value);
                    }
                }
            }
            return decimal;
        }
    }

    public interface DecimalCallback {
        void onResult(BigDecimal value);
    }


    /**
     * True when the stored marker equals today's date. A missing marker is set to today and counts
     * as today.
     */
    private boolean isCachedToday() {
        String cachedDate = store.getString(lastUpdateKey, null);
        if (TextUtils.isEmpty(cachedDate)) {
            //需要设置一下
            store.putString(lastUpdateKey, dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        return cachedDate.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * An empty value counts as another day, so a fresh cache always resets the totals first.
     */
    private boolean isSameDay(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return false;
        }

        return timestamp.equals(dateFormat.format(System.currentTimeMillis()));
    }


    @Override
    public void setLoadCallback(final LoadCallback callback) {
        // do nothing
    }

    @Override
    public int getLoadCount() {
        return 10;
    }

    @Override
    public void load(AdLoader loader, LoadCallback callback) {
        // A null loader is ignored, and the callback is never called.
        if (loader == null) {
            return;
        }
        fetchEcpm(loader.getPositionType(), loader.getSource().getSourceType(), loader.getPositionId(), loader.getEcpm(), callback);
    }


    /**
     * compareAndSet lets only one refresh-started fetch be in flight; requests made directly by
     * getEcpm bypass this flag.
     */
    public void refresh() {
        if (requesting.compareAndSet(false, true)) {
            requestData(null);
        }
    }


    /**
     * listener is null when called from refresh(); otherwise it gets onSuccess(200) after the
     * tables are rebuilt, or onFail for a null response.
     */
    private void requestData(ICommonRequestListener<Integer> listener) {
        AdConfigManager.getInstance(SceneAdSdk.getApplication()).fetchAdInfo(new ICommonRequestListener<EcpmResponse>() {

            @Override
            public void onSuccess(EcpmResponse ecpmResponse) {
                handleEcpmResponse(ecpmResponse);

                store.putString(dataKey, JSON.toJSONString(ecpmResponse));

                // A finished fetch sets this to 0 first, which enables findEcpm's stale check even
                // when the time is not recorded below.
                lastResetMillis = 0;


                // Both the hour and the minute must reach 12: 12:30 records the time, but 13:05
                // leaves 0.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12
                        && Calendar.getInstance().get(Calendar.MINUTE) >= 12) {
                    lastResetMillis = System.currentTimeMillis();
                }

                requesting.set(false);
            }


            // A null response leaves both tables untouched and reports failure to the listener.
            private void handleEcpmResponse(EcpmResponse ecpmResponse) {
                if (ecpmResponse == null) {
                    if (listener != null) {
                        listener.onFail(StringDecoder.decode(""));
                    }
                    return;
                }

                if (ecpmResponse.adIdEcpmList != null) {
                    // The set orders entries by their natural ordering and drops those that
                    // compare equal; together with the containsKey checks, the first entry per key
                    // in that order is kept.
                    ConcurrentSkipListSet<EcpmResponse.AdIdEcpm> sorted = new ConcurrentSkipListSet<>(ecpmResponse.adIdEcpmList);
                    // Cleared only when the list is present, so a response without it keeps the
                    // previous table.
                    ecpmByPosition.clear();
                    for (EcpmResponse.AdIdEcpm adIdEcpm : sorted) {
                        if (adIdEcpm == null || adIdEcpm.adPlatform == null) {
                            continue;
                        }
                        Map<String, String> ecpmMap;
                        if (ecpmByPosition.containsKey(adIdEcpm.adPlatform)) {

                            ecpmMap = ecpmByPosition.get(adIdEcpm.adPlatform);
                            // Covers a key that is present but mapped to null.
                            if (ecpmMap == null) {
                                ecpmMap = new HashMap<>();
                                ecpmByPosition.put(adIdEcpm.adPlatform, ecpmMap);
                            }
                            if (!ecpmMap.containsKey(adIdEcpm.codeId)) {
                                ecpmMap.put(adIdEcpm.codeId, adIdEcpm.ecpm);
                            }
                        } else {
                            ecpmMap = new HashMap<>();
                            ecpmByPosition.put(adIdEcpm.adPlatform, ecpmMap);
                            ecpmMap.put(adIdEcpm.codeId, adIdEcpm.ecpm);
                        }
                    }
                }

                if (ecpmResponse.seriesEcpmList != null) {
                    // Same ordering rule as above: the first entry for each adType wins.
                    ConcurrentSkipListSet<EcpmResponse.SeriesEcpm> seriesEcpmSorted = new ConcurrentSkipListSet<>(ecpmResponse.seriesEcpmList);
                    defaultEcpmByType.clear();
                    for (EcpmResponse.SeriesEcpm seriesEcpm : seriesEcpmSorted) {
                        if (!defaultEcpmByType.containsKey(seriesEcpm.adType)) {
                            defaultEcpmByType.put(seriesEcpm.adType, seriesEcpm.ecpm);
                        }
                    }
                }

                if (listener != null) {
                    listener.onSuccess(200);
                }
            }

            @Override
            public void onFail(String error) {
                // Falls back to the last saved successful response; with none, or an unparseable
                // one, the listener gets onFail and the tables keep their contents.
                String json = store.getString(dataKey, null);
                if (TextUtils.isEmpty(json)) {
                    handleEcpmResponse(null);
                    requesting.set(false);
                } else {
                    EcpmResponse ecpmResponse = JSON.parseObject(json, EcpmResponse.class);
                    if (ecpmResponse != null) {
                        handleEcpmResponse(ecpmResponse);
                        requesting.set(false);
                    } else {
                        handleEcpmResponse(null);
                        requesting.set(false);
                    }
                }


            }
        });
    }

    private static class CacheData {
        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        public static String toJson(int showCount, String ecpm, String arpu, String cacheDayArpu) {
            CacheData data = new CacheData();
            data.currentAdShowCount = showCount;
            data.accumulativeEcpm = ecpm;
            data.accumulativeArpu = arpu;
            data.cacheDayArpu = cacheDayArpu;
            return JSON.toJSONString(data);
        }
    }
}
