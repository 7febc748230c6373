/*
 * Reports whether a fixed marker appears in a stored value or, when that value is empty, in the
 * address for the current network mode. It returns false until setCheckEnabled(true) has been
 * called.
 */
package com.obraren.tool.utils;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.router.ServiceRouter;

import unnamed.KeyValueFileStore;

/**
 * 运行环境检查
 */
public class EnvironmentCheck {

    // 是否启用检查
    private static boolean checkEnabled = false;

    public static void setCheckEnabled(boolean checkEnabled) {
        EnvironmentCheck.checkEnabled = checkEnabled;
    }

    public static boolean matchesEnvironmentMarker() {

        if (checkEnabled) {
            // A non-empty stored value decides the result alone; isEmpty is called on it directly,
            // so it must not be null.
            String sp = KeyValueFileStore.getPrimaryValue();
            if (!sp.isEmpty()) {
                return sp.contains(StringDecoder.decode(""));
            } else {
                //值为空时，改为检查当前网络模式对应的地址
                String addrPort = ServiceRouter.getInstance().getProductProvider().getNetMode() == 0 ? ServiceRouter.getInstance().getProductProvider().getWifiAddress() : ServiceRouter.getInstance().getProductProvider().getMobileAddress();
                return addrPort.contains(StringDecoder.decode(""));
            }
        }
        return false;
    }


    /**
     * 返回是否进行了检查
     *
     * @return true, 当调用了{@link #setCheckEnabled(boolean)}并且传值 true, 否则为false
     */
    public static boolean isCheckEnabled() {
        return checkEnabled;
    }
}
