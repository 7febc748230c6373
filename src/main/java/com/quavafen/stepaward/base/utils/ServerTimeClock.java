/*
 * Lazily created singleton that gives the current time in milliseconds. It reads the wall clock
 * until marked synced, then uses time since boot plus a stored offset.
 */
package com.quavafen.stepaward.base.utils;

import android.os.SystemClock;

/**
 * 校准当前时间
 */
public class ServerTimeClock {

    private volatile static ServerTimeClock instance;

    private boolean timeSynced;
    private long timeOffset;

    public static ServerTimeClock getInstance() {
        if (instance == null) {
            synchronized (ServerTimeClock.class) {
                if (instance == null) {
                    instance = new ServerTimeClock();
                }
            }
        }
        return instance;
    }

    private ServerTimeClock() {}

    public synchronized long getCurrentTime() {
        if (!timeSynced) {
            return System.currentTimeMillis();
        }
        // elapsedRealtime counts from boot and ignores user clock changes, so timeOffset must hold
        // the reference time minus time since boot.
        return SystemClock.elapsedRealtime() + timeOffset;
    }

}
