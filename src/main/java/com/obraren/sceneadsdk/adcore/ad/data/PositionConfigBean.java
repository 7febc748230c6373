/*
 * One ad position: identity and naming fields, strategy, crowd and module ids, display limits and
 * two slot lists, the waterfall adConfig and the bidding bidConfigs. isEmpty and
 * getRecordShowCountKey carry fastjson's @JSONField(serialize = false), so these computed values
 * are not written out as JSON fields. PositionConfigItem repeats most position-level fields for
 * each slot and adds platform, slot id, ordering and show-limit data. Every value is stored as
 * given, with no validation in either class.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 广告位配置: 瀑布流代码位与竞价代码位, 由配置接口下发
 */
public class PositionConfigBean {

    /** 虚拟广告位id */
    private String vAdPosId;
    /** 虚拟广告位名称 */
    private String vadPosName;
    /** cp广告位id */
    private String cpAdPosId;
    /** 广告位名称 */
    private String adPosName;
    /** 广告位类型 */
    private int adPositionType;
    /** 广告位类型名称 */
    private String adPositionTypeName;
    /** 广告策略id */
    private String stgId;
    /** 广告策略名称 */
    private String stgName;
    /** 人群id */
    private String crowdId;
    /** 模块id */
    private String moduleId;
    /** 模块名称 */
    private String moduleName;
    /** 展示次数限制生效的ecpm门槛, Integer.MAX_VALUE 为不限 */
    private int ecpmLimit = Integer.MAX_VALUE;
    /** 静音配置 */
    private int muted;
    /** 代码位配置(瀑布流) */
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();
    /** 竞价代码位配置 */
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();
    /** 展示次数上限 */
    private int showLimit;
    /** 缓存为空时自动补充 */
    private boolean cacheEmptyAutoPush;
    /** 缓存非空时竞价更新 */
    private boolean cacheNotEmptyAutoBidding;
    /** 配置取自本地缓存 */
    private boolean localCacheConfig;

    /**
     * Both accessor names spell the id with a capital V (getVAdPosId, setVAdPosId) while the field
     * is vAdPosId, so keep the two accessors in step when renaming.
     */
    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    /**
     * adPositionType is a plain int code. Its name travels separately in adPositionTypeName, and
     * the two are never checked against each other here.
     */
    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    /**
     * Strategy, crowd and module ids are opaque strings kept exactly as delivered.
     */
    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Stays Integer.MAX_VALUE, 2147483647, whenever the setter never runs, for example when the
     * configuration leaves this key out.
     */
    public int getEcpmLimit() {
        return ecpmLimit;
    }

    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    /**
     * Raw int taken from the config, 0 when absent; this class gives it no meaning.
     */
    public int getMuted() {
        return muted;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes are seen by every other holder of
     * this bean. It starts as an empty list, not null.
     */
    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    /**
     * Accepts null, which replaces the empty default; isEmpty treats a null list like an empty
     * one.
     */
    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    /**
     * Same rules as setAdConfig: null is allowed and counts as empty.
     */
    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) {
        this.bidConfigs = bidConfigs;
    }

    /**
     * 0 when the config omits it. This class sets no upper bound and compares it with no count.
     */
    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    /**
     * Both cache flags default to false.
     */
    public boolean isCacheEmptyAutoPush() {
        return cacheEmptyAutoPush;
    }

    public void setCacheEmptyAutoPush(boolean cacheEmptyAutoPush) {
        this.cacheEmptyAutoPush = cacheEmptyAutoPush;
    }

    public boolean isCacheNotEmptyAutoBidding() {
        return cacheNotEmptyAutoBidding;
    }

    public void setCacheNotEmptyAutoBidding(boolean cacheNotEmptyAutoBidding) {
        this.cacheNotEmptyAutoBidding = cacheNotEmptyAutoBidding;
    }

    public void setLocalCacheConfig(boolean localCacheConfig) {
        this.localCacheConfig = localCacheConfig;
    }

    /**
     * 没有任何代码位
     */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        // Worked cases: an empty adConfig with null bidConfigs gives true. One waterfall item with
        // an empty bid list gives false, and so does an empty waterfall with one bid slot.
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    /**
     * 代码位配置
     */
    public static class PositionConfigItem {

