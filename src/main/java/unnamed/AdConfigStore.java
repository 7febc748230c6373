/*
 * Persists ad configuration and display counters as JSON strings in MMKV, serialized with
 * fastjson. Most entries share the store named by cacheStoreName under separate keys. Position
 * configs live in their own store, keyed by position id, and the string map uses stringMapKey as
 * both store name and key. Loaders catch failures and report the raw stored text through
 * AdStatisticsReporter; config loaders then return null, while the three show-count loaders always
 * return a record with non-null maps. Savers swallow exceptions, and the show-count savers write
 * on a background thread.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import unnamed.AdConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.AdErrorBean;
import com.obraren.sceneadsdk.adcore.utils.common.MmkvHelper;
import com.obraren.sceneadsdk.base.utils.thread.CommonCachedExecutors;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于MMKV的广告配置与展示次数缓存
 */
public class AdConfigStore {
    /**
     * Name of the separate MMKV store holding one entry per ad position id.
     */
    private static final String positionCacheName = StringDecoder.decode("");
    /**
     * Name of the shared MMKV store; loadGlobalConfig and saveGlobalConfig also use it as the key
     * inside that store.
     */
    private static final String cacheStoreName =StringDecoder.decode("");
    private static final String adConfigKey = StringDecoder.decode("");
    /**
     * Used both as the MMKV store name and as the key within it by saveStringMap and
     * loadStringMap.
     */
    private static final String stringMapKey = StringDecoder.decode("");

    /**
     * Key for the ad source id list, written through StringCipher.encode and read back through
     * EncodeUtils.decode.
     */
    private static final String sourceIdListKey = StringDecoder.decode("");

    private static final String highEcpmKey = StringDecoder.decode("");
    private static final String adPositionCountKey = StringDecoder.decode("");
    private static final String typeShowCountKey = StringDecoder.decode("");
    private static final String showCountKey = StringDecoder.decode("");

    /**
     * 加载展示记录,包括今天展示的ad source的次数
     *
     * @return 今天展示记录
     */
    public static SourceShowCounts loadSourceShowCounts(){
        // Starts null so that both a missing entry and a failed parse reach the fallback below.
        SourceShowCounts sourceShowCounts=null;
        String data=null;
        try {
            MMKV mmkv =  MmkvHelper.getMmkv(cacheStoreName);
             data = mmkv.decodeString(showCountKey);
             sourceShowCounts=JSON.parseObject(data, SourceShowCounts.class);
        }catch (Exception e){
            // The raw text is attached so the report shows what could not be parsed; a null value
            // means the read itself failed.
            AdErrorBean adErrorBean=new AdErrorBean();
            adErrorBean.resultInfo=data;
            adErrorBean.errorType= StringDecoder.decode("");
            AdStatisticsReporter.reportSerializedEvent(adErrorBean);
        }
        // Fallback when nothing usable was parsed: a fresh record stamped with the current time
        // and an empty map, so callers can increment counts without null checks.
        if (sourceShowCounts==null){
            sourceShowCounts=new SourceShowCounts();
            sourceShowCounts.creationTime=System.currentTimeMillis();
            sourceShowCounts.sourceShowCountMap=new ConcurrentHashMap<>();
        }
        // Stored JSON lacking the map key parses with a null map, so that map is filled in
        // separately from the fallback above.
        if (sourceShowCounts.sourceShowCountMap==null){
            sourceShowCounts.sourceShowCountMap=new ConcurrentHashMap<>();
        }
        return sourceShowCounts;
    }

