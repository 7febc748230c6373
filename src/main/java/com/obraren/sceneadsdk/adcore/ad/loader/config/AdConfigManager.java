/*
 * Keeps one process-wide GlobalConfigBean for the loader. initialize fills it from AdConfigStore
 * when it is empty. reload asks the controller-package config manager to fetch it, and on a
 * non-null result swaps it in and writes it back to the store. prepare runs the two in that order,
 * so the stored copy serves until the fetch answers. Readers copy the volatile field into a local
 * once and fall back to fixed defaults when it, or the part they want, is null.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.AdConfigStore;

/**
 * 加载器使用的广告全局配置: 启动时读本地缓存, 之后向服务器拉取并缓存
 */
public final class AdConfigManager {

    private static final String TAG = "AdLoaderConfig";
    /** 没有配置时的缓存有效期(分钟) */
    private static final int DEFAULT_CACHE_EXPIRE_TIME = 30;
    /** 没有配置时的加载超时(毫秒) */
    private static final int DEFAULT_LOAD_TIMEOUT = 10 * 1000;

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    /**
     * Volatile so a value set from the fetch callback is visible to readers on other threads
     * without locking.
     */
    private volatile GlobalConfigBean globalConfig;

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 读本地缓存的配置
     */
    public void initialize() {
        // Loads only while empty, so a later call cannot replace a fetched config with the stored
        // one.
        if (globalConfig == null) {
            globalConfig = AdConfigStore.loadGlobalConfig();
        }
    }

    /**
     * 启动后拉取一次配置
     */
    public void prepare() {
        initialize();
        reload();
    }

    /**
     * 向服务器拉取配置
     */
    public void reload() {
        // With no application the fetch is skipped and the current config stays as it is.
        if (SceneAdSdk.getApplication() == null) {
            return;
        }
        // Fully qualified because this class shares the simple name AdConfigManager with the
        // controller one.
        com.obraren.sceneadsdk.adcore.ad.controller.AdConfigManager.getInstance(SceneAdSdk.getApplication())
                .fetchGlobalConfig(new ICommonRequestListener<GlobalConfigBean>() {
                    @Override
                    public void onSuccess(GlobalConfigBean result) {
                        // A null result leaves the previous config in place instead of clearing
                        // it, and nothing is written to the store.
                        if (result != null) {
                            globalConfig = result;
                            AdConfigStore.saveGlobalConfig(result);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtils.logw(TAG, msg);
                    }
                });
    }

    public GlobalConfigBean getGlobalConfig() {
        return globalConfig;
    }

    /**
     * 该类广告位的策略, 没有配置时为默认策略
     */
    public GlobalConfigBean.PositionStrategy getPositionStrategy(int adPositionType) {
        GlobalConfigBean config = globalConfig;
        if (config != null && config.configs != null) {
            for (GlobalConfigBean.PositionStrategy strategy : config.configs) {
                // First match wins: null entries are skipped, and later entries with the same type
                // are ignored.
                if (strategy != null && strategy.adPositionType == adPositionType) {
                    return strategy;
                }
            }
        }
        // The fallback is built fresh on each call and not stored; e.g. type 5 absent from configs
        // gives type 5, 30 minutes and 10000 ms.
        GlobalConfigBean.PositionStrategy strategy = new GlobalConfigBean.PositionStrategy();
        strategy.adPositionType = adPositionType;
        strategy.cacheExpireTime = DEFAULT_CACHE_EXPIRE_TIME;
        strategy.loadTimeout = DEFAULT_LOAD_TIMEOUT;
        return strategy;
    }

    public GlobalConfigBean.GlobalAdConfig getGlobalAdConfig() {
        GlobalConfigBean config = globalConfig;
        return config != null ? config.globalAdConfig : null;
    }

    public BigDecimal getAdBidWinDecimal() {
        GlobalConfigBean config = globalConfig;
        return config != null && config.adBidWinDecimal != null ? config.adBidWinDecimal : BigDecimal.ZERO;
    }

    public BigDecimal getAdBidUsedDecimal() {
        GlobalConfigBean config = globalConfig;
        return config != null && config.adBidUsedDecimal != null ? config.adBidUsedDecimal : BigDecimal.ZERO;
    }

    public int getBiddingMode() {
        GlobalConfigBean config = globalConfig;
        return config != null ? config.biddingMode : 0;
    }

    public boolean isTestAd() {
        GlobalConfigBean config = globalConfig;
        return config != null && config.testAd;
    }

    /**
     * 广告池平均 ecpm, 没有配置时为 null
     */
    public static Double getAverageEcpm() {
        GlobalConfigBean config = INSTANCE.globalConfig;
        return config != null ? config.averageEcpm : null;
    }
}
