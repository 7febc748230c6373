/*
 * Counts down in the given scope. For seconds = 3, onTick gets 3, 2 and 1, each followed by a
 * one-second delay, and onFinish runs about three seconds after the start. When seconds is 0 or
 * less, onFinish runs at once.
 */
package com.quavafen.stepaward.base.utils.ktx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Callback2
import unnamed.Callback4

/**
 * 在 [scope] 中倒计时 [seconds] 秒: 每秒以剩余秒数回调 [onTick], 结束时回调 [onFinish]
 */
fun countDown(seconds: Int, onTick: Callback2<in Int, Unit>, onFinish: Callback4<Unit>, scope: CoroutineScope): Job =
    scope.launch {
        for (left in seconds downTo 1) {
            onTick.invoke(left)
            // Cancelling the returned Job during a delay stops both the ticks and onFinish.
            delay(1000L)
        }
        onFinish.invoke()
    }
