/*
 * Stores the host app's start-up settings for the ad SDK: feature flags, server choice, host
 * callbacks and the ids and keys for each ad network, each behind a getter and, for some fields, a
 * setter. Besides the named fields, keysByAdSource maps an ad source name to its list of keys.
 * setAppKeysByAdSource fills that map, getKeysByAdSource reads it, and loadPairsFromSP merges it
 * with the copy in shared preferences and writes the union back. Register this run's keys before
 * calling loadPairsFromSP, because keys added later stay only in memory until the next call. The
 * SDK application must also be available at that point, or the call returns without doing
 * anything.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.PrejudgeNatureLoader;
import unnamed.ResultCallback2;
import unnamed.Task;

/**
 * 广告 SDK 的初始化参数: 宿主在启动时设置, SDK 各处读取
 */
public class SceneAdParams {

    /** 各广告源 key 的本地存储 */
    private static final String SP_NAME = "scene_ad_source_keys";

    /** 调试模式 */
    private boolean debug;
    /** 渠道 */
    private String channel;
    /** 活动渠道(归因后) */
    private String activityChannel;
    /** 产品id */
    private String prdid;
    /** 服务器环境 0 测试 1 正式 */
    private int netMode = 1;
    /** 服务器地址(含协议), 为空时用内置地址 */
    private String host;
    /** 微信 AppId */
    private String wxAppId;
    /** 用户标识 */
    private String userIdentify;
    /** 打开的日志类别, 为空时取默认 */
    private LogConfigE[] logConfig;
    /** 功能标志位 */
    private int flags;
    /** 隐私协议模式, 0 为默认模式 */
    private int privacyMode;
    /** 隐私协议弹窗样式 */
    private int privacyDialogStyle;
    /** 用户同意隐私协议后的回调 */
    private Task privacyPolicyListener;
    /** 统计使用时长的 Activity 类名 */
    private String listenUsageTimeActivityFullName;
    /** 主 Activity */
    private Class<?> mainActivityClass;
    /** 启动页检查器的类 */
    private Class<?> launchPageChecker;
    /** 奖励单位名称 */
    private String rewardUnit;
    /** 广告缓存最长分钟数, 小于 0 为默认 */
    private int maxAdCacheMinute = -1;
    /** 初始化 OAID */
    private boolean needInitOaid = true;
    /** 申请 IMEI 权限 */
    private boolean needRequestIMEI;
    /** 风控 */
    private boolean enableAidRiskManagement;
    /** SDK 内部归因 */
    private boolean enableInnerAttribution;
    /** 强制自然用户 */
    private boolean forceNatureUser;
    /** SDK 内部埋点 */
    private boolean enableInnerTrack;
    /** 插件 */
    private boolean enablePlugin;
    /** 多包组配置 */
    private boolean supportGroupPackages;
    /** 日志写文件 */
    private boolean canWriteLogFile;
    /** 统计广告点击后的安装 */
    private boolean enableAdClickStatisticsInstall;
    /** 位置归因 */
    private boolean enableLocationAttribution;
    /** 数盟 AppKey */
    private String shuMengAppKey;
    /** 数美 AppId */
    private String shumeiAppId;
    /** 数盟初始化回调 */
    private ResultCallback2 shumengInitListener;
    /** 风控 uuid 回调 */
    private unnamed.ResultCallback aidListener;
    /** 审核模式变化回调 */
    private ResultCallback<Boolean> auditModeHandler;
    /** 宿主的请求头 */
    private RequestHeaderProvider requestHeaderHandler;
    /** 宿主的就绪回调 */
    private SceneAdSdk.OnReadyCallback requestXmossHandler;
    /** 宿主的登录页入口 */
    private GotoLoginHandler gotoLoginHandler;
    /** 宿主自定义的归因 */
    private CustomAttributionController customAttributionController;
    /** 穿山甲 */
    private String csjAppId;
    /** 穿山甲聚合 */
    private String csjMediationAppId;
    /** 穿山甲小游戏 */
    private String csjGameAppId;
    /** 广点通 */
    private String gdtAppId;
    /** 快手 */
    private String kuaiShouAppId;
    /** Mintegral */
    private String mobvistaAppId;
    /** Mintegral */
    private String mobvistaAppKey;
    /** 同玩 */
    private String tongWanAppKey;
    /** AdTalk */
    private String adTalkAppKey;
    /** Sigmob */
    private String sigmobAppId;
    /** Sigmob */
    private String sigmobAppKey;
    /** Plb */
    private String plbAppKey;
    /** Vloveplayer */
    private String vloveplayerAppId;
    /** Vloveplayer */
    private String vloveplayerApiKey;
    /** 鸿毅 */
    private String hongYiAppId;
    /** Mercury */
    private String mercuryMediaId;
    /** Mercury */
    private String mercuryMediaKey;
    /** OneWay */
    private String oneWayAppId;
    /** 推啊 */
    private String tuiaAppKey;
    /** 百度 */
    private String baiduAppId;
    /** 旺脉 */
    private String wangMaiAppKey;
    /** 旺脉 */
    private String wangMaiApptoken;
    /** Klein */
    private String kleinAppId;
    /** 自有广告 */
    private String mustangAppId;
    /** Inmobi */
    private String inmobiAppId;
    /** Bingomobi */
    private String bingomobiAppId;
    /** 爱奇艺 */
    private String iqiyiAppId;
    /** 友盟 */
    private String umAppKey;
    /** 友盟 */
    private String umAppSecret;
    /** MobTech */
    private String mobTechAppKey;
    /** MobTech */
    private String mobTechAppSecret;
    /** OPPO */
    private String oppoAppId;
    /** vivo */
    private String vivoAppId;

