/*
 * Singleton set of enabled log tags: initEnableLog replaces the set and isDisEnable asks whether a
 * tag is off. Both methods lock the instance, so a check never sees a half-filled set.
 */
package com.obraren.sceneadsdk.base.log;

import java.util.HashSet;
import java.util.Set;

/**
 * 打开了哪些日志类别
 */
public final class LogManagement {

    private static final LogManagement INSTANCE = new LogManagement();

    private final Set<String> enabled = new HashSet<>();

    private LogManagement() {
    }

    public static LogManagement getInstance() {
        return INSTANCE;
    }

    public synchronized void initEnableLog(LogConfigE[] configs) {
        // Clearing first makes each call a full replacement: null or empty input turns every
        // category off, and null entries are skipped.
        enabled.clear();
        if (configs == null) {
            return;
        }
        for (LogConfigE config : configs) {
            if (config != null) {
                enabled.add(config.getValue());
            }
        }
    }

    /**
     * 该日志标签的类别没有打开
     */
    public synchronized boolean isDisEnable(String value) {
        // Tags never enabled, null included, report as disabled.
        return !enabled.contains(value);
    }
}
