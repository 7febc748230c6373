/*
 * Coordinates the step widget: asking the launcher to pin a StepWidgets instance, fetching fresh
 * data at most once per INTERVAL_MS, and sending refresh broadcasts to StepWidgets.
 * refreshWidgetData is the data entry point: it checks the last fetch time in WidgetDataStore and
 * asks StepWidgetViewModel for weather data. On success it sends an update broadcast and starts a
 * repeating timer that keeps broadcasting at a randomised interval. sendUpdateBroadcast sends only
 * when NewsWidgetManager reports existing instances, and timerStarted is object-wide state, so the
 * timer starts at most once per process.
 */
package com.zensaza.toolwidgets.utils

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.quavafen.stepaward.base.utils.AnalyticsTracker
import com.quavafen.toolwidget.news.NewsWidgetManager
import com.zensaza.toolwidgets.vm.StepWidgetViewModel
import com.zensaza.toolwidgets.widgets.StepWidgets
import com.obraren.step_obraren.StringResolver
import com.obraren.tool.statistics.StatisticsManager
import com.obraren.tool.utils.LogUtils2
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import kotlin.random.Random
import unnamed.RandomHelper
import unnamed.WidgetSettings

object StepWidgetManager {

    /**
     * Set true before subscribing and never reset, so every later call to startRefreshTimer
     * returns at once, even if the subscription failed.
     */
    private var timerStarted = false
    /**
     * Exposed to Java callers as plain static fields; both values are decoded once, when the
     * object is initialised, and reused for every pin callback intent.
     */
    @JvmField
    val ACTION_PIN_WIDGET = StringResolver.decode("")
    @JvmField
    val EXTRA_FROM = StringResolver.decode("")


    /**
     * 请求在桌面固定步数小组件
     */
    @JvmStatic
    fun pinStepWidget(application: Application, from: String) {
        // The application serves as the context for both the pin request and its callback
        // PendingIntent.
        requestPinWidget(application, StepWidgets::class.java, from)

    }

