/*
 * Opens a page by passing a URL string to ARouter. Null or empty URLs are ignored; other URLs are
 * parsed into a Uri and navigated with a callback that does nothing on arrival and leaves lost
 * routes to NavCallback.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 路由导航
 */
internal object RouteNavigator {

    /**
     * 导航到指定的页面
     */
    fun navigate(url: String?, context: Context?) {

        if (url.isNullOrEmpty()) {
            return
        }

        try {

            ARouter.getInstance()
                .build(Uri.parse(url))
                .navigation(context, NavigationCallback())
        } catch (e: Exception) {
            // Failures are printed and not rethrown, so callers get no exception from this call.
            e.printStackTrace()
        }
    }

    private class NavigationCallback : NavCallback() {

        override fun onArrival(postcard: Postcard) {
        }

        override fun onLost(postcard: Postcard) {
            super.onLost(postcard)
        }
    }
}
