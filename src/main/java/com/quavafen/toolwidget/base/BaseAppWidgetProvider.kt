/*
 * Gives app widget providers a common base: each lifecycle callback runs the platform's default
 * handling first and then writes a log line under one shared tag. The companion builds broadcast,
 * service and activity pending intents, each by placing the platform factory between a call made
 * before creation and one made after it, so subclasses can create widget click targets in one
 * place.
 */
package com.quavafen.toolwidget.base

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.obraren.step_obraren.StringResolver
import com.obraren.tool.utils.LogUtils2

open class BaseAppWidgetProvider : AppWidgetProvider() {
    // Pending intents are created through the analytics hooks; null when there is no context or creation fails.
    companion object {
        /**
         * Resolved once, when the companion is first used, and shared by every lifecycle log call
         * below.
         */
        private val tag = StringResolver.resolve("")

        /**
         * JvmStatic lets Java callers use this as a static method on BaseAppWidgetProvider,
         * without going through Companion.
         */
        @JvmStatic
        fun getBroadcast(context: Context?, requestCode: Int, intent: Intent, flags: Int): PendingIntent? {
            context?.let {
                try {
                    // The call before creation gets the same request code, intent and flags as the
                    // factory, so both see identical arguments.
                    PushAutoTrackHelper.hookIntentGetBroadcast(it, requestCode, intent, flags)
                    val pendingIntent = PendingIntent.getBroadcast(it, requestCode, intent, flags)
                    // The call after creation also gets the new PendingIntent; if any of the three
                    // calls throws, control falls through to the null return.
                    PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, it, requestCode, intent, flags)
                    return pendingIntent
                } catch (e: Exception) {
                }
            }
            return null
        }

        @JvmStatic
        fun getService(context: Context?, requestCode: Int, intent: Intent, flags: Int): PendingIntent? {
            // Same three-step order as getBroadcast, using the service versions of the hooks and
            // the factory.
            context?.let {
                try {
                    PushAutoTrackHelper.hookIntentGetService(it, requestCode, intent, flags)
                    val pendingIntent = PendingIntent.getService(it, requestCode, intent, flags)
                    PushAutoTrackHelper.hookPendingIntentGetService(pendingIntent, it, requestCode, intent, flags)
                    return pendingIntent
                } catch (e: Exception) {
                }
            }
            return null
        }

        @JvmStatic
        fun getActivity(context: Context?, requestCode: Int, intent: Intent, flags: Int): PendingIntent? {
            // Same steps for activities; a null context skips the block and returns null.
            context?.let {
                try {
                    PushAutoTrackHelper.hookIntentGetActivity(it, requestCode, intent, flags)
                    val pendingIntent = PendingIntent.getActivity(it, requestCode, intent, flags)
                    PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, it, requestCode, intent, flags)
                    return pendingIntent
                } catch (e: Exception) {
                }
            }
            return null
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // Each override calls super first, so the platform's default behaviour runs before the log
        // line is written.
        super.onDeleted(context, appWidgetIds)
        LogUtils2.log(tag, StringResolver.resolve(""))
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        LogUtils2.log(tag, StringResolver.resolve(""))
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        LogUtils2.log(tag, StringResolver.resolve(""))
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // AppWidgetProvider.onReceive passes widget broadcasts on to the other callbacks, so one
        // such broadcast can log twice: once in that callback and once here.
        super.onReceive(context, intent)
        LogUtils2.log(tag, StringResolver.resolve(""))
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        LogUtils2.log(tag, StringResolver.resolve(""))
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        LogUtils2.log(tag, StringResolver.resolve(""))
    }
}
