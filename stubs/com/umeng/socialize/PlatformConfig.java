// Stand-in for the Umeng share SDK (com.umeng.socialize): the share platforms' app ids.
package com.umeng.socialize;

/** Keeps the WeChat app id, secret and file provider authority that the app sets. */
public class PlatformConfig {
    private static String weixinAppId;
    private static String weixinAppSecret;
    private static String wxFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
