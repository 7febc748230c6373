// Stand-in for the background activity-start library (com.activityutil): the context a start comes from.
package com.activityutil

import android.content.Context

/**
 * Where a start to the foreground comes from. The companion object is the default context, which a handler derives
 * the context of a start from.
 */
open class LaunchContext(val context: Context?) {
    companion object Default : LaunchContext(null)
}
