/*
 * Holds launch settings that other code, such as AppBootstrap, reads through plain getters.
 * LaunchConfig has no setters, so its values come either from field initializers or from
 * LaunchConfigBuilder.build. The builder gathers values through chained methods that each store
 * one field and return the same builder. build then creates a new LaunchConfig, copies a listed
 * subset of builder fields into it, switches the global EnvironmentCheck and DebugLog flags to the
 * debug value, and fills an empty page title from the subtitle text. Fields that build never
 * assigns keep their declared initial values for the life of the object.
 */
package com.obraren.tool.bucket;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.noah.keeplivedemo.NotificationConfig;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.EnvironmentCheck;

import java.util.List;

import unnamed.ActivityChecker;
import unnamed.EventReporter;

/**
 * No method here changes a field after construction. Once build returns, values can change only
 * through mutable objects the config references, such as the activity class list.
 */
public class LaunchConfig {
    /**
     * Read through two getters, getChannel and getChannelCode, which return the same value. It
     * stays null if the builder's channelCode method was never called.
     */
    private String channelCode;
    private int pageStyle;
    private String shareText;
    private boolean debug;
    private NotificationConfig notificationConfig;
    private String pushTitle;
    private String pageUrl;
    @NonNull
    private Class<?> targetActivity;
    private int themeRes;
    /**
     * Returned by both getUserInfo and getRouteHandler despite their different names, so both
     * callers see one object.
     */
    private EventReporter routeHandler;
    /**
     * Exposed through getNetworkClient. AppBootstrap passes that result to the module provider's
     * preloadAd during its delayed startup work.
     */
    private ActivityChecker activityChecker;
    /**
     * A bare LaunchConfig reports false, but build always overwrites this field with the builder's
     * value.
     */
    private boolean statsEnabled;
    @NonNull
    private Class<?> fallbackActivity;
    /**
     * Backs both getIgnoredActivities and getActivityClasses. build copies the builder's list
     * reference, so one list object is shared by the builder and by every caller of either getter.
     */
    private List<Class<?>> activityClasses;
    private boolean splashEnabled;
    private String splashImage;
    private Object extraPayload;
    private boolean hasPlugins;
    private String trackingKey;
    private String subtitle;
    private String subtitleText = "";
    /**
     * Initializers that call StringDecoder run for each new LaunchConfig. For iconUrl, coverImage,
     * feedbackUrl, shareImage and appId, build replaces the result with the builder's value.
     * headerText, logUrl, contentUrl, cacheKey and sourceKey keep the initializer's result.
     */
    private String iconUrl = StringDecoder.decode("");
    private String logoUrl = "";
    private String author = "";
    private String shareUrl = "";
    private String description = "";
    private int menuMode = 0;
    private String title = "";
    private String footerUrl = "";
    private String bannerUrl = "";
    private String versionName = "";
    private String coverUrl = "";
    private String appName = "";
    private String footerText = "";
    private String trackingSource = "";
    private String coverImage = StringDecoder.decode("");
    private String feedbackUrl = StringDecoder.decode("");
    private String pageTitle = "";
    private String shareImage = StringDecoder.decode("");
    private String appId = StringDecoder.decode("");
    /**
     * Starts as an empty string rather than null, and build copies the builder's splashText over
     * it.
     */
    @NonNull
    private String splashText = "";
    private boolean pluginsEnabled = false;
    private boolean redirectUrl = false;
    private String headerText = StringDecoder.decode("");
    private String logUrl = StringDecoder.decode("");
    private String contentUrl = StringDecoder.decode("");
    private String cacheKey = StringDecoder.decode("");
    private String sourceKey = StringDecoder.decode("");
    /**
     * From here through meizuAppKey and the configText fields, only field initializers in this
     * class assign values, and build copies only host. The other getters in this block therefore
     * return these initial values.
     */
    private String prdId = "";
    private String appKey = "";
    private String umengChannel = "";
    private String subChannel = "";
    private String deviceId = "";
    private String serial = "";
    private String androidId = "";
    private String macAddress = "";
    private String manufacturer = "";
    private String osVersion = "";
    private String model = "";
    private String brand = "";
    private String appPackage = "";
    private String userId = "";
    private String accessToken = "";
    private String launchSource = "";
    private String activityChannel = "";
    /**
     * The one field in this block that build assigns, taking the value passed to the builder's
     * host method.
     */
    private String host = "";
    private String alternateHost = "";
    private String baseUrl = "";
    private String alternateBaseUrl = "";
    private String wxAppId = "";
    private String wxAppSecret = "";
    private String xiaomiAppId = "";
    private String xiaomiAppKey = "";
    private String oppoAppKey = "";
    private String oppoAppSecret = "";
    private String meizuAppId = "";
    private String meizuAppKey = "";
    private String configTextOne = "";
    private String configTextTwo = "";
    private String configTextThree = "";
    private String configTextFour = "";
    private String configTextFive = "";
    private String configTextSix = "";
    private String configTextSeven = "";
    /**
     * These primitives have no initializer, so Java defaults apply: 0 for netMode and versionCode,
     * and false for vipUser and excludeDisabled. build touches none of them.
     */
    private int netMode;
    private int versionCode;
    private boolean vipUser;
    private boolean excludeDisabled;

