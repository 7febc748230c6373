/*
 * Holds one deferred Runnable in static state. setAction registers it and marks it pending, and
 * run takes it out and executes it at most once.
 */
package com.quavafen.stepaward.business.utils;

/**
 * 等网页确认后再执行的动作: 登记后处于待执行, 网页确认时执行一次
 */
public class PendingAction {

    public static boolean pending;

    private static Runnable action;

    public static void setAction(Runnable runnable) {
        action = runnable;
        pending = runnable != null;
    }

    public static void run() {
        // Both fields are cleared before the action runs. A second run call does nothing, and an
        // action registered from inside the runnable stays pending.
        Runnable runnable = action;
        action = null;
        boolean wasPending = pending;
        pending = false;
        if (wasPending && runnable != null) {
            runnable.run();
        }
    }
}
