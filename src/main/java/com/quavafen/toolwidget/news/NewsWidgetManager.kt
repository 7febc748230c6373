/*
 * Keeps a home-screen news widget supplied with content. Once at least one widget instance exists,
 * initialize starts two repeating RxJava timers: one fetches news through ContentSdk and the other
 * broadcasts a redraw to the widget provider. A fetched list is serialized with fastjson and saved
 * in WidgetSettings with a timestamp, and isFetchDue checks that timestamp so ticks inside
 * refreshInterval skip the network call. A successful save also sends an immediate redraw. The
 * remaining public functions send SensorsDataAPI analytics events and ask the launcher to pin the
 * widget.
 */
package com.quavafen.toolwidget.news

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.quavafen.toolwidget.widgets.NewsAppWidget
import com.obraren.content.ContentSdk
import com.obraren.content.info.InfoData
import com.obraren.content.info.InfoListener
import com.obraren.content.info.InfoLoader
import com.obraren.content.info.InfoNativeListener
import com.obraren.content.info.InfoParams
import com.obraren.content.info.InfoTextSize
import com.obraren.step_obraren.StringResolver
import com.obraren.tool.statistics.StatisticsManager
import com.obraren.tool.utils.LogUtils2
import com.obraren.tool.utils.DebugLog

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

import unnamed.WidgetSettings

/**
 * As a Kotlin object this is a single instance per process, so the flag and intervals below are
 * shared by every caller and are lost when the process dies.
 */
object NewsWidgetManager {
 
    @JvmField
    val logTag = StringResolver.decode("")
    @JvmField
    val pinAction = StringResolver.decode("")
    @JvmField
    val EXTRA_ACTION_FROM = StringResolver.decode("")

    /**
     * Set only after both timers start and never reset, so each process schedules them at most
     * once through initialize.
     */
    private var widgetInitialized = false
    /**
     * 1,800,000 ms, which is half an hour. It is both the fetch timer period and the staleness
     * threshold in isFetchDue.
     */
    private var refreshInterval: Long = AlarmManager.INTERVAL_HALF_HOUR
    /**
     * 120,000 ms, or two minutes, between redraw broadcasts. scheduleWidgetRefresh lowers it to
     * 20,000 ms when debug logging is on.
     */
    private var fastRefreshInterval: Long = 120000L

    @JvmStatic
    fun initialize(context: Context?) {
        // Returns without setting widgetInitialized, so a later call made after the user places a
        // widget can still start the timers.
        if (!hasWidgetInstances(context, NewsAppWidget::class.java)) {
            LogUtils2.logd(logTag, StringResolver.decode(""))
            return
        }
        if (!widgetInitialized) {
            scheduleDataFetch(context)
            scheduleWidgetRefresh(context)
            widgetInitialized = true
        }
    }
 