    public String getPrdId() {
        return prdId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSerial() {
        return serial;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLaunchSource() {
        return launchSource;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    public String getHost() {
        return host;
    }

    public String getAlternateHost() {
        return alternateHost;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAlternateBaseUrl() {
        return alternateBaseUrl;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public String getXiaomiAppId() {
        return xiaomiAppId;
    }

    public String getXiaomiAppKey() {
        return xiaomiAppKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public String getMeizuAppId() {
        return meizuAppId;
    }

    public String getMeizuAppKey() {
        return meizuAppKey;
    }

    public String getConfigTextOne() {
        return configTextOne;
    }

    public String getConfigTextTwo() {
        return configTextTwo;
    }

    public String getConfigTextThree() {
        return configTextThree;
    }

    public String getConfigTextFour() {
        return configTextFour;
    }

    public String getConfigTextFive() {
        return configTextFive;
    }

    public String getConfigTextSix() {
        return configTextSix;
    }

    public String getConfigTextSeven() {
        return configTextSeven;
    }

    public int getNetMode() {
        return netMode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public boolean isExcludeDisabled() {
        return excludeDisabled;
    }

    /**
     * Returns the same field as getChannelCode, so the two can be used interchangeably.
     */
    public String getChannel() {
        return channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public boolean isDebugMode() {
        return debug;
    }

    /**
     * Returns routeHandler, the same reference getRouteHandler returns.
     */
    public EventReporter getUserInfo() {
        return routeHandler;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it also show through
     * getActivityClasses.
     */
    public List<Class<?>> getIgnoredActivities() {
        return activityClasses;
    }

    /**
     * On a built config this is never empty unless subtitleText is empty too, because build copies
     * subtitleText in when the builder's pageTitle is empty.
     */
    public String getPageTitle() {
        return pageTitle;
    }

    public String getFooterText() {
        return footerText;
    }

    /**
     * Returns the ActivityChecker supplied to the builder, not a network client. The result is
     * null if the builder's activityChecker method was never called.
     */
    public ActivityChecker getNetworkClient() {
        return activityChecker;
    }

    public int getMenuMode() {
        return menuMode;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getFooterUrl() {
        return footerUrl;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public List<Class<?>> getActivityClasses() {
        return activityClasses;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    /**
     * Reads pluginsEnabled, a separate flag from the one hasPlugins returns. The builder sets each
     * flag through its own method.
     */
    public boolean isPluginsEnabled() {
        return pluginsEnabled;
    }

    public String getDescription() {
        return description;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    /**
     * Reads the flag set by the builder's hasPlugins method, which is independent of
     * isPluginsEnabled.
     */
    public boolean hasPlugins() {
        return hasPlugins;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Non-null only if the builder's targetActivity method received a class before build, because
     * build copies the field as it stands.
     */
    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    public EventReporter getRouteHandler() {
        return routeHandler;
    }

    public String getShareText() {
        return shareText;
    }

    public String getTrackingSource() {
        return trackingSource;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * On a built config this is 1 unless themeRes was called, since the builder field starts at 1.
     * A bare LaunchConfig reports 0.
     */
    public int getThemeRes() {
        return themeRes;
    }

    /**
     * 配置builder
     */
    public static final class LaunchConfigBuilder {
        /**
         * Builder state mirrors part of LaunchConfig's fields. Each setter below stores its
         * argument without validation and returns this, so calls chain, and a later call for the
         * same field replaces the earlier value.
         */
        private String channelCode;
        private ActivityChecker activityChecker;
        @NonNull
        private Class<?> targetActivity;
        private boolean debug;
        private String trackingKey;
        private NotificationConfig notificationConfig;
        private List<Class<?>> activityClasses;
        private String pushTitle;
        private String splashImage;
        private String subtitle;
        private String shareText;
        private String pageUrl;
        private boolean splashEnabled;
        private boolean hasPlugins;
        private Object extraPayload;
        @NonNull
        private Class<?> fallbackActivity;
        private EventReporter routeHandler;
        private int pageStyle;
        /**
         * This starting value carries into the config whenever themeRes is not called before
         * build.
         */
        private int themeRes = 1;
        private String subtitleText = "";
        private String iconUrl = StringDecoder.decode("");
        private String logoUrl = "";
        private String author = "";
        private String shareUrl = "";
        private String description = "";
        private int menuMode = 0;
        private String title = "";
        private String footerUrl = "";
        private String bannerUrl = "";
        private String versionName = "";
        private String coverUrl = "";
        private String appName = "";
        private String footerText = "";
        private String trackingSource = "";
        private String coverImage = StringDecoder.decode("");
        private String feedbackUrl = StringDecoder.decode("");
        private String pageTitle = "";
        private String shareImage = StringDecoder.decode("");
        private String appId = StringDecoder.decode("");
        private String shareTitle = StringDecoder.decode("");
        /**
         * Starts true, so built configs report statistics on unless statsEnabled(false) is called
         * first.
         */
        private boolean statsEnabled = true;
        @NonNull
        private String splashText = "";
        private boolean pluginsEnabled = false;
        private boolean redirectUrl = false;
        private String host = "";

        /**
         * 跟踪用key
         *
         * @param trackingSource key
         * @return this
         */
        public LaunchConfigBuilder trackingSource(String trackingSource) {
            // build copies this into the config's trackingSource. It is a different field from
            // trackingKey.
            this.trackingSource = trackingSource;
            return this;
        }

        public LaunchConfigBuilder logoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        /**
         * 是否开启统计
         *
         * @param statsEnabled boolean
         * @return this
         */
        public LaunchConfigBuilder statsEnabled(boolean statsEnabled) {
            this.statsEnabled = statsEnabled;
            return this;
        }

        public LaunchConfigBuilder pluginsEnabled(boolean pluginsEnabled) {
            this.pluginsEnabled = pluginsEnabled;
            return this;
        }

        public LaunchConfigBuilder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public LaunchConfigBuilder pageTitle(String pageTitle) {
            // A null or empty value here makes build put subtitleText in its place, so set
            // subtitleText too if the page title may be left blank.
            this.pageTitle = pageTitle;
            return this;
        }

        public LaunchConfigBuilder menuMode(int menuMode) {
            this.menuMode = menuMode;
            return this;
        }

        public LaunchConfigBuilder footerUrl(String footerUrl) {
            this.footerUrl = footerUrl;
            return this;
        }

        public LaunchConfigBuilder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public LaunchConfigBuilder coverImage(String coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public LaunchConfigBuilder pageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public LaunchConfigBuilder splashEnabled(boolean splashEnabled) {
            this.splashEnabled = splashEnabled;
            return this;
        }

        public LaunchConfigBuilder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param activityChecker checker
         * @return this
         */
        public LaunchConfigBuilder activityChecker(ActivityChecker activityChecker) {
            // This checker reaches AppBootstrap's preloadAd call through
            // LaunchConfig.getNetworkClient.
            this.activityChecker = activityChecker;
            return this;
        }

        /**
         * 是否启动插件化
         *
         * @param hasPlugins boolean
         * @return this
         */
        public LaunchConfigBuilder hasPlugins(boolean hasPlugins) {
            this.hasPlugins = hasPlugins;
            return this;
        }

        /**
         * 闪屏标题
         *
         * @param splashText 字符串
         * @return this
         */
        public LaunchConfigBuilder splashText(@NonNull String splashText) {
            // The @NonNull on the parameter is an annotation only. The value is stored as given
            // and copied unchanged by build.
            this.splashText = splashText;
            return this;
        }

        public LaunchConfigBuilder coverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        /**
         * 生成配置
         *
         * @return entity
         */
        public LaunchConfig build() {
            // A fresh LaunchConfig per call, so configs built earlier keep their field values when
            // the builder is changed and built again.
            LaunchConfig config = new LaunchConfig();
            // Copies field by field. A builder field left out of this list never reaches the
            // config, which then keeps its own initializer value.
            config.description = description;
            config.title = title;
            config.trackingSource = trackingSource;
            config.subtitleText = subtitleText;
            config.appId = appId;
            config.coverImage = coverImage;
            config.appName = appName;
            config.footerText = footerText;
            config.iconUrl = iconUrl;
            config.footerUrl = footerUrl;
            config.shareUrl = shareUrl;
            config.versionName = versionName;
            config.shareImage = shareImage;
            config.feedbackUrl = feedbackUrl;
            config.pageTitle = pageTitle;
            config.coverUrl = coverUrl;
            config.author = author;
            config.bannerUrl = bannerUrl;
            config.logoUrl = logoUrl;
            config.menuMode = menuMode;
            config.debug = debug;
            config.themeRes = themeRes;
            config.notificationConfig = notificationConfig;
            config.statsEnabled = statsEnabled;
            config.shareText = shareText;
            config.pushTitle = pushTitle;
            config.splashEnabled = splashEnabled;
            config.routeHandler = routeHandler;
            // targetActivity and fallbackActivity are copied as held, so the caller must set both
            // before build to meet their @NonNull annotations.
            config.targetActivity = targetActivity;
            config.fallbackActivity = fallbackActivity;
            config.splashText = splashText;
            config.pageStyle = pageStyle;
            config.extraPayload = extraPayload;
            config.activityClasses = activityClasses;
            config.subtitle = subtitle;
            config.splashImage = splashImage;
            config.pluginsEnabled = pluginsEnabled;
            config.redirectUrl = redirectUrl;
            config.activityChecker = activityChecker;
            config.channelCode = channelCode;
            config.trackingKey = trackingKey;
            config.pageUrl = pageUrl;
            config.hasPlugins = hasPlugins;
            config.host = host;

            // 设置调试模式
            EnvironmentCheck.setCheckEnabled(debug);
            // Together with the line above, this sets process-wide flags from this builder's debug
            // value, so the most recent build call decides them for the whole app.
            // AppBootstrap.init reads EnvironmentCheck.isCheckEnabled to choose ARouter debug
            // logging and to decide whether to install crash reporting.
            DebugLog.setDebugEnabled(debug);

            // TextUtils.isEmpty treats null and the empty string alike. With pageTitle "" and
            // subtitleText "Daily steps", config.pageTitle becomes "Daily steps", while a
            // non-empty pageTitle is kept as copied above.
            if (TextUtils.isEmpty(pageTitle)) {
                config.pageTitle = subtitleText;
            }

            return config;
        }

        public LaunchConfigBuilder subtitleText(String subtitleText) {
            // Also serves as the page title fallback that build applies when pageTitle is empty.
            this.subtitleText = subtitleText;
            return this;
        }

        /**
         * 是否为调试模式
         *
         * @param debug 是否调试
         * @return this
         */
        public LaunchConfigBuilder debug(boolean debug) {
            // Matters beyond this config only once build runs, where it drives the global
            // EnvironmentCheck and DebugLog flags as well as the config's own debug field.
            this.debug = debug;
            return this;
        }

        /**
         * 目标页面
         *
         * @param targetActivity 要展示的点击目标
         * @return this
         */
        public LaunchConfigBuilder targetActivity(@NonNull Class<?> targetActivity) {
            this.targetActivity = targetActivity;
            return this;
        }

        /**
         * 设置页面风格
         *
         * @param pageStyle 页面风格
         * @return this
         */
        public LaunchConfigBuilder pageStyle(int pageStyle) {
            this.pageStyle = pageStyle;
            return this;
        }

        /**
         * 问题反馈地址
         *
         * @param feedbackUrl url
         * @return this
         */
        public LaunchConfigBuilder feedbackUrl(String feedbackUrl) {
            // Replaces the builder's StringDecoder-based default, and build then writes it over
            // the config's own default.
            this.feedbackUrl = feedbackUrl;
            return this;
        }

        /**
         * 主题style
         *
         * @param themeRes 主题style
         * @return this
         */
        public LaunchConfigBuilder themeRes(int themeRes) {
            this.themeRes = themeRes;
            return this;
        }

        /**
         * 推送默认标题
         *
         * @param pushTitle 标题
         * @return this
         */
        public LaunchConfigBuilder pushTitle(String pushTitle) {
            this.pushTitle = pushTitle;
            return this;
        }

        /**
         * 顶部banner
         *
         * @param bannerUrl banner地址
         * @return this
         */
        public LaunchConfigBuilder bannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
            return this;
        }

        public LaunchConfigBuilder shareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public LaunchConfigBuilder author(String author) {
            this.author = author;
            return this;
        }

        public LaunchConfigBuilder shareText(String shareText) {
            this.shareText = shareText;
            return this;
        }

        public LaunchConfigBuilder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * appId
         *
         * @param appId id
         * @return this
         */
        public LaunchConfigBuilder appId(String appId) {
            // Like feedbackUrl, this replaces a StringDecoder-based default in both the builder
            // and, through build, the config.
            this.appId = appId;
            return this;
        }

        /**
         * 设置缺省打开的页面
         *
         * @param fallbackActivity activity
         * @return this
         */
        public LaunchConfigBuilder fallbackActivity(@NonNull Class<?> fallbackActivity) {
            this.fallbackActivity = fallbackActivity;
            return this;
        }

        public LaunchConfigBuilder host(String host) {
            // Reaches LaunchConfig.getHost through build. The config's other host and URL fields
            // are not set from the builder.
            this.host = host;
            return this;
        }

        public LaunchConfigBuilder channelCode(String channelCode) {
            // Read back through both getChannel and getChannelCode on the built config.
            this.channelCode = channelCode;
            return this;
        }

        /**
         * 描述
         *
         * @param description 简介内容
         * @return this
         */
        public LaunchConfigBuilder description(String description) {
            // Copied by build and returned by getDescription. The default is an empty string, not
            // null.
            this.description = description;
            return this;
        }
    }
}
