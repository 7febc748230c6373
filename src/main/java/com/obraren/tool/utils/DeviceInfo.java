/*
 * Gathers device traits for the rest of the app, each through a static method. The IMEI and the
 * WebView user agent are cached in static fields after a successful read. The ROM type is worked
 * out as an integer code, from system properties read by reflection or, on older releases, from a
 * properties file under the system root directory. Brand, model and OS version come straight from
 * Build. The override channel is delegated to KeyValueFileStore.
 */
package com.obraren.tool.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

import unnamed.KeyValueFileStore;

public class DeviceInfo {
    /**
     * An empty value means the IMEI has not been read yet. Once it is non-empty, it is returned
     * without checking permission again.
     */
    private static String imeiCache = "";

    /**
     * Returns "" on API 29 and above, and when the permission named by the decoded string is not
     * granted. In those cases nothing is cached, so a later call tries again. A null result from
     * TelephonyManager is stored, but TextUtils.isEmpty treats it as empty, so the next call also
     * retries.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imeiCache)) {
            return imeiCache;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            // getImei exists only from API 26; older releases use getDeviceId.
            if (Build.VERSION.SDK_INT >= 26) {
                imeiCache = telephonyManager.getImei();
            } else {
                imeiCache = telephonyManager.getDeviceId();
            }
            return imeiCache;
        }
        return "";
    }

    private static String userAgentCache;

    public static String getUserAgent(Context context) {

        // A WebView can only be created on the main thread, so calls from other threads just
        // return the cache. That is null until a main-thread call succeeds, and it also stays null
        // if construction throws.
        if (TextUtils.isEmpty(userAgentCache) && Looper.getMainLooper() == Looper.myLooper()) {
            try {
                WebView webView = new WebView(context);
                userAgentCache = webView.getSettings().getUserAgentString();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return userAgentCache;
    }

    /**
     * Property names, decoded once at class load, that getRomType checks in groups. Both detection
     * paths use the same keys.
     */
    private final static String keyPropA = StringDecoder.decode("");
    private final static String keyPropB = StringDecoder.decode("");
    private final static String keyPropC = StringDecoder.decode("");
    private final static String keyPropD = StringDecoder.decode("");
    private final static String keyPropValue = StringDecoder.decode("");
    private final static String keyPropE = StringDecoder.decode("");
    private final static String keyPropF = StringDecoder.decode("");
    private final static String keyPropG = StringDecoder.decode("");
    private final static String keyPropH = StringDecoder.decode("");
    private final static String keyPropI = StringDecoder.decode("");
    private final static String keyPropJ = StringDecoder.decode("");
    private final static String keyPropK = StringDecoder.decode("");
    private final static String keyPropL = StringDecoder.decode("");
    private final static String keyPropM = StringDecoder.decode("");

    /**
     * 获得具体的值
     *
     * @param propName     键
     * @param defaultValue 如果获取不到值返回该默认值
     * @return 属性值或者默认值
     */
    private static String getSystemPropertyOrDefault(String propName,
                                                     String defaultValue) {
        // Uses reflection to call a static two-String method on a class named by decoded strings;
        // the class object is passed as the ignored receiver. Any failure, including a missing
        // class or method, yields defaultValue.
        try {
            Class<?> spClz = Class.forName(StringDecoder.decode(""));
            Method method = spClz.getMethod(StringDecoder.decode(""), String.class,
                    String.class);
            String value = (String) (method.invoke(spClz, propName, defaultValue));
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static int cachedRomType = -1;

    /**
     * Returns one of the codes 1, 2, 3, 5 or 6, reading the properties again on every call. Above
     * API 25 the groups are tested in this order: H/I/J gives 3, A/B/C gives 2, D/E/F/G gives 5,
     * K/L/M all empty gives 1, and anything else gives 6. The older path tests A/B/C first and
     * then H/I/J, so a device with both keyPropA and keyPropH set gets 3 on the newer path but 2
     * on the older one.
     */
    public static int getRomType() {
        // 系统版本高于7.1 通过系统属性识别ROM类型
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (!TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropH, ""))
                    || !TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropI, ""))
                    || !TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropJ, ""))) {
                return 3;
            }
            if (!TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropA, ""))
                    || !TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropB, ""))
                    || !TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropC, ""))) {
                return 2;
            }
            // Because && binds tighter than ||, this reads as (D non-empty and D contains
            // keyPropValue) or E or F or G.
            if (!TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropD, ""))
                    && getSystemPropertyOrDefault(keyPropD, "").contains(keyPropValue)
                    || !TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropE, ""))
                    || !TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropF, ""))
                    || !TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropG, ""))) {
                return 5;
            }
            if (TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropK, ""))
                    && TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropL, ""))
                    && TextUtils.isEmpty(getSystemPropertyOrDefault(keyPropM, ""))) {
                return 1;
            }
            return 6;
        } else {
            // 低版本系统通过系统目录下的属性文件识别
            Properties prop = null;
            FileInputStream inputStream = null;
            try {
                // Any failure here, such as a missing file, falls through to the catch and gives
                // code 1.
                inputStream = new FileInputStream(new File(
                        Environment.getRootDirectory(), StringDecoder.decode("")));
                prop = new Properties();
                prop.load(inputStream);
                if (prop.getProperty(keyPropA) != null || prop.getProperty(keyPropB) != null || prop.getProperty(keyPropC) != null) {
                    return 2;
                } else if (prop.getProperty(keyPropD) != null && prop.getProperty(keyPropD).contains(keyPropValue)
                        || prop.getProperty(keyPropE) != null || prop.getProperty(keyPropF) != null || prop.getProperty(keyPropG) != null) {
                    return 5;
                } else if (prop.getProperty(keyPropH) != null || prop.getProperty(keyPropI) != null || prop.getProperty(keyPropJ) != null) {
                    return 3;
                } else if ((prop.getProperty(keyPropK) != null || prop.getProperty(keyPropL) != null) || prop.getProperty(keyPropM) != null) {
                    return 6;
                }
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            } finally {
                // Runs on every return path, closing the stream and emptying the loaded
                // properties.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (prop != null) {
                        prop.clear();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return 检查模式下外部存储文件中为当前产品设置的渠道, 未设置时为空串
     */
    public static String getOverrideChannel() {
        return KeyValueFileStore.getTertiaryValue();
    }
}
