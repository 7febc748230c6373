package com.obraren.tool.statistics.internal.crashreport;

/**
 * 崩溃后与用户交互的方式
 */
public enum ReportingInteractionMode {
    /**
     * 崩溃后发出通知，用户点开通知后确认是否上报
     */
    NOTIFICATION
}
