/*
 * Compares timestamps by local calendar day. It also keeps a clock corrected by the offset between
 * server and device time: updateCurrentTime sets the offset and currentTimeMillis applies it.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.Calendar;

/**
 * 时间比较
 */
public final class TimeCompat {

    private TimeCompat() {
    }

    /**
     * 两个时间戳是否在同一自然日(本地时区)
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Year and day-of-year are taken in the default time zone, so 23:59 and 00:01 on
        // consecutive days count as different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    private static volatile long serverOffset;

    /**
     * 以服务端时间校准后的当前时间
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + serverOffset;
    }

    /**
     * 记下服务端的当前时间
     */
    public static void updateCurrentTime(long serverTime) {
        // Zero or negative server times are ignored and the previous offset is kept. A server time
        // of 10000 while the device reads 9000 stores an offset of +1000.
        if (serverTime > 0) {
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }
}
