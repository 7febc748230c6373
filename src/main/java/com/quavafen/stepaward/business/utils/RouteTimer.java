/*
 * Opens a fixed ARouter route once a set number of seconds has passed since markStartTime. Callers
 * set the public timeout and flags. checkOnStart and checkOnResume each use the pending flag once
 * and then clear it.
 */
package com.quavafen.stepaward.business.utils;

import com.alibaba.android.arouter.launcher.ARouter;

import com.obraren.step_obraren.StringDecoder;

public class RouteTimer
{
    /**
     * Stays 0 until markStartTime runs, so before that, elapsed equals all of current epoch time
     * and any positive timeout counts as passed.
     */
    private static long startTime;
    public static int timeoutSeconds;
    public static boolean pending;
    public static boolean enabledOnInit;
    public static boolean enabledOnResume;
    public static boolean enabledOnBack;
    public static boolean enabledOnStart;

    public static void checkOnStart() {
        if (pending && enabledOnResume && enabledOnStart) {
            pending = false;
            navigateIfTimedOut();
        }
        // Cleared even when the flags block the check, so one pending mark leads to at most one
        // check.
        pending = false;
    }

    public static void checkOnResume() {
        if (pending && enabledOnBack) {
            pending = false;
            navigateIfTimedOut();
        }
        pending = false;
    }

    private static void navigateIfTimedOut() {
        // A timeout of 0 turns the check off.
        if (timeoutSeconds == 0) {
            return;
        }
        // Division truncates toward whole seconds. For example, with startTime 10,000 ms and now
        // 40,900 ms, elapsed is 30, so a timeout of 30 navigates and a timeout of 31 does not.
        int elapsed = (int) ((System.currentTimeMillis() - startTime) / 1000L);
        if (elapsed >= timeoutSeconds) {
            ARouter.getInstance().build(StringDecoder.decode("")).navigation();
        }
    }

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }
}
