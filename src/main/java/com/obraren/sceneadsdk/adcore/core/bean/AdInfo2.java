/*
 * Holds the details of one ad: URL, title, score, source and duration, plus cache data (position
 * id, source type, eCPM, priority, cache time) that is set and read through plain accessors.
 * Equality and hashing look only at score, duration, url, title and source, so two instances that
 * differ only in the cache fields count as equal and collide in hash-based sets and maps. The
 * canEqual hook lets a subclass refuse equality with a plain instance while keeping equals
 * symmetric.
 */
package com.obraren.sceneadsdk.adcore.core.bean;

import com.obraren.step_obraren.StringDecoder;

public class AdInfo2 {
    private String url;
    private String title;
    private double score;
    private String source;
    private long duration;
    /** 缓存中选中的代码位 */
    private String positionId;
    private String sourceType;
    /**
     * Left out of equals, hashCode and toString, so an instance can change eCPM while it sits in a
     * HashSet without moving buckets.
     */
    private double ecpm;
    private String priority;
    private long cacheTime;

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AdInfo2)) return false;
        final AdInfo2 other = (AdInfo2) o;
        // Asking the other object too keeps equals symmetric: a subclass that overrides canEqual
        // to reject plain AdInfo2 makes both a.equals(b) and b.equals(a) false.
        if (!other.canEqual((Object) this)) return false;
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as unequal to -0.0, which
        // matches the bit-based hash below, so equal objects always hash alike.
        if (Double.compare(this.getScore(), other.getScore()) != 0) return false;
        if (this.getDuration() != other.getDuration()) return false;
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$source = this.getSource();
        final Object other$source = other.getSource();
        if (this$source == null ? other$source != null : !this$source.equals(other$source)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $score = Double.doubleToLongBits(this.getScore());
        // Folds the 64-bit pattern into 32 bits by XOR of the high and low halves, the same
        // folding Long.hashCode uses.
        result = result * PRIME + (int) ($score ^ ($score >>> 32));
        final long $duration = this.getDuration();
        result = result * PRIME + (int) ($duration ^ ($duration >>> 32));
        final Object $url = this.getUrl();
        // A null field adds the fixed 43 instead of calling hashCode, so null URLs hash alike and
        // never throw.
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $source = this.getSource();
        result = result * PRIME + ($source == null ? 43 : $source.hashCode());
        return result;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public double getScore() {
        return score;
    }

    /**
     * Subclasses that add fields to equality should override this to return instanceof of their
     * own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AdInfo2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        // Prints only the five fields that take part in equality; the cache fields never appear.
        return StringDecoder.decrypt("") + getUrl() +
                StringDecoder.decrypt("") + getTitle() +
                StringDecoder.decrypt("") + getScore() +
                StringDecoder.decrypt("") + getSource() +
                StringDecoder.decrypt("") + getDuration() +
                StringDecoder.decrypt("");
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
