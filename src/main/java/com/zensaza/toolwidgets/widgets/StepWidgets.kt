/*
 * Provides the step widget. onEnabled and onDisabled record the enabled state in WidgetSettings
 * and send analytics, and onUpdate builds a StepWidgetView for each widget id. onReceive
 * dispatches on the intent action: one action launches the main activity, one rebuilds and
 * refreshes the views for all instances, and one marks the widget enabled and records its source.
 * Views are built fresh each time and kept only in currentView.
 */
package com.zensaza.toolwidgets.widgets

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.StringUtils
import com.quavafen.stepaward.base.utils.AnalyticsTracker
import com.quavafen.toolwidget.base.BaseAppWidgetProvider
import com.quavafen.toolwidget.news.NewsWidgetManager
import com.zensaza.toolwidgets.R
import com.zensaza.toolwidgets.view.StepWidgetView
import com.obraren.step_obraren.StringResolver
import com.obraren.tool.bucket.ModuleRouter
import com.obraren.tool.utils.LogUtils2
import unnamed.WidgetSettings

class StepWidgets : BaseAppWidgetProvider() {

    /**
     * Holds the views from the latest updateWidget call or refresh action; nothing else reads it.
     */
    private var currentView: StepWidgetView? = null

    companion object {
        @JvmField
        val TAG = StringResolver.resolve("")
        @JvmField
        val ACTION_OPEN_ACTIVITY = StringResolver.resolve("")
        @JvmField
        val ACTION_REFRESH_STEP = StringResolver.resolve("")

        // 组件类型
        @JvmField
        val EXTRA_SOURCE = StringResolver.resolve("")
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        WidgetSettings.setWidgetEnabled(false)
        NewsWidgetManager.trackWidgetEvent(StringResolver.resolve(""))
        LogUtils2.d(TAG, StringResolver.resolve(""))
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        WidgetSettings.setWidgetEnabled(true)
        LogUtils2.d(TAG, StringResolver.resolve(""))

        AnalyticsTracker.trackEvent(
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve("")
        )
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        // super.onReceive runs for every intent first; a null intent or null action stops here.
        val action = intent?.action ?: return
        LogUtils2.d(TAG, StringResolver.resolve("") + action)

        // 点击步数组件
        if (StringUtils.equals(action, ACTION_OPEN_ACTIVITY)) {
            onTick()
            // 获取模块路由器
            val unlockRouter = ModuleRouter.router()
            // 获取主活动类
            val mainActivityClass = unlockRouter.mainActivityClass()
            // The activity class is looked up through ModuleRouter, and the integer source extra
            // is copied from the incoming intent, defaulting to 0 when it is absent.
            val launchIntent = Intent(context, mainActivityClass)
            val EXTRA_SOURCE = EXTRA_SOURCE
            launchIntent.putExtra(EXTRA_SOURCE, intent.getIntExtra(EXTRA_SOURCE, 0))
            // NEW_TASK is required because the activity is started from a receiver context rather
            // than an activity.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(launchIntent)
            AnalyticsTracker.trackEvent(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve("")
            )
            LogUtils2.d(TAG, StringResolver.resolve(""))
        }

        // 刷新步数组件数据
        if (StringUtils.equals(action, ACTION_REFRESH_STEP)) {
            // A new view object is built for each refresh action. refresh already pushes it to all
            // instances, and this call pushes the same object once more.
            currentView = StepWidgetView(
                context,
                context.packageName, R.layout.layout_widget_step
            )
            currentView?.refresh()
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, StepWidgets::class.java),
                currentView
            )
            LogUtils2.d(TAG, StringResolver.resolve(""))
        }

        // This action marks the widget enabled and reports it with the string source extra,
        // falling back to an empty source when that extra is missing.
        if (StringUtils.equals(action, StringResolver.resolve(""))) {
            WidgetSettings.setWidgetEnabled(true)
            NewsWidgetManager.trackWidgetEvent(
                StringResolver.resolve(""),
                widgetSource = intent.getStringExtra(StringResolver.resolve("")) ?: "")
            LogUtils2.d(TAG, StringResolver.resolve(""))
            AnalyticsTracker.trackEvent(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve("")
            )
        }
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        LogUtils2.i(StringResolver.resolve(""), StringResolver.resolve(""))
    }

    private fun onTick() {
    }


    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // 遍历所有小部件实例
        for (appWidgetId in appWidgetIds) {
            // 更新每个小部件实例
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }


    @SuppressLint("RemoteViewLayout")
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // Each id gets its own fresh view. refresh pushes it to every StepWidgets instance by
        // component, then this call applies it to the single id, so with three ids all instances
        // are updated three times.
        currentView = StepWidgetView(context, context.packageName, R.layout.layout_widget_step)

        currentView?.refresh()
        appWidgetManager.updateAppWidget(appWidgetId, currentView)


    }
}
