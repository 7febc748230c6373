/*
 * Configuration for high-price ad pools, split into a success pool list and a fallback pool list.
 * Both public lists start null. Each entry is a full PositionConfigBean plus a pool id and name.
 * The success and error subclasses add no fields; they only tell apart the element type of the two
 * lists.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * 高价优选广告池配置: 成功池与兜底池
 */
public class HighEcpmPositionConfigBean {

    /** 成功池配置 */
    public List<SuccessPositionConfigItem> successPositionConfigs;
    /** 兜底池配置 */
    public List<ErrorPositionConfigItem> errorPositionConfigs;

    /**
     * 一个高价广告池, 即一个广告位配置
     */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        /** 广告池id */
        private String adPoolId;
        /** 广告池名称 */
        private String adPoolName;

        public String getAdPoolId() {
            return adPoolId;
        }

        public void setAdPoolId(String adPoolId) {
            this.adPoolId = adPoolId;
        }

        public String getAdPoolName() {
            return adPoolName;
        }

        public void setAdPoolName(String adPoolName) {
            this.adPoolName = adPoolName;
        }
    }

    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
    }
}
