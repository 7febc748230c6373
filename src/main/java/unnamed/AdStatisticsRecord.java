/*
 * Wraps a StatisticsAdBean together with the package name it advertises and the moment it was
 * wrapped. The create factory is the only way to build a record, and it rejects beans that have no
 * package name to key on.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;

/**
 * 广告统计的实体类
 *
 */
public class AdStatisticsRecord {
    private final long createTime;
    private final String packageName;
    public final StatisticsAdBean bean;

    /**
     * The package name is read from the bean once, here, and getPackageName returns that captured
     * value.
     */
    private AdStatisticsRecord(StatisticsAdBean bean, long createTime) {
        this.createTime = createTime;
        this.packageName = bean.getAdAppPackageName();
        this.bean = bean;
    }

    /**
     * Returns null for a null bean or one whose package name is null or empty; otherwise stamps
     * the record with System.currentTimeMillis.
     */
    public static AdStatisticsRecord create(StatisticsAdBean statisticsAdBean) {
        if (statisticsAdBean == null) {
            return null;
        }

        if (TextUtils.isEmpty(statisticsAdBean.getAdAppPackageName())) {
            return null;
        }
        return new AdStatisticsRecord(statisticsAdBean, System.currentTimeMillis());
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPackageName() {
        return packageName;
    }
}
