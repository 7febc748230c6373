/*
 * Static helpers read device state: a label for the active network, a rom type code from system
 * properties or a properties file under the system root, and the status bar height from a resource
 * id read by reflection, plus clipboard copy and a connectivity check. Property keys, class,
 * method and service names are all decoded at run time through StringDecoder. getStatusBarHeight
 * caches its first successful result in a static field, and fitViewToStatusBar reads the height
 * through it. Failures are mostly caught and turned into default return values instead of being
 * thrown.
 */
package com.quavafen.stepaward.base.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 手机信息获取工具类
 */
public class DeviceUtils {
    /**
     * Property keys for getRomType, whose decoded values decide which type code is returned;
     * romValueKey counts only when its value contains romValueMarker, while the others count on
     * presence alone.
     */
    private static final String romKeyPrimary = StringDecoder.decode("");
    private static final String romKeySecondary = StringDecoder.decode("");
    private static final String romKeyTertiary = StringDecoder.decode("");
    private static final String romValueKey = StringDecoder.decode("");
    private static final String romValueMarker = StringDecoder.decode("");
    private static final String romKeyFour = StringDecoder.decode("");
    private static final String romKeyFive = StringDecoder.decode("");
    private static final String romKeySix = StringDecoder.decode("");
    private static final String romKeySeven = StringDecoder.decode("");
    private static final String romKeyEight = StringDecoder.decode("");
    private static final String romKeyNine = StringDecoder.decode("");
    private static final String romKeyTen = StringDecoder.decode("");

    /**
     * 获取当前网络类型
     */
    public static String getNetworkType(Context context) {
        // The empty string is the result when there is no active network or a lookup throws before
        // a label is set.
        String strNetworkType = "";

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(""));

