/*
 * Implements ForegroundHandler with init and ensureActive doing nothing and bringActivityToFront
 * always returning false. canBringToFront always returns false, so the Context-based bringToFront
 * always wraps its Callback2 in CallbackAdapter and calls the Intent-based overload. That overload
 * builds a result from LaunchContext and the app context and passes it to the callback. The
 * caller's context argument is therefore never used.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import com.activityutil.ActivityManagerProxy
import com.activityutil.ForegroundHandler
import com.activityutil.LaunchContext

object ForegroundLauncher: ForegroundHandler {
    override fun init(application: Application) {
    }

    override fun ensureActive() {
    }

    override fun bringToFront(callback: Callback2<Any?, Any?>, context: Context) {
        if (canBringToFront().not()) {
            bringToFront(CallbackAdapter(callback))
            return
        }
        val result = ForegroundResults.create(LaunchContext, context)
        callback.invoke(result)
    }

    override fun bringActivityToFront(context: Context, activityClass: Class<*>, intent: Intent): Boolean {
        return false
    }

    override fun bringToFront(callback: ActivityManagerProxy.Callback, intent: Intent?) {
        val result = ForegroundResults.create(LaunchContext, AppContextProvider.getAppContext())
        callback.onResult(result)
    }

    private fun canBringToFront(): Boolean {
        return false
    }

    /**
     * Adapts a Callback2 to ActivityManagerProxy.Callback by forwarding the LaunchContext result
     * unchanged.
     */
    class CallbackAdapter(val callback: Callback2<Any?, Any?>): ActivityManagerProxy.Callback {
        override fun onResult(context: LaunchContext) {
            callback.invoke(context)
        }
    }
}
