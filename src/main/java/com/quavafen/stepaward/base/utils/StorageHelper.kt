/*
 * Keeps one string in MmkvStore under a decoded key: the getter and the setter both pass the same
 * decoding expression as the key, and markUpdated stores the KEY_DEVICE constant through the
 * setter.
 */
package com.quavafen.stepaward.base.utils

import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.utils.MmkvStore

/**
 * 固定键的轻量级键值存储
 */
object StorageHelper {

    private val KEY_DEVICE = StringDecoder.decode("")
    private val KEY_VALUE = StringDecoder.decode("")

    /**
     * Always reports true without checking the store.
     */
    fun isAvailable() = true

    /**
     * 写入固定的 [KEY_DEVICE] 值，参数未被使用
     */
    fun markUpdated(now: Double) {
        setCachedValue(KEY_DEVICE)
    }

    /**
     * 读取缓存值
     */
    fun getCachedValue(): String {
        return MmkvStore.getString(StringDecoder.decode(""))
    }

    /**
     * 写入缓存值
     */
    fun setCachedValue(time: String) {
        MmkvStore.putString(
            StringDecoder.decode(
                ""
            ), time
        )
    }
}