    /** 广告源 -> 该广告源的 appId/appKey 等 */
    private final Map<String, List<String>> keysByAdSource = new HashMap<>();

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    public void setActivityChannel(String activityChannel) {
        this.activityChannel = activityChannel;
    }

    public String getPrdid() {
        return prdid;
    }

    public void setPrdid(String prdid) {
        this.prdid = prdid;
    }

    /**
     * Starts at 1. Any value passed to the setter is returned unchecked, so numbers other than 0
     * and 1 pass through as given.
     */
    public int getNetMode() {
        return netMode;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getUserIdentify() {
        return userIdentify;
    }

    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that writes into it changes the
     * config everyone else reads.
     */
    public LogConfigE[] getLogConfig() {
        return logConfig;
    }

    public int getFlags() {
        return flags;
    }

    public int getPrivacyMode() {
        return privacyMode;
    }

    public int getPrivacyDialogStyle() {
        return privacyDialogStyle;
    }

    public Task getPrivacyPolicyListener() {
        return privacyPolicyListener;
    }

    public void setPrivacyPolicyListener(Task privacyPolicyListener) {
        this.privacyPolicyListener = privacyPolicyListener;
    }

    public String getListenUsageTimeActivityFullName() {
        return listenUsageTimeActivityFullName;
    }

    public void setListenUsageTimeActivityFullName(String listenUsageTimeActivityFullName) {
        this.listenUsageTimeActivityFullName = listenUsageTimeActivityFullName;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    public void setMainActivityClass(Class<?> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
    }

    public Class<?> getLaunchPageChecker() {
        return launchPageChecker;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    /**
     * Starts at -1. Per the field note, only negative values mean the default, so 0 is not treated
     * as the default by that rule and is handed on as a real value.
     */
    public int getMaxAdCacheMinute() {
        return maxAdCacheMinute;
    }

    /**
     * Starts true, while every other boolean field in this class starts false.
     */
    public boolean isNeedInitOaid() {
        return needInitOaid;
    }

    public boolean isNeedRequestIMEI() {
        return needRequestIMEI;
    }

    public boolean isEnableAidRiskManagement() {
        return enableAidRiskManagement;
    }

    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    public void setEnableInnerAttribution(boolean enableInnerAttribution) {
        this.enableInnerAttribution = enableInnerAttribution;
    }

    public boolean isForceNatureUser() {
        return forceNatureUser;
    }

    public boolean isEnableInnerTrack() {
        return enableInnerTrack;
    }

    public boolean isEnablePlugin() {
        return enablePlugin;
    }

    public boolean isSupportGroupPackages() {
        return supportGroupPackages;
    }

    public boolean isCanWriteLogFile() {
        return canWriteLogFile;
    }

    public boolean isEnableAdClickStatisticsInstall() {
        return enableAdClickStatisticsInstall;
    }

    public boolean isEnableLocationAttribution() {
        return enableLocationAttribution;
    }

    public String getShuMengAppKey() {
        return shuMengAppKey;
    }

    public String getShumeiAppId() {
        return shumeiAppId;
    }

    public ResultCallback2 getShumengInitListener() {
        return shumengInitListener;
    }

    /**
     * Written with the full name unnamed.ResultCallback because that type is not imported here.
     * The plain name ResultCallback used by auditModeHandler therefore resolves to a different
     * type in this class's own package.
     */
    public unnamed.ResultCallback getAidListener() {
        return aidListener;
    }

    public ResultCallback<Boolean> getAuditModeHandler() {
        return auditModeHandler;
    }

    public RequestHeaderProvider getRequestHeaderHandler() {
        return requestHeaderHandler;
    }

    public SceneAdSdk.OnReadyCallback getRequestXmossHandler() {
        return requestXmossHandler;
    }

    public void setRequestXmossHandler(SceneAdSdk.OnReadyCallback requestXmossHandler) {
        this.requestXmossHandler = requestXmossHandler;
    }

    public GotoLoginHandler getGotoLoginHandler() {
        return gotoLoginHandler;
    }

    public CustomAttributionController getCustomAttributionController() {
        return customAttributionController;
    }

    /**
     * These per-network getters return only their own fields and never read keysByAdSource. Keys
     * registered with setAppKeysByAdSource do not show up here, and values in these fields do not
     * show up in getKeysByAdSource.
     */
    public String getCsjAppId() {
        return csjAppId;
    }

    public String getCsjMediationAppId() {
        return csjMediationAppId;
    }

    public String getCsjGameAppId() {
        return csjGameAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public String getMobvistaAppId() {
        return mobvistaAppId;
    }

    public String getMobvistaAppKey() {
        return mobvistaAppKey;
    }

    public String getTongWanAppKey() {
        return tongWanAppKey;
    }

    public String getAdTalkAppKey() {
        return adTalkAppKey;
    }

    public String getSigmobAppId() {
        return sigmobAppId;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }

    public String getPlbAppKey() {
        return plbAppKey;
    }

    public String getVloveplayerAppId() {
        return vloveplayerAppId;
    }

    public String getVloveplayerApiKey() {
        return vloveplayerApiKey;
    }

    public String getHongYiAppId() {
        return hongYiAppId;
    }

    public String getMercuryMediaId() {
        return mercuryMediaId;
    }

    public String getMercuryMediaKey() {
        return mercuryMediaKey;
    }

    public String getOneWayAppId() {
        return oneWayAppId;
    }

    public String getTuiaAppKey() {
        return tuiaAppKey;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getWangMaiAppKey() {
        return wangMaiAppKey;
    }

    public String getWangMaiApptoken() {
        return wangMaiApptoken;
    }

    public String getKleinAppId() {
        return kleinAppId;
    }

    public String getMustangAppId() {
        return mustangAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public String getBingomobiAppId() {
        return bingomobiAppId;
    }

    public String getIqiyiAppId() {
        return iqiyiAppId;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getUmAppSecret() {
        return umAppSecret;
    }

    public String getMobTechAppKey() {
        return mobTechAppKey;
    }

    public String getMobTechAppSecret() {
        return mobTechAppSecret;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    /**
     * 登记广告源的 key(appId, appKey...)
     */
    public void setAppKeysByAdSource(String adSource, String... keys) {
        // A null source or a null varargs array leaves the map unchanged. A call with no keys
        // still stores an empty list, and null elements inside keys are kept.
        if (adSource == null || keys == null) {
            return;
        }
        // The keys are copied into a new ArrayList, so later edits to the caller's array do not
        // reach the map. A second call for the same source replaces the first list. Example:
        // setAppKeysByAdSource("x", "id", "key") stores x -> [id, key].
        keysByAdSource.put(adSource, new ArrayList<>(Arrays.asList(keys)));
    }

    /**
     * 广告源的 key, 没有时为 null
     */
    public List<String> getKeysByAdSource(String adSource) {
        // Returns the stored list itself, not a copy, so a caller that edits it alters the
        // registered keys. A null or unregistered source gives null.
        return keysByAdSource.get(adSource);
    }

    /**
     * 把登记的 key 存到本地, 并补上本地已存而这次未设置的广告源
     */
    public void loadPairsFromSP() {
        // Without the SDK application there is no context for the preferences, so nothing is
        // merged or saved.
        if (SceneAdSdk.getApplication() == null) {
            return;
        }
        // The same string serves both as the preference file name and as the single key under
        // which the whole JSON text is stored.
        SharePrefenceUtils sp = new SharePrefenceUtils(SceneAdSdk.getApplication(), SP_NAME);
        JSONObject saved;
        try {
            String text = sp.getString(SP_NAME);
            // A null or empty stored value starts from an empty object. Text that is not a JSON
            // object throws before any merge happens, so the map keeps only this run's keys and
            // the stored text stays as it was.
            saved = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
            Iterator<String> names = saved.keys();
            while (names.hasNext()) {
                String name = names.next();
                // Keys registered in this run take priority: a source already in the map keeps its
                // current list, and the stored list is dropped. Example: stored {a:[1], b:[2]}
                // with current {a:[9]} leaves the map as {a:[9], b:[2]}.
                if (keysByAdSource.containsKey(name)) {
                    continue;
                }
                // optJSONArray returns null when the stored value is not an array, so that source
                // is added with an empty list. optString turns each element into text, so a stored
                // number 5 becomes "5".
                JSONArray array = saved.optJSONArray(name);
                List<String> keys = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    keys.add(array.optString(i));
                }
                keysByAdSource.put(name, keys);
            }
            // Writes the whole merged map over the parsed object. The saved JSON then holds every
            // stored source and every current one, and current lists replace stored lists with the
            // same name.
            for (Map.Entry<String, List<String>> entry : keysByAdSource.entrySet()) {
                saved.put(entry.getKey(), new JSONArray(entry.getValue()));
            }
            // The string is rewritten on every successful call, even when nothing changed.
            sp.putString(SP_NAME, saved.toString());
        } catch (Exception ignored) {
            // 本地内容损坏时只用这次设置的
        }
    }

    /**
     * 宿主的登录页入口
     */
    public interface GotoLoginHandler {
        void gotoLogin();
    }

    /**
     * 宿主自定义的归因: 拿到 SDK 的预判结果后给出最终结果
     */
    public interface CustomAttributionController {
        void requestPrejudge(PrejudgeNatureBean bean, PrejudgeNatureLoader.PrejudgeCallback callback);
    }
}
