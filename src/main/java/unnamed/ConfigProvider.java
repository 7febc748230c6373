/*
 * ARouter provider contract through which shared code reads the product's ids, flavor and
 * channels, device identifiers and hardware details, the user id and access token, server hosts
 * and base URLs with their alternates, network addresses, and the ids, keys and secrets of
 * third-party platforms. Every member is abstract, so each implementation must supply all of them.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 产品配置: 产品与渠道信息, 设备信息, 服务器地址和第三方平台的 key
 */
public interface ConfigProvider extends IProvider {

    int getAppId();

    int getTypeCode();

    int getProductId();

    String getFlavor();

    String getPlatformTag();

    String getUmengChannel();

    String getAppName();

    String getPrdId();

    String getAppKey();

    /**
     * @return 网络模式: 0 使用备用(测试)服务器, 其他使用正式服务器
     */
    int getNetMode();

    String getChannel();

    String getSubChannel();

    String getDeviceId();

    String getOaid();

    String getCdid();

    String getSerial();

    String getAndroidId();

    String getMacAddress();

    String getManufacturer();

    String getOsVersion();

    String getModel();

    String getBrand();

    int getVersionCode();

    boolean isDisableAndroidId();

    String getAppPackage();

    String getUserId();

    String getAccessToken();

    String getLaunchSource();

    String getActivityChannel();

    String getHost();

    String getAlternateHost();

    String getBaseUrl();

    String getAlternateBaseUrl();

    String getWifiAddress();

    String getMobileAddress();

    String getWxAppId();

    String getWxAppSecret();

    String getXiaomiAppId();

    String getXiaomiAppKey();

    String getOppoAppKey();

    String getOppoAppSecret();

    String getMeizuAppId();

    String getMeizuAppKey();
}
