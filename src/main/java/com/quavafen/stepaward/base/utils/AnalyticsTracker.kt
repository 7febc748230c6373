/*
 * Sends analytics events to the Sensors Data SDK: trackEvent packs flat key/value string arguments
 * into a JSONObject and passes it to track2, which logs the event and calls the SDK's track with
 * or without properties.
 */
package com.quavafen.stepaward.base.utils

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.utils.DebugLog
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * 神策数据分析工具类
 * 用于埋点数据采集
 */
object AnalyticsTracker {

    @JvmField
    val DEFAULT_TAG = StringDecoder.decode("")

    private var defaultSource = StringDecoder.decode("")

    @JvmStatic
    fun trackEvent(event: String, vararg params: String) {
        val paramList = params.toMutableList()
        // 参数按键值成对出现，个数为奇数时补一个空值
        if (paramList.size % 2 != 0) {
            paramList.add("")
        }

        // Any exception while building or sending is caught and ignored, so the event is dropped
        // without a log.
        try {
            val jsonObject = JSONObject()
            // Reads even indices only, so ("a","1","b") becomes {a:"1", b:""} after the padding
            // above, and a repeated key keeps its last value because put overwrites.
            for (i in paramList.indices step 2) {
                jsonObject.put(paramList[i], paramList[i + 1])
            }

            track2(event, jsonObject)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun track2(event: String, params: JSONObject?) {
        DebugLog.logError(
            StringDecoder.decode(""),
            event + StringDecoder.decode("") + params?.toString()
        )
        if (params == null) {
            SensorsDataAPI.sharedInstance().track(event)
        } else {
            SensorsDataAPI.sharedInstance().track(event, params)
        }
    }

}
