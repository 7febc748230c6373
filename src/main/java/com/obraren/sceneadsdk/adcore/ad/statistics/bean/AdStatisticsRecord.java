/*
 * Statistics about one loaded ad: load and creation times, ad type, a count, a source name, an
 * attached StatisticsAdBean, and valid and finished flags. Every field is plain get/set state.
 * equals and hashCode both use all eight fields, so two records that are equal by equals hash
 * alike. Because every field is mutable, changing one after the record is stored in a hash-based
 * collection changes its hash, and a lookup for that record can then fail.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

import com.obraren.step_obraren.StringDecoder;

/**
 * 广告统计实体类
 */
public class AdStatisticsRecord {
    /**
     * 加载广告时间
     */
    private long loadTime;
    /**
     * 创建广告数据时间
     */
    private long createTime;
    /**
     * 广告类型
     */
    private int type;
    /**
     * 广告展示次数
     */
    private int count;
    /**
     * 广告源
     */
    private String sourceName;
    /**
     * 广告统计信息
     */
    private StatisticsAdBean statisticsAd;
    /**
     * 是否有效
     */
    private boolean valid;
    /**
     * 是否已完成
     */
    private boolean finished;

    public StatisticsAdBean getStatisticsAd() {
        return statisticsAd;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AdStatisticsRecord)) {
            return false;
        }
        AdStatisticsRecord other = (AdStatisticsRecord)o;
        // canEqual lets a subclass that overrides it refuse equality with plain records. Checking
        // it on the other object keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getLoadTime() != other.getLoadTime()) {
            return false;
        }
        if (getCreateTime() != other.getCreateTime()) {
            return false;
        }
        if (getType() != other.getType()) {
            return false;
        }
        if (getCount() != other.getCount()) {
            return false;
        }
        if (isValid() != other.isValid()) {
            return false;
        }
        if (isFinished() != other.isFinished()) {
            return false;
        }
        String this$sourceName = getSourceName();
        String other$sourceName = other.getSourceName();
        // Null-safe comparison: two null names are equal, and a null name never equals a non-null
        // one.
        if (this$sourceName == null ? other$sourceName != null : !this$sourceName.equals(other$sourceName)) {
            return false;
        }
        StatisticsAdBean this$statisticsAd = getStatisticsAd();
        StatisticsAdBean other$statisticsAd = other.getStatisticsAd();
        // Delegates to StatisticsAdBean.equals, using the same null rule as the source name.
        if (this$statisticsAd == null ? other$statisticsAd != null : !this$statisticsAd.equals(other$statisticsAd)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        long $loadTime = getLoadTime();
        int result = 1;
        // Folds the 64-bit time into 32 bits by XORing its high half into its low half. For
        // example, 0x100000002 gives 1 ^ 0x100000002 = 0x100000003, which truncates to 3. Each
        // later step multiplies by 59 first, and int overflow simply wraps around.
        result = result * 59 + (int)($loadTime >>> 32 ^ $loadTime);
        long $createTime = getCreateTime();
        result = result * 59 + (int)($createTime >>> 32 ^ $createTime);
        result = result * 59 + getType();
        result = result * 59 + getCount();
        // Booleans add 79 for true and 97 for false, so a change to either flag changes the hash.
        result = result * 59 + (isValid() ? 79 : 97);
        result = result * 59 + (isFinished() ? 79 : 97);
        String $sourceName = getSourceName();
        // A null field adds the constant 43 instead of calling hashCode.
        result = result * 59 + ($sourceName == null ? 43 : $sourceName.hashCode());
        StatisticsAdBean $statisticsAd = getStatisticsAd();
        result = result * 59 + ($statisticsAd == null ? 43 : $statisticsAd.hashCode());
        return result;

    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getType() {
        return this.type;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Matches any AdStatisticsRecord, including subclasses, unless a subclass overrides it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AdStatisticsRecord;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLoadTime() {
        return this.loadTime;
    }

    public void setStatisticsAd(StatisticsAdBean statisticsAd) {
        this.statisticsAd = statisticsAd;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public String toString() {

        // Joins each of the eight fields with text produced by StringDecoder. A null source name
        // or statistics bean appears as "null" through normal string concatenation.
        return StringDecoder.decode("") + getLoadTime() + StringDecoder.decode("") + getCreateTime() + StringDecoder.decode("") + getType() + StringDecoder.decode("") + getCount() + StringDecoder.decode("") + getSourceName()
                + StringDecoder.decode("") + getStatisticsAd() + StringDecoder.decode("") + isValid() + StringDecoder.decode("") + isFinished() + StringDecoder.decode("");

    }
}
