/*
 * Keeps one process-wide foreground flag; volatile makes a write from any thread visible to later
 * reads.
 */
package com.obraren.tool.utils;

/**
 * 记录应用是否在前台 (由 Activity 生命周期分发器在前后台切换时设置)
 */
public class ConnectivityHelper {

    private static volatile boolean foreground;

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }
}