        /** 广告位id */
        private String adPositionID;
        /** 产品广告位id */
        private String adProductID;
        /** 虚拟广告位id */
        private String vAdPosId;
        /** 虚拟广告位名称 */
        private String vadPosName;
        /** cp广告位id */
        private String cpAdPosId;
        /** 广告位名称 */
        private String adPosName;
        /** 广告位类型 */
        private int adPositionType;
        /** 广告位类型名称 */
        private String adPositionTypeName;
        /** 广告策略id */
        private String stgId;
        /** 广告策略名称 */
        private String stgName;
        /** 人群id */
        private String crowdId;
        /** 模块id */
        private String moduleId;
        /** 模块名称 */
        private String moduleName;
        /** 展示次数限制生效的ecpm门槛, Integer.MAX_VALUE 为不限 */
        private int ecpmLimit = Integer.MAX_VALUE;
        /** 静音配置 */
        private int muted;
        /** 广告源 */
        private String adPlatform;
        /** 广告源代码位id */
        private String adId;
        /** 广告类型 */
        private int adType;
        /** 广告样式 */
        private int adStyle;
        /** 属性, 5 为高价池/S2S 竞价 */
        private int property;
        /** 三方ecpm */
        private Double thirdEcpm;
        /** 优先级S, 越小越先 */
        private int priorityS;
        /** 权重L, 越小越先 */
        private int weightL;
        /** 展示次数上限 */
        private int maxShowCount;
        /** 开屏结束后缩成小图标(点睛) */
        private boolean useIcon;

        /**
         * Item accessors hold values as given, with no trimming, defaults or checks. A slot's
         * fields are separate from the same-named fields of the enclosing bean.
         */
        public String getAdPositionID() {
            return adPositionID;
        }

        public void setAdPositionID(String adPositionID) {
            this.adPositionID = adPositionID;
        }

        public void setAdProductID(String adProductID) {
            this.adProductID = adProductID;
        }

        public String getVAdPosId() {
            return vAdPosId;
        }

        public void setVAdPosId(String vAdPosId) {
            this.vAdPosId = vAdPosId;
        }

        public String getVadPosName() {
            return vadPosName;
        }

        public void setVadPosName(String vadPosName) {
            this.vadPosName = vadPosName;
        }

        public void setCpAdPosId(String cpAdPosId) {
            this.cpAdPosId = cpAdPosId;
        }

        public String getAdPosName() {
            return adPosName;
        }

        public void setAdPosName(String adPosName) {
            this.adPosName = adPosName;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public String getAdPositionTypeName() {
            return adPositionTypeName;
        }

        public void setAdPositionTypeName(String adPositionTypeName) {
            this.adPositionTypeName = adPositionTypeName;
        }

        public String getStgId() {
            return stgId;
        }

        public void setStgId(String stgId) {
            this.stgId = stgId;
        }

        public String getStgName() {
            return stgName;
        }

        public void setStgName(String stgName) {
            this.stgName = stgName;
        }

        public String getCrowdId() {
            return crowdId;
        }

        public void setCrowdId(String crowdId) {
            this.crowdId = crowdId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        /**
         * The item's own threshold, also defaulting to Integer.MAX_VALUE; nothing in this class
         * copies the position-level ecpmLimit into it.
         */
        public int getEcpmLimit() {
            return ecpmLimit;
        }

        public void setEcpmLimit(int ecpmLimit) {
            this.ecpmLimit = ecpmLimit;
        }

        public int getMuted() {
            return muted;
        }

        public void setMuted(int muted) {
            this.muted = muted;
        }

        /**
         * adPlatform and adId are stored as plain strings, and adId is also the source of
         * getRecordShowCountKey.
         */
        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        /**
         * adType and adStyle are raw int codes, with 0 as the unset value.
         */
        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public void setAdStyle(int adStyle) {
            this.adStyle = adStyle;
        }

        /**
         * Stored as delivered; this class does not test for 5 or any other value.
         */
        public int getProperty() {
            return property;
        }

        public void setProperty(int property) {
            this.property = property;
        }

        /**
         * A boxed Double, so it is null when absent. Unboxing it into a double without a null
         * check throws NullPointerException.
         */
        public Double getThirdEcpm() {
            return thirdEcpm;
        }

        public void setThirdEcpm(Double thirdEcpm) {
            this.thirdEcpm = thirdEcpm;
        }

        /**
         * The class does no ordering itself; callers that rank slots read priorityS and weightL
         * and compare them.
         */
        public int getPriorityS() {
            return priorityS;
        }

        public void setPriorityS(int priorityS) {
            this.priorityS = priorityS;
        }

        public int getWeightL() {
            return weightL;
        }

        public void setWeightL(int weightL) {
            this.weightL = weightL;
        }

        /**
         * Defaults to 0, which getRecordShowCountKey treats as no limit.
         */
        public int getMaxShowCount() {
            return maxShowCount;
        }

        /**
         * Any value of 0 or below turns off the show-count key, and any positive value turns it
         * on.
         */
        public void setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
        }

        /**
         * false unless the config sets it.
         */
        public boolean isUseIcon() {
            return useIcon;
        }

        public void setUseIcon(boolean useIcon) {
            this.useIcon = useIcon;
        }

        /**
         * 记录展示次数的键, 没有展示次数上限时为 null
         */
        @JSONField(serialize = false)
        public String getRecordShowCountKey() {
            // Trace: maxShowCount 3 with adId "abc" returns "abc". A maxShowCount of 0 or -2, or a
            // null adId, returns null, so no key exists. Two items with the same adId produce the
            // same key.
            if (maxShowCount <= 0 || adId == null) {
                return null;
            }
            return adId;
        }
    }
}
