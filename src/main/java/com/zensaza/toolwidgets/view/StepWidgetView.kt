/*
 * Builds the remote views for the step widget: refresh draws date and location, then, if today's
 * cached weather exists, the two-day forecast, the click target, a rotating banner and the step
 * count and distance. If the cache is missing or stale, it asks StepWidgetManager to reload
 * instead. After pushing these views to every StepWidgets instance, refresh starts an asynchronous
 * step fetch, and its callback rewrites the step views and pushes the same object again. The
 * isUpdating flag blocks re-entry into refreshContent while a pass runs, and each exit path sets
 * it back to true.
 */
package com.zensaza.toolwidgets.view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.quavafen.stepaward.base.utils.CommonApp
import com.quavafen.stepaward.base.utils.DateUtils
import com.quavafen.toolwidget.base.BaseAppWidgetProvider
import com.quavafen.toolwidget.news.NewsWidgetManager
import com.zensaza.toolwidgets.R
import com.zensaza.toolwidgets.utils.StepWidgetManager
import com.zensaza.toolwidgets.utils.WeatherIconMapper
import com.zensaza.toolwidgets.utils.WidgetDataStore
import com.zensaza.toolwidgets.widgets.StepWidgets
import com.obraren.step_obraren.StringResolver
import com.obraren.tool.utils.LogUtils2
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class StepWidgetView(
    context: Context?,
    packageName: String?,
    layoutId: Int
) : RemoteViews(packageName, layoutId) {

    private val appContext: Context? = context

    // 默认刷新间隔时间（5分钟）
    private var refreshIntervalMillis: Long = 5 * 60 * 1000

    // 为false时表示正在更新，此时跳过刷新
    private var isUpdating = true

    private var isFirstLoad = AtomicBoolean(true)


    companion object {

        const val STATUS_ENABLED = 1

        const val STATUS_DISABLED = 0
    }

    /**
     * 获取应用上下文
     * @return 应用上下文，如果未设置则返回null
     */
    fun getContext(): Context? {
        return appContext
    }

    /**
     * 刷新组件内容
     * 使用缓存数据更新UI
     */
    private fun refreshContent() {
        LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve("") + isUpdating)

        if (!isFirstLoad.get()) {
            LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve(""))
        }

        // 更新期间不进行再次更新
        if (!isUpdating) {
            LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve(""))
            return
        }
        LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve(""))
        // 获取当前日期并设置日期文本
        val dateFormat = SimpleDateFormat(StringResolver.resolve(""))
        val currentDate = Date(System.currentTimeMillis())
        setTextViewText(R.id.tv_date, dateFormat.format(currentDate))

        // 设置位置信息
        setTextViewText(R.id.tv_location, WidgetDataStore.cityName())

        // 设置为更新状态
        isUpdating = false
        // Cached weather is used only when its last fetch time falls on the same date as now, as
        // DateUtils.isSameDate decides; otherwise the else branch requests new data.
        val isSameDay = DateUtils.isSameDate(WidgetDataStore.getLastFetchTime(), System.currentTimeMillis())

        val cachedWeather = WidgetDataStore.cachedWeather()
        if (cachedWeather != null && isSameDay) {
            // 处理数据
            LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve(""))
            // Forecast entries at index 1 and 2 are shown as today and tomorrow; if the list or
            // either entry is null, the flag is restored and the method returns with the weather
            // views untouched.
            val todayWeather = cachedWeather.forecast15DayWeathers?.get(1) ?: run { isUpdating = true; return }
            val tomorrowWeather = cachedWeather.forecast15DayWeathers?.get(2) ?: run { isUpdating = true; return }
            setImageViewResource(R.id.iv_today_weather, WeatherIconMapper.mapWeatherIcon(todayWeather.skyconValue))
            setTextViewText(R.id.tv_today_weather, "${todayWeather.temperature.avg}")
            setTextViewText(R.id.tv_today_weather_desc, todayWeather.skyconDesc.toString())

            setImageViewResource(R.id.iv_tomorrow_weather, WeatherIconMapper.mapWeatherIcon(tomorrowWeather.skyconValue))
            setTextViewText(R.id.tv_tomorrow_weather, "${tomorrowWeather.temperature.avg}")
            setTextViewText(R.id.tv_tomorrow_weather_desc, tomorrowWeather.skyconDesc.toString())

            // 设置打开应用的点击事件
            val openAppIntent = Intent(appContext, StepWidgets::class.java).apply {
                action = StringResolver.resolve("")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            val pendingIntent = BaseAppWidgetProvider.getBroadcast(
                appContext,
                1002,
                openAppIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            // 设置根布局的点击事件
            setOnClickPendingIntent(R.id.ll_root, pendingIntent)


            // 检查是否需要更新 activity
            if (WidgetDataStore.lastRefreshTime() == 0L || System.currentTimeMillis() - WidgetDataStore.lastRefreshTime() >= refreshIntervalMillis) {
                // 更新刷新时间
                WidgetDataStore.saveRefreshTime(System.currentTimeMillis())
                // 切换投放状态
                WidgetDataStore.setActivityType(if (WidgetDataStore.activityType() == STATUS_DISABLED) STATUS_ENABLED else STATUS_DISABLED)
            }
            LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve("") + WidgetDataStore.activityType())
            if (WidgetDataStore.activityType() == STATUS_DISABLED) {
                setImageViewResource(R.id.iv_activity, R.drawable.banner_activity)
            } else {
                setImageViewResource(R.id.iv_activity, R.drawable.banner_redpacket)
            }


            //刷新步数
            updateStepViews()
            // 恢复可更新状态
            isUpdating = true

        } else {
            // Stale or missing cache only requests a reload through the application context. The
            // step views, banner and click target keep whatever this object already holds.
            StepWidgetManager.refreshWidgetData(CommonApp.instance().application())
            isUpdating = true
            LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve(""))
        }
    }

    /**
     * Shows the stored step count and its distance. The distance goes into BigDecimal through its
     * string form and is rounded half up to two places, so 1.235 becomes 1.24 and 2.0 becomes
     * 2.00.
     */
    private fun updateStepViews() {
        val steps = WidgetDataStore.stepCount()
        setTextViewText(R.id.tv_step, steps.toString())
        val bigDecimal: BigDecimal = BigDecimal(
            WidgetDataStore.distanceFor(steps)
                .toString()
        ).setScale(2, BigDecimal.ROUND_HALF_UP)
        setTextViewText(R.id.tv_distance, bigDecimal.toString() + StringResolver.resolve(""))
    }

    /**
     * 请求步数数据
     * 获取最新步数并更新UI
     */
    private fun refreshStepData() {
        // 检查是否有组件实例在使用
        val hasInstances = NewsWidgetManager.hasWidgetInstances(appContext, StepWidgets::class.java)
        if (!hasInstances) {
            // 如果没有组件实例,则不需要请求数据
            LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve(""))
            return
        }

        // The fetched count is saved first so later refreshContent passes show it. The step views
        // are then rewritten, and the whole object, weather actions included, is pushed to every
        // StepWidgets instance.
        WidgetDataStore.fetchSteps(appContext) {
            WidgetDataStore.saveStepCount(it)
            updateStepViews()
            LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve("") + it)

            // 通过AppWidgetManager更新组件
            getContext()?.let { ctx ->
                val appWidgetManager = AppWidgetManager.getInstance(ctx)
                val componentName = ComponentName(ctx, StepWidgets::class.java)
                appWidgetManager.updateAppWidget(componentName, this)
            }
        }
    }

    /**
     * 刷新小组件
     * 更新UI并请求最新步数
     */
    fun refresh() {
        // 检查是否有组件实例在使用
        val hasInstances = NewsWidgetManager.hasWidgetInstances(appContext, StepWidgets::class.java)
        if (!hasInstances) {
            // 如果没有组件实例,则不需要请求数据
            LogUtils2.d(StringResolver.resolve(""), StringResolver.resolve(""))
            return
        }

        // Cached content is drawn and pushed first so the widget changes at once. refreshStepData
        // then fetches fresh steps and pushes again when they arrive.
        refreshContent()

        // 通过AppWidgetManager更新组件
        appContext?.let { ctx ->
            val appWidgetManager = AppWidgetManager.getInstance(ctx)
            val componentName = ComponentName(ctx, StepWidgets::class.java)
            appWidgetManager.updateAppWidget(componentName, this)
        }
        refreshStepData()
    }
}
