/*
 * Keeps a process-wide map from scene ad id to ad source id config, loaded from AdConfigStore.
 * init or initWithoutContext must run before getInstance, which otherwise throws
 * IllegalStateException. reset clears the current map and then reloads it. Lookups return null
 * rather than throwing when the id or the map is missing.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储广告位和广告源配置信息的关系
 */
public class AdSourceIdConfigManager {

    public static final String TAG = StringDecoder.decode("");
    private static AdSourceIdConfigManager instance;

    /**
     * key -> scene_ad_id , value -> ad_source_id_config
     */
    private Map<String, AdSourceIDConfig> adSourceIdConfigs = new HashMap<>();

    private AdSourceIdConfigManager(){}

    public static AdSourceIdConfigManager getInstance() {
        if(instance == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        return instance;
    }

    @Deprecated
    public static void init(Context context){
        if(instance == null) {
            instance = new AdSourceIdConfigManager();
        }

        // Each call swaps in a freshly loaded map, even when the instance already existed, so a
        // repeated init replaces the previous entries instead of merging them.
        instance.adSourceIdConfigs = AdConfigStore.loadAdSourceIdMap();

        LogUtils.logd(TAG, StringDecoder.decode("") + instance.adSourceIdConfigs.toString());
    }

    public static void initWithoutContext() {
        init(null);
    }

    /**
     * clear acts on the old map object before init replaces the field, so a caller still holding
     * the map from getAdSourceIdConfigs sees it emptied.
     */
    public static void reset() {
        if (instance!=null) {
            instance.adSourceIdConfigs.clear();
        }
        initWithoutContext();
    }

    public Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        // Hands out the live map rather than a copy; a new empty map is returned only when the
        // field is null.
        return adSourceIdConfigs == null ? new HashMap<String, AdSourceIDConfig>() : adSourceIdConfigs;
    }

    public AdSourceIDConfig getAdSourceIdConfig(String sceneAdId) {
        if(adSourceIdConfigs == null) {
            return null;
        }

        if(!adSourceIdConfigs.containsKey(sceneAdId)) {
            return null;
        }

        return adSourceIdConfigs.get(sceneAdId);
    }
}
