/*
 * Builds one RemoteViews for every given widget id, attaches a click that starts the app's launch
 * intent, and pushes it to all of them with a single updateAppWidget call.
 */
package com.zensaza.toolwidgets.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.quavafen.toolwidget.base.BaseAppWidgetProvider
import com.zensaza.toolwidgets.R

/**
 * 桌面图标小组件：点击打开应用
 */
class ExitWidget : BaseAppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        val views = RemoteViews(context.packageName, R.layout.layout_widget_exit)
        // Without a launch intent the icon gets no click handler, yet the views are still pushed.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launchIntent ->
            views.setOnClickPendingIntent(
                R.id.iv_exit_icon,
                getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }
}
