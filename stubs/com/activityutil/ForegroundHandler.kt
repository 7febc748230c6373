// Stand-in for the background activity-start library (com.activityutil): the app's foreground handler.
package com.activityutil

import android.app.Application
import android.content.Context
import android.content.Intent
import unnamed.Callback2

/**
 * What the app hands the library to bring itself or an activity to the foreground.
 */
interface ForegroundHandler {
    fun init(application: Application)

    fun ensureActive()

    fun bringToFront(callback: Callback2<Any?, Any?>, context: Context)

    fun bringActivityToFront(context: Context, activityClass: Class<*>, intent: Intent): Boolean

    fun bringToFront(callback: ActivityManagerProxy.Callback, intent: Intent? = null)
}
