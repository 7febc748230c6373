/*
 * Plain data holder for the global ad config. Top-level values and per-type strategies sit in
 * public fields, and the daily limits sit in private fields behind accessors. It has no logic and
 * no defaults of its own: unset ints and booleans read as 0 and false, and unset objects as null.
 * AdConfigManager and AdSwitch therefore supply the fallbacks, such as mode 0 for a missing config
 * or BigDecimal.ZERO for absent bid decimals.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 广告全局配置: 各类广告位的缓存与超时策略, 平台与广告位的每日上限, 竞价参数
 */
public class GlobalConfigBean {

    /** 各类广告位的策略 */
    public List<PositionStrategy> configs;
    /** 每日上限 */
    public GlobalAdConfig globalAdConfig;
    /** 竞价模式 */
    public int biddingMode;
    /** 测试广告 */
    public boolean testAd;
    /** 竞胜价加价(元) */
    public BigDecimal adBidWinDecimal;
    /** 竞败价分档(元) */
    public BigDecimal adBidUsedDecimal;
    /** 广告池平均 ecpm, 没有时为 null */
    public Double averageEcpm;
    /** 分层方式: 0 关闭, 1/2/3 分层方式一/二/三, 4 备用标签 */
    public int stratifyMode;
    /** 竞价比较方式: 1 默认, 2 固定阈值, 3 与广告池比较, 4 远程阈值 */
    public int compareMode;
    /** 固定 ecpm 阈值 */
    public Double fixedEcpmThreshold;
    /** 远程下发的 ecpm 阈值 */
    public Double remoteEcpmThreshold;

    /**
     * 一类广告位的策略
     */
    public static class PositionStrategy {
        /** 广告位类型 */
        public int adPositionType;
        /** 缓存有效期(分钟) */
        public int cacheExpireTime;
        /** 加载超时(毫秒) */
        public int loadTimeout;
    }

    /**
     * 每日上限
     */
    public static class GlobalAdConfig {

        private PlatformLimits platformLimits;
        /**
         * Kept apart from positionLimits, so a non-null limit map can exist while the flag is
         * false.
         */
        private boolean positionLimitEnabled;
        /** 广告位类型 -> 当日加载上限 */
        private Map<Integer, Integer> positionLimits;

        public PlatformLimits getPlatformLimits() {
            return platformLimits;
        }

        public void setPlatformLimits(PlatformLimits platformLimits) {
            this.platformLimits = platformLimits;
        }

        public boolean isPositionLimitEnabled() {
            return positionLimitEnabled;
        }

        public void setPositionLimitEnabled(boolean positionLimitEnabled) {
            this.positionLimitEnabled = positionLimitEnabled;
        }

        public Map<Integer, Integer> getPositionLimits() {
            return positionLimits;
        }

        public void setPositionLimits(Map<Integer, Integer> positionLimits) {
            this.positionLimits = positionLimits;
        }

        /**
         * 广告源的当日加载上限, 0 及以下为不限
         */
        public static class PlatformLimits {
            /** 除指定平台外的总上限 */
            public int dailyLimit;
            /**
             * Four plain ints with no mapping to particular platforms in this class; an unset one
             * reads as 0.
             */
            public int primaryLimit;
            public int secondaryLimit;
            public int tertiaryLimit;
            public int quaternaryLimit;
        }
    }
}
