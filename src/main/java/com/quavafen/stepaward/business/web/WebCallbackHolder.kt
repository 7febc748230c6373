/*
 * Holds at most one pending callback in a singleton. Setting a callback replaces the earlier one,
 * invoking it does not clear it, and invoking it before any set or after a clear does nothing.
 */
package com.quavafen.stepaward.business.web

import unnamed.Callback4

/**
 * 网页回调持有者
 */
object WebCallbackHolder {



    // 回调函数
    private var pendingCallback: Callback4<Unit>? = null


    /**
     * 设置回调
     */
    fun setPendingCallback(callback: Callback4<Unit>) {
        pendingCallback = callback
    }

    /**
     * 执行回调
     */
    fun invokePendingCallback() {
        pendingCallback?.invoke()
    }

    /**
     * 清除回调
     */
    fun clearPendingCallback() {
        pendingCallback = null
    }

}
