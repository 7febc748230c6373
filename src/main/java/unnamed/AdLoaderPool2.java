/*
 * Exposes the AdLoaderPoolApi operations on top of the inherited AdCacheManager cache. It turns
 * each caller id into a cache key made of a decoded prefix followed by the id. Each method builds
 * that key and hands it to one inherited cache operation, so loaders stored under an id are found
 * by lookups that pass the same id. Only isWorkerInPool reads the inherited cacheMap directly.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderPool2 extends AdCacheManager implements AdLoaderPoolApi {

    public AdLoaderPool2(){
        super();
        // Appends a decoded suffix to the inherited log tag, so this pool's log lines carry their
        // own tag.
        logTag += StringDecoder.decode("");
    }

    @Override
    public AdLoader getLoader(String id) {
        String key = StringDecoder.decode("") + id;
        return takeCachedLoader(key, true);
    }

    @Override
    public void putLoader(String id, AdLoader adLoader) {
        cacheLoader2(id, adLoader);
    }

    @Override
    public boolean isWorkerInPool(String cacheLoaderId, String id) {
        // A null id, or a key absent from cacheMap, answers false without touching any set.
        if(id == null) return false;

        String key = StringDecoder.decode("") + id;
        boolean isExitCaching = cacheMap.containsKey(key);
        if (!isExitCaching)
            return false;

        ConcurrentSkipListSet<CachedAdLoader> caches = cacheMap.get(key);
        // Invalid entries are removed before the scan, so both the debug log and the match see the
        // pruned set.
        removeInvalidEntries(caches);

        if(SceneAdSdk.isDebug()){
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + caches.toString());
        }

        Iterator<CachedAdLoader> iter = caches.iterator();
        // Returns true at the first cached loader whose target worker has the given cacheLoaderId;
        // loaders with no target worker are skipped.
        while (iter.hasNext()) {
            CachedAdLoader adLoader = iter.next();
            AdWorker newAdWorker = adLoader.loader.getTargetWorker();
            if (newAdWorker != null && newAdWorker.getCacheLoaderId().equals(cacheLoaderId))
                return true;
        }
        return false;
    }

    @Override
    public AdLoader createLoader(String id, String adCodeId) {
        String key = StringDecoder.decode("") + id;
        return findCachedLoaderBySession(key, adCodeId);
    }

    public void cacheLoader2(String strId, AdLoader adLoader){
        // Marks the loader as part of the shared ad-code pool before caching it under the prefixed
        // key.
        adLoader.setAdCodeSharePoolCache();
        String key = StringDecoder.decode("") + strId;
        cacheLoader(key, adLoader);
    }

    @Override
    public AdLoader getCachedLoader(String strId) {
        String key = StringDecoder.decode("") + strId;
        return pollCachedLoader(key);
    }

    @Override
    public boolean hasLoader(String strId) {
        String key = StringDecoder.decode("") + strId;
        return hasCachedLoader(key);
    }

    @Override
    public void storeLoader(String strId, AdLoader loader) {
        String key = StringDecoder.decode("") + strId;
        removeLoader(key, loader);
    }

    @Override
    public Set<CachedAdLoader> getWorkers(String id) {
        String key = StringDecoder.decode("") + id;
        return getCacheSet(key);
    }

}