    /**
     * 保存AdSource展示次数
     */
    public static void saveSourceShowCountsAsync(final SourceShowCounts sourceShowCounts){
        // Serialization runs on the worker thread, so the saved JSON reflects the object's state
        // when the task runs, not at call time. The concurrent map fields let counts change while
        // it is written.
        CommonCachedExecutors.runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MMKV mmkv =  MmkvHelper.getMmkv(cacheStoreName);
                    // Failures are ignored, so a lost write leaves the previously stored counts in
                    // place.
                    mmkv.encode(showCountKey,JSON.toJSONString(sourceShowCounts));
                }catch (Exception e){
                }
            }
        });
    }


    /**
     * 保存字符串映射配置
     *
     * @param stringMap 字符串映射
     */
    public static void saveStringMap(Map<String,String> stringMap) {
        try {
            MMKV mmkv = MmkvHelper.getMmkv(stringMapKey);
            mmkv.encode(stringMapKey, JSON.toJSONString(stringMap));
        }catch (Exception e){

        }
    }

    /**
     * 加载字符串映射配置
     *
     * @return 字符串映射，读取或解析失败时为null
     */
    public static Map<String,String> loadStringMap() {
        HashMap<String,String> stringMap=null;
        String data=null;
        try {
            MMKV mmkv = MmkvHelper.getMmkv(stringMapKey);
            // Defaults to null when the key is absent, and the method then returns null rather
            // than an empty map.
            data = mmkv.decodeString(stringMapKey, null);
            stringMap = JSON.parseObject(data, new TypeReference<HashMap<String, String>>() {});
        }catch (Exception e){
            AdErrorBean adErrorBean=new AdErrorBean();
            adErrorBean.resultInfo=data;
            adErrorBean.errorType= StringDecoder.decode("");
            AdStatisticsReporter.reportSerializedEvent(adErrorBean);
        }
        // Null when nothing is stored or reading fails, so callers must handle null.
        return stringMap;
    }


    /**
     * 保存AdPosition展示次数
     */
    public static void savePositionShowCountsAsync(final PositionShowCounts positionShowCounts){
        CommonCachedExecutors.runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MMKV mmkv =  MmkvHelper.getMmkv(cacheStoreName);
                    mmkv.encode(adPositionCountKey,JSON.toJSONString(positionShowCounts));
                }catch (Exception e){
                }
            }
        });
    }

    public static GlobalConfigBean loadGlobalConfig(){
        String data=null;
        GlobalConfigBean globalConfigBean=null;
        try {
            MMKV mmkv =MmkvHelper.getMmkv(cacheStoreName);
            // The global config is stored under a key equal to the store name.
            data=   mmkv.decodeString(cacheStoreName,null);
            globalConfigBean=JSON.parseObject(data, GlobalConfigBean.class);
        }catch (Exception e){
            AdErrorBean adErrorBean=new AdErrorBean();
            adErrorBean.resultInfo=data;
            adErrorBean.errorType= StringDecoder.decode("");
            AdStatisticsReporter.reportSerializedEvent(adErrorBean);
        }
        return globalConfigBean;
    }

    public static void saveGlobalConfig(GlobalConfigBean globalConfig){
        // Null or empty config lists are not written, so an empty config never replaces a
        // previously stored global config.
        if (globalConfig==null|| globalConfig.configs ==null|| globalConfig.configs.isEmpty()){
            return;
        }
        try {
            MMKV mmkv =MmkvHelper.getMmkv(cacheStoreName);
            mmkv.encode(cacheStoreName,JSON.toJSONString(globalConfig));
        }catch (Exception e){

        }
    }

    public static void savePositionConfig(String positionId,PositionConfigBean positionConfigBean){
        try {
            // Each position is a separate entry keyed by its id; saving the same id again replaces
            // that entry.
            MMKV mmkv = MmkvHelper.getMmkv(positionCacheName);
            mmkv.encode(positionId, JSON.toJSONString(positionConfigBean));
        }catch (Exception e){
        }
    }


    /**
     * 保存按类型统计的展示次数
     */
    public static void saveTypeShowCountsAsync(final TypeShowCounts typeShowCounts){
        CommonCachedExecutors.runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MMKV mmkv =  MmkvHelper.getMmkv(cacheStoreName);
                    mmkv.encode(typeShowCountKey,JSON.toJSONString(typeShowCounts));
                }catch (Exception e){
                }
            }
        });
    }



    /**
     * 加密后保存广告源id列表
     *
     * @param encodeId 要加密保存的id列表
     */
    public static void saveSourceIdListEncoded(String encodeId) {
        // Empty input is skipped, leaving any earlier stored list untouched.
        if (TextUtils.isEmpty(encodeId)) {
            return;
        }
        try {
            MMKV mmkv = MmkvHelper.getMmkv(cacheStoreName);
            mmkv.encode(sourceIdListKey, StringCipher.encode(encodeId));
        }catch (Exception e){
        }
    }


    /**
     * 加载AdConfig
     *
     */
    public static AdConfig loadAdConfig() {
        String data=null;
        AdConfig adConfig=null;
        try {
            MMKV mmkv = MmkvHelper.getMmkv(cacheStoreName);
           data = mmkv.decodeString(adConfigKey, null);
           adConfig=JSON.parseObject(data, AdConfig.class);
        }catch (Exception e){
            AdErrorBean adErrorBean=new AdErrorBean();
            adErrorBean.resultInfo=data;
            adErrorBean.errorType= StringDecoder.decode("");
            AdStatisticsReporter.reportSerializedEvent(adErrorBean);
        }
        return adConfig;
    }

    /**
     * 保存AdConfig
     */
    public static void saveAdConfig(AdConfig adConfig) {
        // A null config is not written, so the previously stored config stays.
        if (adConfig == null) {
            return;
        }
        try {
            MMKV mmkv = MmkvHelper.getMmkv(cacheStoreName);
            mmkv.encode(adConfigKey, JSON.toJSONString(adConfig));
        }catch (Exception e){
        }
    }

    public static PositionConfigBean loadPositionConfig(String positionId){
        String data=null;
        PositionConfigBean positionConfigBean=null;
        try {
            MMKV mmkv = MmkvHelper.getMmkv(positionCacheName);
          data=  mmkv.decodeString(positionId,null);
            // A missing entry returns null at once without an error report. Only parse failures
            // are reported, with the position id attached.
            if (data==null){
               return null;
            }
             positionConfigBean=  JSON.parseObject(data, PositionConfigBean.class);
        }catch (Exception e){
            AdErrorBean adErrorBean=new AdErrorBean();
            adErrorBean.resultInfo=data;
            adErrorBean.adposId=positionId;
            adErrorBean.errorType= StringDecoder.decode("");
            AdStatisticsReporter.reportSerializedEvent(adErrorBean);
        }
        // Flags the result as read from local cache; a null result is returned unflagged.
        if (positionConfigBean!=null) {
            positionConfigBean.setLocalCacheConfig(true);
        }
        return positionConfigBean;
    }

    /**
     * 加载源Id列表
     *
     * @return 以大写平台名为键的源Id配置
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdMap() {
        // Every failure (absent key, decode error, bad JSON) is swallowed without a report and
        // returns whatever was collected, usually an empty map, never null.
        Map<String, AdSourceIDConfig> map = new HashMap<>();
        try {
            MMKV mmkv = MmkvHelper.getMmkv(cacheStoreName);
            List<AdSourceIDConfig> configs = JSON.parseArray(EncodeUtils.decode(mmkv.decodeString(sourceIdListKey)), AdSourceIDConfig.class);
            if (configs != null) {
                for (AdSourceIDConfig config : configs) {
                    String platform = config.platform;
                    if (platform != null) {
                        // Keys are upper-cased, e.g. platform "abc" is stored under "ABC". Entries
                        // without a platform are dropped, and a later entry for the same platform
                        // replaces an earlier one.
                        map.put(platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception e) {

        }
        return map;
    }


    /**
     * 保存高Ecpm配置
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean highEcpmPositionConfigBeans){
        // Unlike saveAdConfig, there is no null guard, so the argument is serialized as given.
        try {
            MMKV mmkv =  MmkvHelper.getMmkv(cacheStoreName);
            mmkv.encode(highEcpmKey,JSON.toJSONString(highEcpmPositionConfigBeans));
        }catch (Exception e){

        }
    }

    /**
     * 加载按类型统计的展示次数
     *
     * @return 按类型统计的展示记录
     */
    public static TypeShowCounts loadTypeShowCounts(){
        TypeShowCounts typeShowCounts=null;
        String data=null;
        try {
            MMKV mmkv =  MmkvHelper.getMmkv(cacheStoreName);
            data = mmkv.decodeString(typeShowCountKey);
            typeShowCounts=JSON.parseObject(data, TypeShowCounts.class);
        }catch (Exception e){
            AdErrorBean adErrorBean=new AdErrorBean();
            adErrorBean.resultInfo=data;
            adErrorBean.errorType= StringDecoder.decode("");
            AdStatisticsReporter.reportSerializedEvent(adErrorBean);
        }
        // Same fallback as loadSourceShowCounts, but with three maps: today's counts per type,
        // today's counts excluding Bingomobi, and totals.
        if (typeShowCounts==null){
            typeShowCounts=new TypeShowCounts();
            typeShowCounts.creationTime=System.currentTimeMillis();
            typeShowCounts.todayTypeShowCounts =new ConcurrentHashMap<>();
            typeShowCounts.todayTypeShowCountsExcludingBingomobi =new ConcurrentHashMap<>();
            typeShowCounts.totalTypeShowCounts =new ConcurrentHashMap<>();
        }
        // Each map is checked on its own, because stored JSON may lack any of the three keys.
        if (typeShowCounts.todayTypeShowCounts ==null){
            typeShowCounts.todayTypeShowCounts =new ConcurrentHashMap<>();
        }
        if (typeShowCounts.totalTypeShowCounts ==null){
            typeShowCounts.totalTypeShowCounts =new ConcurrentHashMap<>();
        }
        if (typeShowCounts.todayTypeShowCountsExcludingBingomobi ==null){
            typeShowCounts.todayTypeShowCountsExcludingBingomobi =new ConcurrentHashMap<>();
        }
        return typeShowCounts;
    }


    @NonNull
    public static PositionShowCounts loadPositionShowCounts() {
        PositionShowCounts positionShowCounts=null;
        String data=null;
        try {
            MMKV mmkv =  MmkvHelper.getMmkv(cacheStoreName);
            data = mmkv.decodeString(adPositionCountKey);
            // Empty or absent text skips parsing, so only real parse errors are reported.
            if (!TextUtils.isEmpty(data)) {
                positionShowCounts = JSON.parseObject(data, PositionShowCounts.class);
            }
        }catch (Exception e){
            AdErrorBean adErrorBean=new AdErrorBean();
            adErrorBean.resultInfo=data;
            adErrorBean.errorType= StringDecoder.decode("");
            AdStatisticsReporter.reportSerializedEvent(adErrorBean);
        }
        if (positionShowCounts==null){
            positionShowCounts=new PositionShowCounts();
            positionShowCounts.creationTime=System.currentTimeMillis();
            positionShowCounts.adPositionShowCounts=new ConcurrentHashMap<>();
        }
        if (positionShowCounts.adPositionShowCounts==null){
            positionShowCounts.adPositionShowCounts=new ConcurrentHashMap<>();
        }
        return positionShowCounts;
    }


    /**
     * Returns null when nothing is stored or the text cannot be parsed; parse failures are
     * reported like in the other config loaders.
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        HighEcpmPositionConfigBean highEcpmPositionConfigBean=null;
        String data=null;
        try {
            MMKV mmkv = MmkvHelper.getMmkv(cacheStoreName);
            data =mmkv.decodeString(highEcpmKey,null);
            highEcpmPositionConfigBean = JSON.parseObject(data, HighEcpmPositionConfigBean.class);
        }catch (Exception e){
            AdErrorBean adErrorBean=new AdErrorBean();
            adErrorBean.resultInfo=data;
            adErrorBean.errorType= StringDecoder.decode("");
            AdStatisticsReporter.reportSerializedEvent(adErrorBean);
        }
        return highEcpmPositionConfigBean;
    }

    /**
     * 按广告类型统计的展示次数
     */
    public static class TypeShowCounts {

        /**
         * 今天按类型的展示次数
         */
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCounts;
        /**
         * 今天按类型的展示次数（不含Bingomobi）
         */
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountsExcludingBingomobi;
        /**
         * 按类型的总展示次数
         */
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCounts;

        /**
         * Set to the current time only when a loader builds a fresh record; stored JSON without
         * this key leaves it at 0.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
    }

    /**
     * 今天展示的ad source的次数
     */
    public static class SourceShowCounts {
        /**
         * 今天展示的每个ad source的次数
         */
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> sourceShowCountMap;

        /**
         * Set to the current time only when loadSourceShowCounts builds a fresh record.
         */
        @JSONField(name = "creationTime")
        public long creationTime;


    }


    /**
     * Per-position display counters persisted under adPositionCountKey. The JSONField names fix
     * the stored keys, so renaming the Java fields keeps old data readable.
     */
    public static class PositionShowCounts {
        /**
         * 每个广告位当前的展示次数
         */
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionShowCounts;

        /**
         * Set to the current time only when loadPositionShowCounts builds a fresh record.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
    }
}
