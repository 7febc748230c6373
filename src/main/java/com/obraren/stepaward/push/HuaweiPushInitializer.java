/*
 * Fetches the device's HMS push token on a new background thread and reports a non-empty token to
 * PushIdManager. The app id comes from the manifest meta-data under META_APP_ID, with any "appid="
 * prefix removed. HMS failures are only logged and are not retried.
 */
package com.obraren.stepaward.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.obraren.tool.utils.DebugLog;

import unnamed.PushIdManager;

/**
 * 华为推送：在子线程向 HMS 取 token 并上报（类型 2）
 */
public final class HuaweiPushInitializer {

    private static final String META_APP_ID = "com.huawei.hms.client.appid";
    private static final String TOKEN_SCOPE = "HCM";

    private HuaweiPushInitializer() {
    }

    public static void init(Context context) {
        // Holds the application context rather than the caller's, so the thread does not keep an
        // Activity alive.
        final Context appContext = context.getApplicationContext();
        // getToken blocks while it waits on HMS, so it runs off the caller's thread; each init
        // call starts a new thread and a new request.
        new Thread(() -> {
            try {
                String token = HmsInstanceId.getInstance(appContext).getToken(getAppId(appContext), TOKEN_SCOPE);
                DebugLog.logDebug("pushLog", "huawei token " + token);
                // A null or empty token is logged above but never reported.
                if (!TextUtils.isEmpty(token)) {
                    PushIdManager.getInstance(appContext).reportPushId(2, token);
                }
            } catch (ApiException e) {
                DebugLog.logDebug("pushLog", "huawei getToken fail " + e.getStatusCode());
            }
        }).start();
    }

    /**
     * manifest 中 meta-data 的值形如 "appid=xxx"
     */
    private static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data, or no entry under the key, gives a null app id, which is passed
            // to getToken as it is.
            Object value = info.metaData == null ? null : info.metaData.get(META_APP_ID);
            if (value == null) {
                return null;
            }
            // String.valueOf also covers a value stored as a number: the integer 12345 becomes
            // "12345", and "appid=12345" becomes "12345".
            String appId = String.valueOf(value);
            return appId.startsWith("appid=") ? appId.substring("appid=".length()) : appId;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
