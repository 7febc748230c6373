/*
 * Device and environment readings: Android id, IMEI, web and HTTP user agents, connectivity,
 * developer-option and USB-debug switches, first install time, last known location and model. The
 * host can blank the Android id through the scene-ad module service. Several readers catch
 * platform exceptions or missing permissions and return an empty string, false, 0 or null instead
 * of throwing.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;

/**
 * 设备信息
 */
public final class Machine {

    /**
     * Cached web user agent, filled by initUserAgent. Until it is set, getUserAgentWeb falls back
     * to the http.agent system property.
     */
    private static String sUserAgentWeb;

    private Machine() {
    }

    /**
     * Android id; 宿主关闭了 Android id 时为空
     */
    public static String getAndroidId(Context context) {
        // The host's disable flag takes priority, so callers see an empty id even when the device
        // has one. getDeviceAndroidId skips this flag.
        if (ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()) {
            return "";
        }
        return getDeviceAndroidId(context);
    }

    /**
     * 设备的 Android id
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * IMEI, 没有权限或取不到时为空
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission, or where the platform restricts the call,
            // getDeviceId throws; the catch then returns "".
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static void initUserAgent(Context context) {
        // Once a value is stored, whether from WebView or from the fallback, later calls return at
        // once, so the lookup runs at most once per process.
        if (sUserAgentWeb != null) {
            return;
        }
        try {
            // If WebView cannot supply a default user agent, the http.agent string is stored in
            // its place.
            sUserAgentWeb = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            sUserAgentWeb = getUserAgentHttp();
        }
    }

    public static String getUserAgentWeb() {
        return sUserAgentWeb != null ? sUserAgentWeb : getUserAgentHttp();
    }

    public static String getUserAgentHttp() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static boolean isNetworkOK(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isOpenDevelopmentSettings(Context context) {
        // Both settings read 0 when unset, so a missing key counts as switched off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isOpenUsbDebug(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /**
     * 首次安装时间
     */
    public static long getInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 最近一次已知位置 {纬度, 经度}, 没有权限或没有位置时为 null
     */
    @SuppressLint("MissingPermission")
    public static double[] getLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            // Only enabled providers are asked, in the order LocationManager lists them. The first
            // non-null last-known fix wins, and no fresh fix is requested.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return new double[]{location.getLatitude(), location.getLongitude()};
                }
            }
        } catch (Exception ignored) {
            // 没有定位权限
        }
        return null;
    }

    public static String getModel() {
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
    }
}
