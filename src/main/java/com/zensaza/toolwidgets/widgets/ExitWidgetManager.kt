/*
 * Prompts the user to pin ExitWidget to the home screen, at most once per calendar day and only
 * while the stored prompt count is 2 or less. Otherwise it hands control straight back through a
 * callback. runDailyCheck reads a prompt count and a last-prompt time from MmkvStore and skips
 * prompting if an ExitWidget instance already exists. Otherwise it calls pinWidget, which asks
 * AppWidgetManager for a pin with a broadcast callback and tracks analytics events. The listener
 * is invoked on every path except the one that requests a pin.
 */
package com.zensaza.toolwidgets.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.blankj.utilcode.util.RomUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.quavafen.stepaward.base.utils.AnalyticsTracker
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.utils.DebugLog
import com.obraren.tool.utils.MmkvStore

import java.util.Calendar

import kotlin.jvm.JvmStatic

import unnamed.ResultSupplier

/**
 * 图标管理
 *
 */
class ExitWidgetManager {

    /**
     * Example: with count 0, 1 or 2 and no prompt yet today, a pin is requested and the count
     * grows by one. Once count reaches 3, every later call just invokes the listener.
     */
    fun runDailyCheck(context: Context, listener: ResultSupplier<Unit>) {
        val nowCalendar = Calendar.getInstance()
        // Clearing hour, minute and second gives the start of today, with milliseconds left as
        // they are. This is the cutoff for whether a prompt already happened today.
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0)
        nowCalendar.set(Calendar.MINUTE, 0)
        nowCalendar.set(Calendar.SECOND, 0)
        // Both stored values default to 0 when absent, so on a first run lastDate is older than
        // today and count allows a prompt.
        val count = MmkvStore.getInt(StringDecoder.decode(""), 0)
        val lastDate = MmkvStore.getLong(StringDecoder.decode(""), 0)
        DebugLog.logDebug(LOG_TAG, StringDecoder.decode("")+count)
        if (lastDate < nowCalendar.timeInMillis) {
            if(count > 2){
                listener.invoke()
                return
            }
            // An existing home-screen instance means no prompt is needed.
            if(hasExitWidget(context)) {
                listener.invoke()
                return
            }

            AnalyticsTracker.trackEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            // No listener call follows the pin request on this path.
            pinWidget(context, ExitWidget::class.java)
            MmkvStore.putInteger(StringDecoder.decode(""), count+1)
            // Storing the current time makes any later call today take the else branch.
            MmkvStore.putLong(StringDecoder.decode(""), System.currentTimeMillis())
        } else {
          listener.invoke()
        }
    }

    private fun pinWidget(
        context: Context,
        clazz: Class<*>
    ) {
        val mAppWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
        val provider = ComponentName(context, clazz)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null manager does not equal true, so it counts as unsupported.
            if (mAppWidgetManager?.isRequestPinAppWidgetSupported == true) {
                DebugLog.logError(LOG_TAG, StringDecoder.decode(""))
                // 创建PendingIntent
                val pinnedWidgetCallbackIntent =
                    Intent().apply {
                        action = PIN_ACTION
                    }
                // The analytics SDK hooks receive the same arguments as getBroadcast, one call
                // before creating the PendingIntent and one after with it.
                PushAutoTrackHelper.hookIntentGetBroadcast(
                    context,
                    0,
                    pinnedWidgetCallbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                // Android sends this PIN_ACTION broadcast if the widget is actually pinned.
                // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for request code 0.
                val pendingIntent =
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        pinnedWidgetCallbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                PushAutoTrackHelper.hookPendingIntentGetBroadcast(
                    pendingIntent,
                    context,
                    0,
                    pinnedWidgetCallbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                // 请求添加到桌面
                mAppWidgetManager?.requestPinAppWidget(provider, Bundle(), pendingIntent)
                // Vendor events are tracked only for Vivo and Xiaomi ROMs; other ROMs track
                // nothing here.
                if(RomUtils.isVivo()){
                    AnalyticsTracker.trackEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }else if(RomUtils.isXiaomi()){
                    AnalyticsTracker.trackEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }
            }
        } else {
            // Pinning needs API 26, so older devices only log and see no prompt, though
            // runDailyCheck still counts the attempt.
            DebugLog.logError(LOG_TAG, StringDecoder.decode(""))
        }
    }

    companion object {
        private val PIN_ACTION =StringDecoder.decode("")

        private val LOG_TAG = StringDecoder.decode("")
        @JvmStatic
        fun hasExitWidget(context: Context): Boolean {
            return hasWidgetInstance(
                context, ExitWidget::class.java
            )

        }

        private fun hasWidgetInstance(
            context: Context,
            clazz: Class<*>)
        : Boolean {
            // getAppWidgetIds lists the ids of placed instances of this provider, so a non-empty
            // array means at least one is on a home screen.
            val mAppWidgetManager = AppWidgetManager.getInstance(context)
            val provider = ComponentName(context, clazz)
            val appWidgetIds = mAppWidgetManager.getAppWidgetIds(provider)
            return appWidgetIds.isNotEmpty()
        }
    }
}
