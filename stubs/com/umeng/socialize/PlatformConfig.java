// Stand-in for the Umeng share SDK (com.umeng.socialize): the platform keys.
package com.umeng.socialize;

/**
 * Keeps the WeChat app id that the app hands over at launch (the WeChat callback activity answers under it).
 */
public class PlatformConfig {

    private static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }
}
