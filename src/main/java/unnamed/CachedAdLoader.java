/*
 * Pairs an ad loader with the moment its data was cached, so callers can test whether the cache
 * has expired and sort cached loaders by preference. Wrapping stamps the current elapsed time on
 * both this object and the loader. The ordering ranks pool ads by ECPM, then by the S and L
 * values, and uses hash codes as the final tie-break.
 */
package unnamed;

import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.step_obraren.StringDecoder;

/**
 * 已缓存广告数据的广告加载器
 */
public class CachedAdLoader implements Comparable<CachedAdLoader> {

    /**
     * 广告加载器
     */
    public final AdLoader loader;

    /**
     * 缓存开始的时间
     */
    private final long cacheStartTime;

    private CachedAdLoader(AdLoader loader, long cacheStartTime) {
        this.loader = loader;
        this.cacheStartTime = cacheStartTime;
        // The same start time is handed to the loader so both sides agree on when caching began.
        loader.setCacheTime(cacheStartTime);
    }

    /**
     * 把普通的广告加载器包裹成支持缓存的广告加载器
     */
    public static CachedAdLoader wrap(AdLoader loader) {
        // Elapsed realtime keeps counting through sleep and ignores wall-clock changes, so the
        // user changing the time does not affect expiry.
        return new CachedAdLoader(loader, SystemClock.elapsedRealtime());
    }

    /**
     * 广告数据是否已过期
     */
    public boolean isExpired() {
        // The loader's expiry is given in minutes and is scaled to milliseconds: with 30, the data
        // expires once 1,800,000 ms have passed, and with 0 it is expired at once.
        return (SystemClock.elapsedRealtime() - cacheStartTime) >= loader.getCacheExpireTime() * 60L * 1000L;
    }

    @Override
    public int compareTo(CachedAdLoader other) {
        AdLoader thisLoader = this.loader;
        AdLoader otherLoader = other.loader;
        if (thisLoader == otherLoader) {
            return 0;
        }

        // 如果都是共享广告池广告, 根据 ECPM 排序
        if (thisLoader.isAdCodeSharePoolCache() && otherLoader.isAdCodeSharePoolCache()) {
            // Higher ECPM sorts first: 12.5 against 8.0 returns -1, and equal ECPM falls through
            // to the checks below.
            if (thisLoader.getEcpm() > otherLoader.getEcpm()) {
                return -1; // “小于”号代表在前
            } else if (thisLoader.getEcpm() < otherLoader.getEcpm()) {
                return 1;
            }
        }

        // 如果都是 ECPM 广告池广告（高），根据ECPM排序（降序）
        if (thisLoader.isHighEcpmPoolCache() && otherLoader.isHighEcpmPoolCache()) {
            if (thisLoader.getEcpm() > otherLoader.getEcpm()) {
                return -1; // “小于”号代表在前
            } else if (thisLoader.getEcpm() < otherLoader.getEcpm()) {
                return 1;
            }
        }

        // S值越小越优先
        if (thisLoader.getPriorityS() < otherLoader.getPriorityS()) {
            return -1;
        } else if (thisLoader.getPriorityS() > otherLoader.getPriorityS()) {
            return 1;
        }

        // L值越小越优先
        if (thisLoader.getWeightL() < otherLoader.getWeightL()) {
            return -1;
        } else if (thisLoader.getWeightL() > otherLoader.getWeightL()) {
            return 1;
        }

        // 根据加载器对象的hashCode排序，值越小越靠前
        return Integer.compare(thisLoader.hashCode(), otherLoader.hashCode());
    }

    /**
     * Lists the loader's S, L, position id, source type and ECPM, plus the target worker's
     * description, or an empty string when there is no target worker.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("") + loader.getPriorityS() +
                StringDecoder.decode("") + loader.getWeightL() +
                StringDecoder.decode("") + loader.getPositionId() +
                StringDecoder.decode("") + loader.getSource().getSourceType() +
                StringDecoder.decode("") + loader.getEcpm() +
                '}' + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().describe()) +
                StringDecoder.decode("");
    }
}
