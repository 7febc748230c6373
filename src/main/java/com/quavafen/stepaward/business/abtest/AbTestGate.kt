/*
 * Gates an A/B flow on the label cached in SettingsStore. It logs the label and stops if the label
 * equals a decoded constant. Otherwise it runs the start callback, then hands the pairing and
 * original-flow callbacks and the coroutine scope to countDown.
 */
package com.quavafen.stepaward.business.abtest

import com.quavafen.stepaward.base.utils.ktx.countDown
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.utils.DebugLog
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import unnamed.Callback2
import unnamed.Callback4
import unnamed.SettingsStore

/**
 * 轻量级 A/B 测试门控工具。
 */
object AbTestGate {

    @JvmField
    val PREF_NAME = StringDecoder.decode("")

    @JvmField
    val PREF_KEY = StringDecoder.decode("")

    private val KEY_CHANNEL = StringDecoder.decode("")

    /**
     * 缓存标签不等于指定值时，先执行 [onAbStart]，再开始 5 次倒计时
     */
    @JvmStatic
    fun runAbTest(
        onAbStart: Callback4<Unit>,
        onGoToPairing: Callback2<in Int, Unit>,
        onOriginalFlow: Callback4<Unit>,
        scope: CoroutineScope
    ) {
        DebugLog.logDebug(KEY_CHANNEL, SettingsStore.getCachedLabel())
        if (StringDecoder.decode("") == SettingsStore.getCachedLabel()) {
            return
        }

        // onAbStart runs synchronously before countDown is called, so its effects are in place
        // when countDown starts.
        onAbStart.invoke()
        countDown(5, onGoToPairing, onOriginalFlow, scope)
    }
}
