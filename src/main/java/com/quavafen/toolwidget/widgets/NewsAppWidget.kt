/*
 * Acts as the home-screen provider for a news widget, reacting to system lifecycle callbacks and
 * to broadcast actions. onUpdate and one broadcast action both rebuild the widget by constructing
 * a fresh NewsWidget5x2View from R.layout.news_app_widget and handing it to AppWidgetManager.
 * Another action opens NewSearchActivity and records the click source. A third sets the
 * WidgetSettings enabled flag and initialises NewsWidgetManager, while onDisabled clears that flag
 * again.
 */
package com.quavafen.toolwidget.widgets

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.StringUtils
import com.quavafen.toolwidget.R
import com.quavafen.toolwidget.activity.NewSearchActivity
import com.quavafen.toolwidget.base.BaseAppWidgetProvider
import com.quavafen.toolwidget.news.NewsWidgetManager
import com.quavafen.toolwidget.view.NewsWidget5x2View
import com.obraren.step_obraren.StringResolver
import com.obraren.tool.utils.LogUtils2
import unnamed.WidgetSettings

class NewsAppWidget : BaseAppWidgetProvider() {

    /**
     * Replaced on every rebuild in onReceive and updateWidgetView, just before it is passed to
     * AppWidgetManager.
     */
    private var widgetView: NewsWidget5x2View? = null

    /**
     * 记录用户点击来源
     *
     * @param clickType 点击类型
     */
    private fun reportClick(clickType: Int) {
        // Only a type of exactly 1 takes the first branch; any other value, including the default
        // 0 used when the extra is absent, takes the else branch.
        if (clickType == 1) {
            NewsWidgetManager.trackPageModule(StringResolver.decode(""), StringResolver.decode(""))
        } else {
            NewsWidgetManager.trackPageModule(StringResolver.decode(""), StringResolver.decode(""))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for (newsAppWidgetId in appWidgetIds) {

        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // onDisabled runs after the last instance of this provider is removed, so clearing the
        // shared flag here makes StepWidgetManager.isWidgetEnabled return false afterwards.
        WidgetSettings.setWidgetEnabled(false)
        NewsWidgetManager.trackWidgetEvent(StringResolver.decode(""))
        LogUtils2.logInfo(StringResolver.decode(""), StringResolver.decode(""))
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        LogUtils2.logInfo(StringResolver.decode(""), StringResolver.decode(""))

    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        if (intent != null) {
            val action = intent.action
            if (action != null) {
                LogUtils2.logInfo(StringResolver.decode(""), StringResolver.decode("") + action)
                //打开搜索页面
                if (StringUtils.equals(action, StringResolver.decode(""))) {
                    //搜索页面
                    val type = intent.getIntExtra(StringResolver.decode(""), 0)
                    // The click type is read with a default of 0, so a broadcast without that
                    // extra is reported through the non-1 branch.
                    reportClick(type)
                    val intentSearch = Intent(context, NewSearchActivity::class.java)
                    // Copies one string extra and one int extra (default 0) from the incoming
                    // broadcast onto the activity intent; a missing string extra is forwarded as
                    // null.
                    intentSearch.putExtra(StringResolver.decode(""),
                            intent.getStringExtra(StringResolver.decode("")))
                    intentSearch.putExtra(StringResolver.decode(""),
                            intent.getIntExtra(StringResolver.decode(""), 0))
                    // A receiver context has no task of its own, so startActivity needs
                    // FLAG_ACTIVITY_NEW_TASK here or it throws.
                    intentSearch.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intentSearch)
                    LogUtils2.logInfo(StringResolver.decode(""),
                            StringResolver.decode("")
                    )
                }

                //刷新小组件视图
                if (StringUtils.equals(action, StringResolver.decode(""))) {
                    widgetView = NewsWidget5x2View(context, context.packageName, R.layout.news_app_widget)
                    // Addressing the ComponentName instead of single ids pushes the same rebuilt
                    // view to every instance of this provider at once.
                    val componentName = ComponentName(context, NewsAppWidget::class.java)
                    AppWidgetManager.getInstance(context).updateAppWidget(componentName, widgetView)
                    LogUtils2.logInfo(StringResolver.decode(""),
                            StringResolver.decode(""))
                }

                //成功放置桌面后
                if (StringUtils.equals(action, StringResolver.decode(""))) {
                    // Records the enabled flag and tracks the event with the source extra, sending
                    // an empty string when that extra is missing, before initialising
                    // NewsWidgetManager with this context.
                    WidgetSettings.setWidgetEnabled(true)
                    val from = intent.getStringExtra(StringResolver.decode(""))
                    NewsWidgetManager.trackWidgetEvent(StringResolver.decode(""), null, from ?: "")
                    LogUtils2.logInfo(StringResolver.decode(""), StringResolver.decode(""))
                    NewsWidgetManager.initialize(context)

                }
            }
        }
    }

    override fun onRestored(
        context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?
    ) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        LogUtils2.logWarn(StringResolver.decode(""), StringResolver.decode(""))
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Each id gets its own freshly built view from the same layout.
        for (i in appWidgetIds.indices) {
            val appWidgetId = appWidgetIds[i]
            // 创建小组件视图
            updateWidgetView(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Suppresses the RemoteViewLayout lint check for this layout; unlike the broadcast path, only
     * the given widget id is updated.
     */
    @SuppressLint("RemoteViewLayout")
    fun updateWidgetView(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int
    ) {
        widgetView = NewsWidget5x2View(context, context.packageName, R.layout.news_app_widget)
        appWidgetManager.updateAppWidget(appWidgetId, widgetView)
    }
}
