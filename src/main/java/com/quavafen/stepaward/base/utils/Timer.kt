package com.quavafen.stepaward.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 协程倒计时
 */
object Timer {

    /**
     * 在 scope 中从 total 秒倒数: 每秒 onTick(剩余秒数), 到 0 时 onFinish
     */
    fun countDown(total: Int, scope: CoroutineScope, onTick: (Int) -> Unit, onFinish: () -> Unit): Job {
        return scope.launch {
            for (i in total downTo 1) {
                onTick(i)
                delay(1000L)
            }
            onFinish()
        }
    }
}
