/*
 * Builds and keeps the process-wide table of ad source objects from the credentials in
 * SceneAdParams and from locally held id configs. The constructor runs initSources once: it
 * registers a source supplied by a module service, tries each credential-backed source through
 * checkAndAddSource, reports the loaded ids to StatisticsManager and may call initAllSources.
 * Later, setSourceNames and loadConfiguredSources add more sources to the same adSources map and
 * loadedSourceIds set, and getSource reads from that map. getOrCreateInstance must run before
 * getInstance, which throws while no instance exists.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.AdVersionRegistry;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.CacheAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NonCacheAdSource;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AdSourceIdConfigManager;

public class AdSourceManager {
    private static final String logTag = StringDecoder.decode("");
    /**
     * Keys are either source ids or the value of getSourceType, depending on which path stored the
     * entry. Failed ids are stored as NamedAdSource placeholders, so a non-null lookup does not by
     * itself mean a usable source.
     */
    private Map<String, AdSource> adSources;
    /**
     * Only the sources whose ids are listed here get init called by initAllSources.
     */
    private final String[] sourceIds = new String[]{StringDecoder.decode("")};
    /**
     * Set after the first initAllSources pass so that later calls return at once.
     */
    private boolean initialized = false;
    private SceneAdParams params;
    /**
     * Holds the last list given to setSourceNames; loadPendingSources walks it.
     */
    private List<String> sourceNames;
    private static AdSourceManager instance;
    /**
     * Upper-cased ids of sources that were created; filled by checkAndAddSource,
     * loadPendingSources, initSourceByClass and registerSourceClass.
     */
    private Set<String> loadedSourceIds;
    /**
     * When loadConfiguredSources finds an id here, it builds the source by reflection from the
     * mapped class instead of going through the component loader factory.
     */
    private static final Map<String, Class<? extends AdSource>> sourceClassMap = new HashMap<>();

    /**
     * loadedSourceIds must exist before initSources runs, because checkAndAddSource writes to it.
     */
    private AdSourceManager(SceneAdParams params) {
        this.params = params;
        this.loadedSourceIds = new HashSet<>();
        initSources();
    }

    public static AdSourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }

        return instance;
    }

    /**
     * Once an instance exists, the params passed to later calls are ignored.
     */
    public static AdSourceManager getOrCreateInstance(SceneAdParams params) {
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager(params);
                }
            }
        }

        return instance;
    }

    /**
     * 初始化所有广告源
     */
    private void initSources() {
        // The map is reused and cleared if it already exists, so entries from an earlier run are
        // dropped.
        if (adSources == null) {
            adSources = new HashMap<>();
        } else {
            adSources.clear();
        }
        //=================== 需要特殊处理的广告类型 ======================
        try {
            // The service-built source is tried only when its app key is set, and it is stored
            // under its own getSourceType. Exceptions are printed and swallowed so the remaining
            // sources still load.
            if (!TextUtils.isEmpty(params.getTuiaAppKey())) {
                Object object = ModuleService.getService(ITuiaAdService.class).generateTuiaFoxAdSource();
                if (object instanceof AdSource) {
                    AdSource tuiaAdSource = (AdSource) object;
                    adSources.put(tuiaAdSource.getSourceType(), tuiaAdSource);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Collects only ids whose credentials were all non-empty and whose component was created;
        // placeholders are left out.
        final List<String> statisticsSourceIds = new ArrayList<>();
        //=========== 添加广告源id，供参数统计使用 ====================
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getGdtAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getCsjAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getCsjMediationAppId());
        // With several credentials, every one must be non-empty; for example, an app id with an
        // empty key skips the id entirely and stores nothing in adSources.
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getMobvistaAppId(), params.getMobvistaAppKey());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getTongWanAppKey());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getAdTalkAppKey());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getKuaiShouAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getSigmobAppId(), params.getSigmobAppKey());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getPlbAppKey());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getVloveplayerAppId(), params.getVloveplayerApiKey());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getHongYiAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getMercuryMediaId(), params.getMercuryMediaKey());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getOneWayAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getTuiaAppKey());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getBaiduAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getWangMaiAppKey(), params.getWangMaiApptoken());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getKleinAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getMustangAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getInmobiAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getBingomobiAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getIqiyiAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), StringDecoder.decode(""));
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getUmAppKey(), params.getUmAppSecret());
        // Creates CacheAdSource directly and marks it loaded under this id, but does not add it to
        // the statistics list.
        registerSourceClass(StringDecoder.decode(""), CacheAdSource.class);
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getMobTechAppKey(), params.getMobTechAppSecret());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getOppoAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), params.getVivoAppId());
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), StringDecoder.decode(""));
        addSourceIdIfEnabled(statisticsSourceIds, StringDecoder.decode(""), StringDecoder.decode(""));
        StatisticsManager.getInstance(SceneAdSdk.getApplication()).trackEventNames(statisticsSourceIds);
        // Sources get their init call here only when needsAttribution holds; otherwise
        // initAllSources has to be called later.
        if (needsAttribution()) {
            initAllSources();
        }
    }

    /**
     * Reads the global SceneAdSdk params rather than this.params. With inner attribution on, it is
     * true for devices outside the nature channel; otherwise it is true unless the user is forced
     * to be a nature user.
     */
    private boolean needsAttribution() {
        if (SceneAdSdk.getAdParams() == null) {
            return false;
        } else if (SceneAdSdk.getAdParams().isEnableInnerAttribution()) {
            return !DeviceActivateManager.getInstance().isNatureChannel();
        } else {
            return !SceneAdSdk.getAdParams().isForceNatureUser();
        }
    }

    private void addSourceIdIfEnabled(List<String> sourceIds, String sourceId, String ...configs) {
        if (checkAndAddSource(sourceId, configs)) {
            //当 配置不为空的时候  就添加 统计了
            sourceIds.add(sourceId);
        }
    }

    /**
     * 如果参数不为空 且加载成功且正确返回了 则添加到已经加载的sourceid中
     *
     * @return boolean 广告平台在配置不为空的时候 是否已经加载
     */
    private boolean checkAndAddSource(String sourceId, String ...configs) {
        // anyEmpty is false for a null or zero-length array, so a call with no credentials still
        // loads the source. One empty credential returns false before adSources is touched.
        if (anyEmpty(configs)) {
            return false;
        }

        // loadAdSource stores its result even on failure, so a placeholder replaces any earlier
        // entry under this id.
        boolean canLoad = loadAdSource(sourceId);
        // The version check does not affect the return value; it only decides whether the id is
        // recorded as loaded.
        if (canLoad && validateSourceVersion(sourceId)) {
            loadedSourceIds.add(sourceId.toUpperCase());
        }

        return canLoad;
    }

    /**
     * 加载某个广告源。
     *
     * @return 返回true代表加载成功，返回false为加载失败
     */
    private boolean loadAdSource(String sourceId) {
        AdSource source = createAdSource(sourceId);
        adSources.put(sourceId, source);
        // Success means the factory produced a real source rather than the NamedAdSource fallback
        // from createAdSource.
        return !(source instanceof NamedAdSource);
    }

    /**
     * True only when at least one element is null or empty.
     */
    private boolean anyEmpty(String... chars) {
        if (chars == null) {
            return false;
        }

        if (chars.length == 0) {
            return false;
        }

        for (String aChar : chars) {
            if (TextUtils.isEmpty(aChar)) {
                return true;
            }
        }

        return false;
    }

    private boolean validateSourceVersion(String sourceId) {
        // The check runs only in debug builds; in release builds the method returns true without
        // looking.
        if (SceneAdSdk.isDebug()) {
            AdVersionRegistry.VersionInfo versionInfo = AdVersionRegistry.loadVersionInfo(sourceId);
            AdVersionRegistry.VersionInfo certificateVersionInfo = AdVersionRegistry.getVersionInfo(sourceId);

            // Compares the bundled versionCode with the required one. For example, bundled 300
            // against required 310 throws with the id and the required version name. When no
            // bundled info is found, nothing is compared.
            if (versionInfo != null && versionInfo.getVersionCode() < certificateVersionInfo.getVersionCode()) {
                throw new RuntimeException(StringDecoder.decode("") + sourceId + StringDecoder.decode("") + certificateVersionInfo.getVersionName());
            }

        }
        return true;
    }

    private void loadPendingSources() {
        if (sourceNames != null && sourceNames.size() > 0) {
            AdSource adSource;
            for (String sourceId : sourceNames) {
                LogUtils.logi(logTag, StringDecoder.decode("") + sourceId);
                adSource = getSource(sourceId);
                // An entry is skipped only when a real, cacheable source is already present.
                // Placeholders, NonCacheAdSource entries and missing entries are all loaded again.
                if (adSource != null && !(adSource instanceof NamedAdSource)  && !(adSource instanceof NonCacheAdSource)) {
                    if (TextUtils.isEmpty(sourceId)) {
                        LogUtils.loge(logTag, StringDecoder.decode(""));
                    } else {
                        LogUtils.logw(logTag, StringDecoder.decode("") + sourceId + StringDecoder.decode(""));
                    }
                } else {
                    //==========【重?要?】需要在此处做防重复加载逻辑=======================================

                    boolean canLoad = false;
                    // Keys configured in params come first. The local config, looked up by the
                    // upper-cased id, is used only when params give none.
                    List<String> configs = params.getKeysByAdSource(sourceId);
                    if (configs == null || configs.size() == 0) {
                        //如果平台上没有配置相应的广告sdk 那么就去加载本地内置的广告 id
                        AdSourceIDConfig localConfig = AdSourceIdConfigManager.getInstance().getAdSourceIdConfigs().get(sourceId.toUpperCase());
                        configs = localConfig == null ? null : localConfig.toList();
                    }

                    // Here a non-empty list is enough: its elements are not checked for emptiness,
                    // and no version check runs on this path.
                    if (configs != null && configs.size() > 0) {
                        canLoad = loadAdSource(sourceId);
                        if (canLoad) {
                            //该id成功加载了 就记录下来
                            loadedSourceIds.add(sourceId.toUpperCase());
                            LogUtils.logi(logTag, StringDecoder.decode("") + sourceId + StringDecoder.decode(""));
                        } else {
                            LogUtils.logw(logTag, StringDecoder.decode("") + sourceId + StringDecoder.decode(""));
                        }
                    } else {
                        LogUtils.loge(logTag, StringDecoder.decode("") + sourceId + StringDecoder.decode(""));
                    }
                }

            }
        }
    }

    /**
     * The list must be non-null, because it is logged before loadPendingSources checks it. Its
     * sources are loaded right away.
     */
    public void setSourceNames(List<String> sourceNames) {
        this.sourceNames = sourceNames;
        LogUtils.logw(null, StringDecoder.decode("") + Arrays.toString(this.sourceNames.toArray()));
        loadPendingSources();
    }

    /**
     * 加载广告源
     */
    public void loadConfiguredSources() {
        final Map<String, AdSourceIDConfig> configs = AdSourceIdConfigManager.getInstance().getAdSourceIdConfigs();
        for (String sourceId : configs.keySet()) {
            AdSourceIDConfig config = configs.get(sourceId);

            // loadedSourceIds holds upper-cased ids, so this skip matches only when the config key
            // is itself upper case.
            if (loadedSourceIds.contains(sourceId) || config == null) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + sourceId + StringDecoder.decode(""));
                continue;
            }

            // Only non-empty fields are kept, in appId, appKey, appSecret order. For example,
            // appId "a", an empty appKey and appSecret "s" give ["a","s"]. All-empty fields give
            // [], which anyEmpty does not reject.
            List<String> idList = new ArrayList<>();
            if (!TextUtils.isEmpty(config.appId)) {
                idList.add(config.appId);
            }

            if (!TextUtils.isEmpty(config.appKey)) {
                idList.add(config.appKey);
            }

            if (!TextUtils.isEmpty(config.appSecret)) {
                idList.add(config.appSecret);
            }
            String[] ids = idList.toArray(new String[0]);

            if (SceneAdSdk.isDebug()) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + sourceId + " " + config.toString());
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + sourceId + " " + Arrays.toString(ids));
            }

            //如果是广告组件类 就加载它对应的真实类
            if (sourceClassMap.containsKey(sourceId)) {
                //根据sourceId 去本地去加载
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                initSourceByClass(sourceId, ids);
            } else {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                checkAndAddSource(sourceId, ids);
            }

        }
    }

    /**
     * Throws IllegalArgumentException when no class is registered for the id. A created source is
     * stored under its getSourceType, not under sourceId.
     */
    private void initSourceByClass(String sourceId, String... chars) {
        Class<? extends AdSource> clazz = sourceClassMap.get(sourceId);
        if (clazz == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if (anyEmpty(chars)) {
            LogUtils.logw(null, StringDecoder.decode("") + clazz.getSimpleName() + StringDecoder.decode(""));
            return;
        }

        AdSource source = null;
        try {
            // Needs a public no-argument constructor. On failure, the error is logged and nothing
            // is stored or marked loaded.
            source = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logw(null, clazz.getSimpleName() + StringDecoder.decode(""));
        }
        if (source != null) {
            adSources.put(source.getSourceType(), source);
            loadedSourceIds.add(sourceId.toUpperCase());
            LogUtils.logi(null, StringDecoder.decode("") + source.getClass().getSimpleName());
        }
    }

    /**
     * Instantiates the class at once and does not add it to sourceClassMap.
     */
    private void registerSourceClass(String sourceId, Class<? extends AdSource> clazz) {
        AdSource source = null;
        try {
            source = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (source != null) {
            adSources.put(source.getSourceType(), source);
            loadedSourceIds.add(sourceId.toUpperCase());
        }
    }

    /**
     * 初始化所有广告源的类。需要在Application注入之后执行
     */
    public void initAllSources() {
        if (initialized) {
            return;
        }
        AdSource s;
        for (String sourceId : sourceIds) {
            s = getSource(sourceId);
            // Only sources that are present and not yet ready receive init, with the Application
            // and the global SceneAdSdk params.
            if (s != null && !s.isReady()) {
                synchronized (sourceId) {
                    // isReady is checked again inside the lock, because another thread holding the
                    // same lock may have finished init in the meantime.
                    if (!s.isReady()) {
                        s.init(SceneAdSdk.getApplication(), SceneAdSdk.getAdParams());
                    }
                }
            }

        }

        // The flag is set even when some ids had no source, so those are not retried by later
        // calls.
        initialized = true;
    }

    /**
     * Never returns null: when the factory yields nothing, a NamedAdSource carrying the id is
     * returned, which callers treat as a failed load.
     */
    public AdSource createAdSource(String sourceId) {
        AdSource source = AdComponentLoaderFactory.tryCreateAdSource(sourceId);

        if (source != null) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + sourceId);
        } else {
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + sourceId
                        + StringDecoder.decode("") + sourceId + StringDecoder.decode("") + sourceId + StringDecoder.decode(""));
            source = new NamedAdSource(sourceId);
        }

        return source;
    }

    /**
     * 根据sourceId获取对应广告源实例
     */
    public AdSource getSource(String sourceId) {
        // Returns null when nothing is stored under this key; keys may be ids or getSourceType
        // values.
        return adSources.get(sourceId);
    }
}
