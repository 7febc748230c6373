package com.obraren.tool.network;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import unnamed.ConfigProvider;

/** The app's config provider as the tests register it: the backend host is a setting the test points at its local server. */
@Route(path = "/testconfig/config")
public class TestConfigProvider implements ConfigProvider {
    public static String host = "";

    @Override public void init(Context context) { }
    @Override public String getHost() { return host; }
    @Override public int getAppId() { return 1; }
    @Override public int getTypeCode() { return 0; }
    @Override public int getProductId() { return 1; }
    @Override public int getNetMode() { return 1; }
    @Override public int getVersionCode() { return 1; }
    @Override public boolean isDisableAndroidId() { return false; }
    @Override public String getFlavor() { return ""; }
    @Override public String getPlatformTag() { return ""; }
    @Override public String getUmengChannel() { return ""; }
    @Override public String getAppName() { return "Step Award"; }
    @Override public String getPrdId() { return "PRD_ID"; }
    @Override public String getAppKey() { return ""; }
    @Override public String getChannel() { return "1001"; }
    @Override public String getSubChannel() { return ""; }
    @Override public String getDeviceId() { return ""; }
    @Override public String getOaid() { return ""; }
    @Override public String getCdid() { return ""; }
    @Override public String getSerial() { return ""; }
    @Override public String getAndroidId() { return ""; }
    @Override public String getMacAddress() { return ""; }
    @Override public String getManufacturer() { return ""; }
    @Override public String getOsVersion() { return ""; }
    @Override public String getModel() { return ""; }
    @Override public String getBrand() { return ""; }
    @Override public String getAppPackage() { return ""; }
    @Override public String getUserId() { return "user-7"; }
    @Override public String getAccessToken() { return "token-7"; }
    @Override public String getLaunchSource() { return ""; }
    @Override public String getActivityChannel() { return ""; }
    @Override public String getAlternateHost() { return ""; }
    @Override public String getBaseUrl() { return ""; }
    @Override public String getAlternateBaseUrl() { return ""; }
    @Override public String getWifiAddress() { return ""; }
    @Override public String getMobileAddress() { return ""; }
    @Override public String getWxAppId() { return ""; }
    @Override public String getWxAppSecret() { return ""; }
    @Override public String getXiaomiAppId() { return ""; }
    @Override public String getXiaomiAppKey() { return ""; }
    @Override public String getOppoAppKey() { return ""; }
    @Override public String getOppoAppSecret() { return ""; }
    @Override public String getMeizuAppId() { return ""; }
    @Override public String getMeizuAppKey() { return ""; }
}
