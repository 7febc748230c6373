/*
 * Maps the network type reported by the utilcode NetworkUtils to a display string, with one fixed
 * constant per enum value. The Context argument is never read.
 */
package com.obraren.tool.utils;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 获取网络类型
 */

public class NetworkTypeHelper {
    public static String getNetworkTypeName(Context context) {
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();
        // NetworkUtils decides the type; this method only translates the enum, so its result
        // follows whatever that library reports at the time of the call.
        switch (netType) {
            case NETWORK_ETHERNET:
                return StringDecoder.decode("");
            case NETWORK_WIFI:
                return StringDecoder.decode("");
            case NETWORK_4G:
                return StringDecoder.decode("");
            case NETWORK_3G:
                return StringDecoder.decode("");
            case NETWORK_2G:
                return StringDecoder.decode("");
            case NETWORK_UNKNOWN:
                return StringDecoder.decode("");
            case NETWORK_NO:
                return StringDecoder.decode("");
            // Catches any enum constant not listed above.
            default:
                return StringDecoder.decode("");

        }
    }
}
