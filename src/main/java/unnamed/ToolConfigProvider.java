/*
 * Provides tool configuration as a ConfigProvider and is registered with ARouter under the route
 * path above, so it is looked up by that path. App id, type code and product id are fixed
 * constants, and flavor and platform tag come from StringDecoder. Most other values are read from
 * AppBootstrap.getConfig() on every call, with nothing cached, so later config changes show up at
 * once. OAID and CDID come from SceneAdSdk's mdid info, and the Android ID switch comes from the
 * scene ad module service.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.sceneadsdk.adcore.core.MdidInfo;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.bucket.AppBootstrap;

/**
 * Tool 配置提供类
 */
@Route(path = "/toolconfig/config")
public class ToolConfigProvider implements ConfigProvider {

    /**
     * Left empty because the class keeps no state of its own; every getter reads its source at
     * call time.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public int getAppId() {
        // Fixed app id, the same on every call and not taken from AppBootstrap.
        return 22230;
    }

    @Override
    public int getTypeCode() {
        // Fixed type code of 0.
        return 0;
    }

    @Override
    public int getProductId() {
        return 348;
    }

    @Override
    public String getFlavor() {
        return StringDecoder.decode("");
    }

    @Override
    public String getPlatformTag() {
        return StringDecoder.decode("");
    }

    @Override
    public String getUmengChannel() {
        // Channel, identity, device and credential getters from here on each call
        // AppBootstrap.getConfig() again instead of holding a copy.
        return AppBootstrap.getConfig().getUmengChannel();
    }

    @Override
    public String getAppName() {
        return AppBootstrap.getConfig().getAppName();
    }

    @Override
    public String getPrdId() {
        return AppBootstrap.getConfig().getPrdId();
    }

    @Override
    public String getAppKey() {
        return AppBootstrap.getConfig().getAppKey();
    }

    @Override
    public int getNetMode() {
        return AppBootstrap.getConfig().getNetMode();
    }

    @Override
    public String getChannel() {
        return AppBootstrap.getConfig().getChannel();
    }

    @Override
    public String getSubChannel() {
        return AppBootstrap.getConfig().getSubChannel();
    }

    @Override
    public String getDeviceId() {
        return AppBootstrap.getConfig().getDeviceId();
    }

    @Override
    public String getOaid() {
        MdidInfo mdidInfo = SceneAdSdk.getMdidInfo();
        // Mdid info can be null, and then an empty string is returned instead of null.
        if (mdidInfo != null) {
            return mdidInfo.getOaid();
        }
        return "";
    }

    @Override
    public String getCdid() {
        MdidInfo mdidInfo = SceneAdSdk.getMdidInfo();
        // Same null handling as getOaid: no mdid info gives an empty string.
        if (mdidInfo != null) {
            return mdidInfo.getCdid();
        }
        return "";
    }

    @Override
    public String getSerial() {
        return AppBootstrap.getConfig().getSerial();
    }

    @Override
    public String getAndroidId() {
        return AppBootstrap.getConfig().getAndroidId();
    }

    @Override
    public String getMacAddress() {
        return AppBootstrap.getConfig().getMacAddress();
    }

    @Override
    public String getManufacturer() {
        return AppBootstrap.getConfig().getManufacturer();
    }

    @Override
    public String getOsVersion() {
        return AppBootstrap.getConfig().getOsVersion();
    }

    @Override
    public String getModel() {
        return AppBootstrap.getConfig().getModel();
    }

    @Override
    public String getBrand() {
        return AppBootstrap.getConfig().getBrand();
    }

    @Override
    public int getVersionCode() {
        return AppBootstrap.getConfig().getVersionCode();
    }

    @Override
    public boolean isDisableAndroidId() {
        // The only getter that reads the module service rather than AppBootstrap; the service is
        // looked up again on each call.
        return ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId();
    }

    @Override
    public String getAppPackage() {
        return AppBootstrap.getConfig().getAppPackage();
    }

    @Override
    public String getUserId() {
        return AppBootstrap.getConfig().getUserId();
    }

    @Override
    public String getAccessToken() {
        return AppBootstrap.getConfig().getAccessToken();
    }

    @Override
    public String getLaunchSource() {
        return AppBootstrap.getConfig().getLaunchSource();
    }

    @Override
    public String getActivityChannel() {
        return AppBootstrap.getConfig().getActivityChannel();
    }

    @Override
    public String getHost() {
        return AppBootstrap.getConfig().getHost();
    }

    @Override
    public String getAlternateHost() {
        return AppBootstrap.getConfig().getAlternateHost();
    }

    @Override
    public String getBaseUrl() {
        return AppBootstrap.getConfig().getBaseUrl();
    }

    @Override
    public String getAlternateBaseUrl() {
        return AppBootstrap.getConfig().getAlternateBaseUrl();
    }

    @Override
    public String getWxAppId() {
        return AppBootstrap.getConfig().getWxAppId();
    }

    @Override
    public String getWxAppSecret() {
        return AppBootstrap.getConfig().getWxAppSecret();
    }

    @Override
    public String getXiaomiAppId() {
        return AppBootstrap.getConfig().getXiaomiAppId();
    }

    @Override
    public String getXiaomiAppKey() {
        return AppBootstrap.getConfig().getXiaomiAppKey();
    }

    @Override
    public String getOppoAppKey() {
        return AppBootstrap.getConfig().getOppoAppKey();
    }

    @Override
    public String getOppoAppSecret() {
        return AppBootstrap.getConfig().getOppoAppSecret();
    }

    @Override
    public String getMeizuAppId() {
        return AppBootstrap.getConfig().getMeizuAppId();
    }

    @Override
    public String getMeizuAppKey() {
        return AppBootstrap.getConfig().getMeizuAppKey();
    }

    @Override
    public String getWifiAddress() {
        // Gives the same value as getAlternateHost, while getMobileAddress below gives the same
        // value as getHost.
        return AppBootstrap.getConfig().getAlternateHost();
    }

    @Override
    public String getMobileAddress() {
        return AppBootstrap.getConfig().getHost();
    }
}
