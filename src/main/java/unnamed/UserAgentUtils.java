/*
 * Caches the WebView user-agent string, creating a WebView only on the main thread and only while
 * nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

public class UserAgentUtils {
    public static final boolean IS_KITKAT_OR_LATER = Build.VERSION.SDK_INT >= 19;
    static String fallbackUserAgent = "";
    private static String userAgent;

    public static String getUserAgent(Context context) {
        // Off the main thread with nothing cached, or when creating the WebView throws, the result
        // is null; fallbackUserAgent is not used here.
        if (TextUtils.isEmpty(userAgent) && Looper.getMainLooper() == Looper.myLooper()) {
            try {
                userAgent = new WebView(context).getSettings().getUserAgentString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return userAgent;
    }
}
