/*
 * Fires a timeout callback once, five seconds after the instance is created, using an Android
 * CountDownTimer that starts in the constructor. Creation goes through the static factory.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

import unnamed.TimeoutCallback;

public class TimeoutTimer {

    private CountDownTimer timer;

    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(5);

    private TimeoutTimer(final TimeoutCallback callback) {
        // CountDownTimer posts through a Handler on the creating thread's Looper, so the instance
        // must be created on a thread that has one. The 500 ms ticks are ignored.
        timer = new CountDownTimer(timeoutMillis, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The callback always receives 0.
                callback.onTimeout(0);
            }
        };
        timer.start();
    }

    public static TimeoutTimer create(TimeoutCallback callback) {
        return new TimeoutTimer(callback);
    }

}
