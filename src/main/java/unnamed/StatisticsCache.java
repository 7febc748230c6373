/*
 * Process-wide in-memory map from scene ad request id to its statistics bean, created lazily with
 * double-checked locking on the class.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;

public class StatisticsCache {
    private static volatile StatisticsCache instance;
    /**
     * A later put with the same request id replaces the earlier bean, and nothing in this class
     * removes entries.
     */
    private LinkedTreeMap<String, StatisticsAdBean> adBeans = new LinkedTreeMap<>();

    public static StatisticsCache getInstance() {
        if (instance == null) {
            synchronized (StatisticsCache.class) {
                if (instance == null) {
                    instance = new StatisticsCache();
                }
            }
        }

        return instance;
    }

    public void putBean(String sceneAdRequestId, StatisticsAdBean statisticsAdBean) {
        adBeans.put(sceneAdRequestId, statisticsAdBean);
    }

    public StatisticsAdBean getBean(String sceneAdRequestId) {
        // A null or empty id returns null without looking in the map.
        if (TextUtils.isEmpty(sceneAdRequestId)) {
            return null;
        }

        return adBeans.get(sceneAdRequestId);
    }

}