    // 定时刷新功能
    private fun startRefreshTimer(application: Application) {
        if (timerStarted) return
        // The interval is picked once: the random helper's result is read as minutes and scaled by
        // 60 and 1000L into milliseconds, so a value of 10 gives 600,000 ms for the rest of the
        // process.
        timerStarted = true
        // 生成随机间隔，每N分钟执行一次
        val intervalMs = 60 * RandomHelper.randomJitter(
            RandomHelper.randomBetween(5, 15), Random.Default
        ) * 1000L
        try {
            // Ticks are timed on the io scheduler but delivered on the main thread; the initial
            // delay equals the period, so the first tick comes one full interval after
            // subscribing.
            io.reactivex.Observable.interval(
                intervalMs, intervalMs, java.util.concurrent.TimeUnit.MILLISECONDS
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d : Disposable) {}
                    override fun onNext(o : Any) {
                        // interval emits a Long counter starting at 0, which the cast through
                        // Number recovers for logging.
                        onTick((o as Number).toLong())
                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}


                    /**
                     * 处理定时器触发事件
                     *
                     * @param tick 当前计时器触发次数
                     */
                    private fun onTick(tick: Long) {
                        // Each tick only logs the counter and sends a refresh broadcast; no data
                        // is fetched on ticks.
                        LogUtils2.logInfo(
                            StringResolver.decode(""), StringResolver.decode(
                                ""
                            ) + tick + StringResolver.decode(
                                ""
                            )
                        )
                        LogUtils2.logInfo(
                            StringResolver.decode(""), StringResolver.decode(
                                ""
                            )
                        )

                        // 发送更新广播
                        sendUpdateBroadcast(application)
                    }


                })
        } catch (e: Exception) {
            // A setup failure is only logged, and timerStarted stays true, so no later call
            // retries.
            LogUtils2.logError(e.toString())
        }
    }

    /**
     * 发送小部件更新广播
     */
    @JvmStatic
    fun sendUpdateBroadcast(context: Context?) {
        // Returns after a log line when NewsWidgetManager reports no StepWidgets instances, so
        // ticks and successful fetches send nothing while the widget is absent.
        if (!NewsWidgetManager.hasWidgetInstances(
                context, StepWidgets::class.java
            )
        ) {
            LogUtils2.logInfo(
                StringResolver.decode(""), StringResolver.decode(
                    ""
                )
            )
            return
        }
        LogUtils2.logInfo(
            StringResolver.decode(""), StringResolver.decode(
                ""
            )
        )

        if (context != null) {
            // The explicit class target means only the StepWidgets provider receives this action.
            val intent = Intent(
                context, StepWidgets::class.java
            )
            intent.setAction(StringResolver.decode(""))

            context.sendBroadcast(intent)
        }
    }

    private fun requestPinWidget(
        context: Context, c: Class<*>, from: String
    ) {
        // Tracked on every request before the API-level check, so calls on devices below Android O
        // are tracked even though no pin is attempted.
        NewsWidgetManager.trackWidgetEvent(
            StringResolver.decode(""), null, from
        )
        // requestPinAppWidget exists only from API 26 (Android O); on older versions nothing more
        // happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val widgetManager = AppWidgetManager.getInstance(context.applicationContext)
            val provider = ComponentName(
                context, c
            )
            val pinnedWidgetCallbackIntent: PendingIntent?
            val successCallback = Bundle() // 请求固定小组件时的附加参数
            // When the launcher cannot pin, only a second tracking event is recorded and no
            // request is made.
            if (widgetManager != null && widgetManager.isRequestPinAppWidgetSupported) {
                AnalyticsTracker.trackEvent(
                    StringResolver.decode(""), StringResolver.decode(
                        ""
                    ), StringResolver.decode("")
                )
                StatisticsManager.track(
                    StringResolver.decode(""), ""
                )
                // The callback intent targets the given provider class with ACTION_PIN_WIDGET and
                // the source string, so that provider learns where the pin came from when the
                // launcher reports success.
                val successIntent = Intent(context, c)
                successIntent.setAction(ACTION_PIN_WIDGET)
                successIntent.putExtra(EXTRA_FROM, from)
                // 固定成功后的回调广播
                PushAutoTrackHelper.hookIntentGetBroadcast(
                    context, 0, successIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent
                // and replace its extras, so the callback carries the source of the latest
                // request.
                pinnedWidgetCallbackIntent = PendingIntent.getBroadcast(
                    context, 0, successIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                // The analytics hooks bracket getBroadcast with the same arguments: one gets the
                // raw intent before creation, the other the resulting PendingIntent after it.
                PushAutoTrackHelper.hookPendingIntentGetBroadcast(
                    pinnedWidgetCallbackIntent, context, 0, successIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )

                // The empty bundle is passed as the extras; the launcher asks the user to confirm
                // and fires the callback only if the widget is added.
                widgetManager.requestPinAppWidget(
                    provider, successCallback, pinnedWidgetCallbackIntent
                )
            } else {
                NewsWidgetManager.trackWidgetEvent(
                    StringResolver.decode(""), null, from
                )
            }
        }
    }

    /**
     * 小组件是否存在
     *
     * @return 是否存在
     */
    @JvmStatic
    val isWidgetEnabled: Boolean
        get() {
            // Reads the shared flag that NewsAppWidget sets on its enable action and clears in
            // onDisabled; it does not query AppWidgetManager for instances.
            return WidgetSettings.isWidgetEnabled()
        }

    /**
     * 刷新小组件数据（带防抖机制）
     */
    @JvmStatic
    fun refreshWidgetData(application: Application) {
        AnalyticsTracker.trackEvent(
            StringResolver.decode(""), StringResolver.decode(
                ""
            ), StringResolver.decode("")
        )
        LogUtils2.logInfo(
            StringResolver.decode(""), StringResolver.decode(
                ""
            )
        )
        // Debounce: the time since the stored fetch must reach INTERVAL_MS (900,000 ms). For
        // example, a call 10 minutes after the last fetch sees 600,000 ms and only logs, while a
        // call 15 or more minutes later proceeds.
        val currentTime = System.currentTimeMillis()
        val last = WidgetDataStore.getLastFetchTime()
        // 时间间隔大于十五分钟才会刷新
        if (currentTime - last >= INTERVAL_MS) {
            LogUtils2.logInfo(
                StringResolver.decode(""), StringResolver.decode(
                    ""
                )
            )
            // The fetch time is stored before the request starts, so a failed or slow fetch still
            // blocks further fetches for the next 15 minutes.
            WidgetDataStore.setLastFetchTime(System.currentTimeMillis())

            val viewModel = StepWidgetViewModel(application)
            // 获取天气数据
            viewModel.getWeatherData { aBoolean: Boolean ->
                // 获取成功后再发广播
                LogUtils2.logInfo(
                    StringResolver.decode(""), StringResolver.decode(
                        ""
                    ) + aBoolean
                )
                // Only a successful fetch sends the broadcast and starts the timer, so the
                // repeating refresh begins only after at least one fetch has succeeded.
                if (aBoolean) {
                    sendUpdateBroadcast(application)
                    startRefreshTimer(application)
                }

            }
        } else {
            LogUtils2.logInfo(
                StringResolver.decode(""), StringResolver.decode(
                    ""
                )
            )
        }
    }

    /**
     * 检查是否存在小部件实例
     *
     * @param context    应用Context
     * @param c 小部件类
     * @return 是否存在
     */
    fun hasWidgetInstances(
        context: Context?, c: Class<*>
    ): Boolean {
        // Returns false for a null context, below Android O, or when the launcher does not support
        // pinning; otherwise the result depends on the id array alone.
        if (context == null) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mAppWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
            val provider = ComponentName(
                context, c
            )
            if (mAppWidgetManager != null && mAppWidgetManager.isRequestPinAppWidgetSupported) {
                // A null id array or an empty one both count as no instances.
                return mAppWidgetManager.getAppWidgetIds(provider)?.isNotEmpty() == true
            }
        }
        return false
    }

    /**
     * Fifteen minutes in milliseconds, 15 * 60 * 1000 = 900,000, kept as an Int and compared
     * against the Long difference in refreshWidgetData.
     */
    const val INTERVAL_MS = 15 * 60 * 1000
}