    /**
     * Sends one analytics event with the page and module as properties. If building the JSON
     * throws, the trace is printed and no event is sent.
     */
    @JvmStatic
    fun trackPageModule(page: String, ck_module: String) {
        LogUtils2.logi(logTag, StringResolver.decode("") + page + StringResolver.decode("") + ck_module)
        val jSONObject = JSONObject()
        try {
            jSONObject.put(StringResolver.decode(""), page)
            jSONObject.put(StringResolver.decode(""), ck_module)
            SensorsDataAPI.sharedInstance().track(StringResolver.decode(""), jSONObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun scheduleWidgetRefresh(context: Context?) {
        if (DebugLog.isEnabled()) {
            // The field is changed before the interval reads it, so the debug period applies to
            // this timer from its first tick.
            fastRefreshInterval = 1000 * 20L

        }

        // The first tick comes 1 s after subscribing and then every fastRefreshInterval, for
        // example at 1 s, 121 s and 241 s. Ticks are delivered on the main thread. The Disposable
        // is not kept, so the timer runs until the process ends.
        Observable.interval(1 * 1000, fastRefreshInterval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: Long) {
                        LogUtils2.logd(StringResolver.decode(""), StringResolver.decode(""))
                        sendRefreshBroadcast(context)
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    /**
     * Logs a request event first. Below API 26 nothing more happens, because requestPinAppWidget
     * only exists from Android O.
     */
    private fun pinNewsWidget(context: Context, clazz: Class<*>, actionFrom: String) {
        trackWidgetEvent(StringResolver.decode(""), widgetSource = actionFrom)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
            val componentName = ComponentName(context, clazz)
            val successCallback = Bundle()
            // If the launcher cannot pin widgets, a second event is logged instead, so the two
            // event states tell apart supported and unsupported requests.
            if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported) {
                StatisticsManager.track(StringResolver.decode(""), "")
                val intent = Intent(context, clazz)
                intent.action = pinAction
                intent.putExtra(EXTRA_ACTION_FROM, actionFrom)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // requests, replacing its extras with the latest actionFrom.
                val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                // The system sends the pendingIntent only after the widget is actually pinned, so
                // the provider then gets pinAction with the source extra.
                appWidgetManager.requestPinAppWidget(componentName, successCallback, pendingIntent)
            } else {
                trackWidgetEvent(StringResolver.decode(""), widgetSource = actionFrom)
            }
        }
    }

    private fun isFetchDue(): Boolean {
        // Needs strictly more than refreshInterval to have passed. With a last save at 0, a call
        // at 1,800,000 returns false and one at 1,800,001 returns true.
        return System.currentTimeMillis() - WidgetSettings.getLastUpdateTime() > refreshInterval
    }

    @JvmStatic
    fun trackWidgetEvent(activityState: String, widgetName: String? = StringResolver.decode(""), widgetSource: String? = "") {
        LogUtils2.logi(logTag, StringResolver.decode("") + activityState + StringResolver.decode("") + widgetName + StringResolver.decode("") + widgetSource)
        val jSONObject = JSONObject()
        try {
            jSONObject.put(StringResolver.decode(""), activityState)
            jSONObject.put(StringResolver.decode(""), widgetName)
            jSONObject.put(StringResolver.decode(""), widgetSource)
            SensorsDataAPI.sharedInstance().track(StringResolver.decode(""), jSONObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun hasCachedData() = WidgetSettings.hasCachedData()

    @JvmStatic
    fun requestPinWidget(context: Context, actionFrom: String) {
        // Public entry that always targets NewsAppWidget, so callers supply only the context and
        // source.
        pinNewsWidget(context, NewsAppWidget::class.java, actionFrom)
    }

    private fun loadNews(context: Context?, block: ((List<InfoData>?) -> Unit)? = null) {
        // Both guards return without calling block, so callers see no result rather than null when
        // nothing is fetched.
        if (!isFetchDue()) {
            LogUtils2.logd(logTag, StringResolver.decode(""))
            return
        }
        if (!hasWidgetInstances(context, NewsAppWidget::class.java)) {
            LogUtils2.logd(logTag, StringResolver.decode(""))
            return
        }

        // Asks for 20 items per request with a 10 s timeout.
        val infoParams = InfoParams.newBuilder(StringResolver.decode(""))
                .pageSize(20)// 一次请求资讯条数
                .requestTimeout(10 * 1000)// 请求超时时间设置（单位ms）：10 * 1000
                .darkMode(false)//是否开启暗黑模式，true-开启，false-关闭
                .textSize(InfoTextSize.NORMAL)//文章内容的字体大小
                .listener(object : InfoListener {
                    override fun onLoaded(loader: InfoLoader, channels: MutableList<String>?) {
                        // Uses the first channel the SDK reports and falls back to a fixed channel
                        // when the list is null or empty.
                        var defaultChannel = channels?.getOrNull(0) ?: StringResolver.decode("")
                        loader.loadData(defaultChannel, object : InfoNativeListener {
                            override fun onLoadedContent(channel: String?, infoData: MutableList<InfoData>?) {
                                block?.invoke(infoData)
                                LogUtils2.logd(StringResolver.decode(""), StringResolver.decode(""))
                            }

                            override fun onLoadedContentError(message: String?) {
                                // Both error paths pass null to block, which getNewData treats as
                                // "keep the old data".
                                block?.invoke(null)
                                LogUtils2.logd(StringResolver.decode(""), StringResolver.decode(""))
                            }
                        })

                    }

                    override fun onLoadedError(message: String?) {
                        block?.invoke(null)
                    }
                }).build()
        // Loading is asynchronous, so block runs later from the listener, not before this returns.
        ContentSdk.api().load(context, infoParams)
    }


    private fun scheduleDataFetch(context: Context?) {
        // The first tick at 1 s fetches at once if the stored timestamp is stale. Because the
        // period equals refreshInterval and isFetchDue needs strictly more than that, whether a
        // later tick fetches depends on where the last save fell between ticks.
        Observable.interval(1 * 1000, refreshInterval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: Long) {
                        LogUtils2.logd(StringResolver.decode(""), StringResolver.decode(""))
                        getNewData(context)
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    private fun sendRefreshBroadcast(context: Context?) {
        // A null context makes this a no-op. The explicit component means only NewsAppWidget
        // receives the action.
        context?.let {
            val refreshIntent = Intent(it, NewsAppWidget::class.java )
            refreshIntent.action = StringResolver.decode("")
            it.sendBroadcast(refreshIntent)
        }
    }

    @JvmStatic
    fun trackPage(page: String) {
        // Same pattern as trackPageModule, with a single page property.
        LogUtils2.logi(logTag, StringResolver.decode("") + page)
        val jSONObject = JSONObject()
        try {
            jSONObject.put(StringResolver.decode(""), page)
            SensorsDataAPI.sharedInstance().track(StringResolver.decode(""), jSONObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false for a null context, a null manager or no placed instances of clazz, so callers
     * skip work when no widget is on screen.
     */
    fun hasWidgetInstances(context: Context?, clazz: Class<*>): Boolean {
        var hasInstances = false;
        if (context != null) {
            val appContext = context.applicationContext
            val appWidgetManager = AppWidgetManager.getInstance(appContext)
            val componentName = ComponentName(context, clazz)
            if (appWidgetManager != null) {
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                    hasInstances = true;
                }
            }

        }
        return hasInstances
    }

    fun getNewData(context: Context?) {
        loadNews(context) { infoData ->
            LogUtils2.logd(StringResolver.decode(""), StringResolver.decode("") + infoData?.getOrNull(0)?.hotTitle)
            LogUtils2.logd(StringResolver.decode(""), StringResolver.decode("") + infoData?.getOrNull(0)?.hotImage)
            // Any non-null list, even an empty one, is saved and stamps the update time, so the
            // next fetch waits a full interval. A null result leaves the timestamp unchanged, so
            // the next tick tries again.
            if (infoData != null) {
                WidgetSettings.saveNewsData(JSON.toJSONString(infoData))
                WidgetSettings.saveLastUpdateTime(System.currentTimeMillis())
                LogUtils2.logd(StringResolver.decode(""), StringResolver.decode(""))
                sendRefreshBroadcast(context)
            }
        }
    }



}
