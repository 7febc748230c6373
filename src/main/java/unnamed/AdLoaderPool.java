/*
 * Ad loader cache pool that serves the AdLoaderStore operations mostly by delegating to caching
 * methods inherited from AdCacheManager, keeping no state of its own beyond the log tag. Its one
 * piece of real logic re-sorts a registry's cached loaders: loaders whose eCPM reaches the
 * configured average are handed to the worker factory under their position type, and the rest are
 * restored under the original key.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 广告加载器缓存池
 */
public final class AdLoaderPool extends AdCacheManager implements AdLoaderStore {

    public AdLoaderPool() {
        // The default constructor appends a suffix to the inherited log tag.
        logTag = logTag + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("");
    }

    public AdLoaderPool(String logKey) {
        super(logKey);
    }

    @Override
    public void putLoader(String positionId, AdLoader item) {
        removeLoader(positionId, item);
    }

    @Override
    public void addLoader(String positionId, AdLoader adLoader) {
        saveLoader(positionId, adLoader);
    }

    @Override
    public void registerSubLoader(String key, AdLoaderRegistry2 adLoaderRegistry) {
        // 获取已加载的广告
        Set<CachedAdLoader> listeners = adLoaderRegistry.getListeners(key);
        // A null or empty set means nothing is cached for the key, so it logs and returns without
        // touching the worker factory or restoring anything.
        if (listeners == null || listeners.isEmpty()) {
            LogUtils.logi(logTag, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + key + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
            return;
        }

        //对已加载的广告进行过滤, 把ecpm不小于平均值的广告，再次缓存
        Double averageEcpm = AdConfigManager.getAverageEcpm();
        // With no configured average nothing is filtered, and every cached loader goes back
        // through restoreLoaders unchanged.
        if (averageEcpm != null) {
            double average = averageEcpm;

            LogUtils.logd(logTag, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + average);
            Set<CachedAdLoader> removeItemList = new HashSet<>();

            for (CachedAdLoader item : listeners) {
                AdLoader loader = item.loader;
                int positionType = loader.getPositionType();


                double ecpm = loader.getEcpm();
                // Loaders at or above the average move to the worker factory keyed by their
                // position type as a string; with an average of 10.0 and loaders at 12, 10 and 8,
                // the first two move and only the 8 stays.
                if (ecpm >= average) {
                    LogUtils.logd(logTag, loader.getPositionId() + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + loader.getEcpm() + com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + average);
                    AdCacheManager.getWorkerFactory().putLoader(String.valueOf(positionType), item.loader);
                    removeItemList.add(item);
                }
            }

            // Removal happens after the loop so the set is not modified while it is being
            // iterated.
            if (!removeItemList.isEmpty()) {
                for (CachedAdLoader removeItem : removeItemList) {
                    listeners.remove(removeItem);
                }
            }
        } else {
            LogUtils.logd(logTag, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
        }

        // Only the loaders that were not moved are restored under the original key.
        restoreLoaders(key, listeners);
    }

    @Override
    public void saveLoader(String positionId, AdLoader adLoaderWrapper) {
        cacheLoader(positionId, adLoaderWrapper);
    }

    @Override
    public AdLoader getLoader(String positionId, String adId) {
        return findCachedLoaderBySession(positionId, adId);
    }

    @Override
    public AdLoader pollLoader(String adLoaderKey) {
        return pollCachedLoader(adLoaderKey);
    }

    @Override
    public boolean hasLoader(String adLoaderKey) {
        return hasCachedLoader(adLoaderKey);
    }

    @Override
    public AdLoader takeLoader(String adLoaderKey) {
        // Passes true as the second argument to takeCachedLoader.
        return takeCachedLoader(adLoaderKey, true);
    }

    @Override
    public Set<CachedAdLoader> getListeners(String key) {
        return getCacheSet(key);
    }

    @Override
    public AdLoader getLoader(String adLoaderKey) {
        // The single-key getLoader behaves exactly like pollLoader.
        return pollLoader(adLoaderKey);
    }

    @Override
    public AdLoader removeLoader(String adLoaderKey) {
        // The single-key removeLoader behaves exactly like takeLoader.
        return takeLoader(adLoaderKey);
    }
}
