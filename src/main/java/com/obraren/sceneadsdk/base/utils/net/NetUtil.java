/*
 * Detects VPN use from interface names alone: an interface that is up and whose name starts with
 * tun or ppp counts. A VPN using any other interface name is not seen, and an enumeration error
 * yields false.
 */
package com.obraren.sceneadsdk.base.utils.net;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态
 */
public final class NetUtil {

    private NetUtil() {
    }

    /**
     * 是否有已启用的 VPN 网卡(tun/ppp)
     */
    public static boolean isVPN() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // 取不到网卡时视为没有
        }
        return false;
    }
}
