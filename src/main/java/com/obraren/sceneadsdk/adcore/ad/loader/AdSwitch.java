/*
 * Static switches over the global ad config: each call fetches the current GlobalConfigBean from
 * the AdConfigManager singleton. It then either compares stratifyMode or compareMode with a fixed
 * code or returns one of the two ecpm thresholds. Nothing is cached, so a reload shows up on the
 * next call, and a missing config reads as mode 0, which makes every predicate false.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;

/**
 * 分层与竞价比较方式的开关, 取自广告全局配置
 */
final class AdSwitch {

    private AdSwitch() {
    }

    private static GlobalConfigBean config() {
        return AdConfigManager.getInstance().getGlobalConfig();
    }

    private static int stratifyMode() {
        GlobalConfigBean config = config();
        return config != null ? config.stratifyMode : 0;
    }

    private static int compareMode() {
        GlobalConfigBean config = config();
        return config != null ? config.compareMode : 0;
    }

    static boolean isEnabled() {
        // Any non-zero value counts as enabled, even one outside 1 to 4; e.g. 7 gives true here
        // and false in all four stratify mode checks.
        return stratifyMode() != 0;
    }

    static boolean isPrimaryMode() {
        return stratifyMode() == 1;
    }

    static boolean isSecondaryMode() {
        return stratifyMode() == 2;
    }

    static boolean isTertiaryMode() {
        return stratifyMode() == 3;
    }

    static boolean isAlternateTagMode() {
        return stratifyMode() == 4;
    }

    static boolean isDefaultCompareMode() {
        return compareMode() == 1;
    }

    static boolean isFixedThresholdMode() {
        return compareMode() == 2;
    }

    static boolean isPoolCompareMode() {
        return compareMode() == 3;
    }

    static boolean isRemoteThresholdMode() {
        return compareMode() == 4;
    }

    static Double getFixedEcpmThreshold() {
        GlobalConfigBean config = config();
        // Boxed, so an absent threshold stays null; unboxing it without a check throws
        // NullPointerException.
        return config != null ? config.fixedEcpmThreshold : null;
    }

    static Double getRemoteEcpmThreshold() {
        GlobalConfigBean config = config();
        return config != null ? config.remoteEcpmThreshold : null;
    }
}
