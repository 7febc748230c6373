/*
 * Reads and writes the step widget's state in MmkvStore under fixed keys: the weather object
 * stored as fastjson text, two separate timestamps, an activity type and a step count. Getters
 * fall back to 0, an empty city or null when nothing is stored. Steps are read live through
 * StepUtils and turned into kilometres with a fixed step length: 10000 steps give 10000 × 0.7 /
 * 1000 = 7.0 km.
 */
package com.zensaza.toolwidgets.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import com.obraren.tool.utils.MmkvStore
import com.youbale.stepcounter.utils.StepUtils
import com.zensaza.toolwidgets.data.WeatherBean

/**
 * 步数小组件的本地数据：天气缓存、步数、活动位切换状态
 */
object WidgetDataStore {
    /**
     * Renaming any key leaves the values stored under the old name unread.
     */
    private const val KEY_WEATHER = "step_widget_weather"
    private const val KEY_FETCH_TIME = "step_widget_weather_time"
    private const val KEY_REFRESH_TIME = "step_widget_refresh_time"
    private const val KEY_ACTIVITY_TYPE = "step_widget_activity_type"
    private const val KEY_STEP_COUNT = "step_widget_step_count"

    // 平均步长（米）
    private const val STEP_LENGTH_METERS = 0.7

    @JvmStatic
    fun getLastFetchTime(): Long = MmkvStore.getLong(KEY_FETCH_TIME, 0L)

    @JvmStatic
    fun setLastFetchTime(time: Long) {
        MmkvStore.putLong(KEY_FETCH_TIME, time)
    }

    @JvmStatic
    fun saveWeather(weather: WeatherBean) {
        MmkvStore.putString(KEY_WEATHER, JSON.toJSONString(weather))
    }

    @JvmStatic
    fun cachedWeather(): WeatherBean? {
        val json = MmkvStore.getString(KEY_WEATHER, "")
        // Empty storage here and unparsable text below both return null rather than throwing.
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            JSON.parseObject(json, WeatherBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun cityName(): String = cachedWeather()?.cityName ?: ""

    @JvmStatic
    fun lastRefreshTime(): Long = MmkvStore.getLong(KEY_REFRESH_TIME, 0L)

    @JvmStatic
    fun saveRefreshTime(time: Long) {
        MmkvStore.putLong(KEY_REFRESH_TIME, time)
    }

    @JvmStatic
    fun activityType(): Int = MmkvStore.getInt(KEY_ACTIVITY_TYPE, 0)

    @JvmStatic
    fun setActivityType(type: Int) {
        MmkvStore.putInteger(KEY_ACTIVITY_TYPE, type)
    }

    @JvmStatic
    fun stepCount(): Int = MmkvStore.getInt(KEY_STEP_COUNT, 0)

    @JvmStatic
    fun saveStepCount(steps: Int) {
        MmkvStore.putInteger(KEY_STEP_COUNT, steps)
    }

    /**
     * 步数对应的距离（公里）
     */
    @JvmStatic
    fun distanceFor(steps: Int): Double = steps * STEP_LENGTH_METERS / 1000

    /**
     * 读取今日步数
     */
    @JvmStatic
    fun fetchSteps(context: Context?, callback: (Int) -> Unit) {
        // A null context returns without ever calling callback; otherwise callback runs once,
        // synchronously, with the StepUtils total.
        val ctx = context ?: return
        callback(StepUtils(ctx).totalStepNum)
    }
}
