// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): the auto-track hooks.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

/**
 * The hooks that the SDK's build plugin places in click handlers and after WebView.loadUrl/postUrl. A click becomes
 * an "$AppClick" event when auto-track is on; the WebView hooks only join the page to the SDK (the caller has loaded
 * the url already), which this stand-in does not do.
 */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        if (!api.isAutoTrackEnabled()) {
            return;
        }
        try {
            org.json.JSONObject properties = new org.json.JSONObject();
            properties.put("$element_type", view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                properties.put("$element_id", view.getId());
            }
            api.track("$AppClick", properties);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loadUrl2(View webView, String url) {
    }

    public static void postUrl2(View webView, String url, byte[] postData) {
    }
}