            // getActiveNetworkInfo returns null when nothing is connected, which leaves the result
            // empty.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    strNetworkType = StringDecoder.decode("");
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes fall into three groups: the first five listed share one
                    // label, the next six share another, and every other subtype, including any
                    // added in later SDKs, gets the default label.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            strNetworkType = StringDecoder.decode("");
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            strNetworkType = StringDecoder.decode("");
                            break;
                        default:
                            strNetworkType = StringDecoder.decode("");
                            // Returning here gives the same value the final return would.
                            return strNetworkType;
                    }
                } else {
                    // Connection types other than Wi-Fi and mobile get a separate label.
                    strNetworkType = StringDecoder.decode("");
                }
            }
        } catch (Exception e) {
            // Only logged; the caller gets whatever was set before the exception, normally the
            // empty string.
            e.printStackTrace();
        }
        return strNetworkType;
    }


    /**
     * 根据系统版本决定是否增加状态栏的高度
     *
     * @param context 用于读取状态栏高度
     * @param view    要设置高度的视图
     */
    public static void fitViewToStatusBar(Context context, View view) {
        // Below KitKat the view keeps its height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            //获取statusBar高度
            int statusBarHeight = getStatusBarHeight(context);
            // A view with no layout params yet, such as one not added to a parent, is left
            // unchanged.
            if (layoutParams != null) {
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Loads a class and a two-String method by decoded names and invokes it with the property name
     * and default; any failure, such as a missing class or method, returns defaultValue unchanged.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));
            Method method = clazz.getMethod(StringDecoder.decode(""), String.class, String.class);
            value = (String) method.invoke(clazz, propName, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取rom类型
     */
    public static int getRomType() {
        // Above SDK 25 properties are read through getSystemProperty; older versions parse a
        // properties file under Environment.getRootDirectory() instead.
        if (Build.VERSION.SDK_INT > 25) {
            // The first matching check wins, and on this path keys seven to nine are checked
            // first, so a device setting both romKeySeven and romKeyPrimary gets 3 here but 2 on
            // the older path.
            if (!TextUtils.isEmpty(getSystemProperty(romKeySeven, ""))
                    || !TextUtils.isEmpty(getSystemProperty(romKeyEight, ""))
                    || !TextUtils.isEmpty(getSystemProperty(romKeyNine, ""))) {
                return 3;
            }

            if (!TextUtils.isEmpty(getSystemProperty(romKeyPrimary, ""))
                    || !TextUtils.isEmpty(getSystemProperty(romKeySecondary, ""))
                    || !TextUtils.isEmpty(getSystemProperty(romKeyTertiary, ""))) {
                return 2;
            }

            // getSystemProperty is called twice for romValueKey: once for emptiness, once for the
            // marker test.
            if ((!TextUtils.isEmpty(getSystemProperty(romValueKey, ""))
                    && getSystemProperty(romValueKey, "").contains(romValueMarker))
                    || (!TextUtils.isEmpty(getSystemProperty(romKeyFour, "")))
                    || (!TextUtils.isEmpty(getSystemProperty(romKeyFive, "")))
                    || (!TextUtils.isEmpty(getSystemProperty(romKeySix, "")))) {
                return 5;
            }

            // No known key gives type 1.
            return 1;

        } else {

            // 从系统目录下的属性文件中读取
            FileInputStream is = null;
            Properties prop = null;

            try {
                is = new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder.decode("")));
                prop = new Properties();
                prop.load(is);

                // Presence here means getProperty returning non-null, so a key with an empty value
                // still matches, unlike the isEmpty checks on the newer path.
                if (prop.getProperty(romKeyPrimary) != null
                        || prop.getProperty(romKeySecondary) != null
                        || prop.getProperty(romKeyTertiary) != null) {
                    return 2;
                }

                if ((prop.getProperty(romValueKey) != null
                        && prop.getProperty(romValueKey).contains(romValueMarker))
                        || (prop.getProperty(romKeyFour) != null
                        || (prop.getProperty(romKeyFive) != null))
                        || (prop.getProperty(romKeySix) != null)) {
                    return 5;
                }

                // On this path keys seven to nine are checked only after the type 2 and type 5
                // checks.
                if (prop.getProperty(romKeySeven) != null
                        || prop.getProperty(romKeyEight) != null) {
                    return 3;
                }

                if (prop.getProperty(romKeyNine) != null) {
                    return 3;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block also runs after the early returns above, so the stream is
                // closed and the loaded properties cleared either way.
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (prop != null) {
                        prop.clear();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return 1;
        }
    }


    /**
     * 复制文字到剪切板
     */
    public static void copyToClipboard(Context context, String content) {
        try {
            // The service is cast to ClipboardManager; any failure, including a null context, is
            // swallowed and nothing is copied.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(StringDecoder.decode(""));
            cm.setText(content);
        } catch (Exception e) {
        }
    }

    private static String cachedValue = "";

    /**
     * -1 means not loaded; once a lookup succeeds the value is kept for the life of the process
     * and later calls ignore the context passed in.
     */
    private static int cachedStatusBarHeight = -1;

    /**
     * 获取顶部状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {

        if (cachedStatusBarHeight != -1) {
            return cachedStatusBarHeight;
        }

        try {
            // Instantiates a class found by decoded name and parses one of its public fields as an
            // int resource id; getDimensionPixelSize turns that dimension into pixels, e.g. 24 dp
            // at density 3 gives 72.
            Class<?> c = Class.forName(StringDecoder.decode(""));
            Object obj = c.newInstance();
            Field field = c.getField(StringDecoder.decode(""));
            int x = Integer.parseInt(field.get(obj).toString());
            cachedStatusBarHeight = context.getResources().getDimensionPixelSize(x);
            return cachedStatusBarHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After a failure this is still -1, so the next call retries the lookup.
        return cachedStatusBarHeight;
    }

    public static boolean isNetworkConnected(Context context) {
        // True only for a non-null context whose active network reports isConnected; only
        // NoSuchFieldError is caught, so other exceptions reach the caller.
        try {
            if (context != null) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(""));
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        return mNetworkInfo.isConnected();
                    }
                }
            }
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }

        return false;
    }

}
