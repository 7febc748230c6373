/*
 * Parses the link into an ACTION_VIEW intent and starts it through AppUtils.startActivitySafely
 * with the given context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obraren.sceneadsdk.base.utils.device.AppUtils;

/**
 * 按链接打开页面(渠道包打开网页时用)
 */
public class AdEventReporter {

    public static void reportResult(Context context, String link, boolean inApp, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        AppUtils.startActivitySafely(context, intent);
    }
}
