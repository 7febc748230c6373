/*
 * Adapts the PlacementLoaderStore calls onto the keyed cache inherited from AdCacheManager. Every
 * key is prefixed with a decoded string before it is passed on, so stored keys and lookup keys
 * always carry the same prefix. addLoader routes through updateLoader, which marks the loader for
 * the high-eCPM pool cache before caching it; putLoader caches without that mark.
 * registerSubLoader copies another registry's cached set for a group into this cache under the
 * prefixed group key.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.step_obraren.StringDecoder;

import java.util.Set;

public final class AdLoaderRegistry extends AdCacheManager implements PlacementLoaderStore {
    public AdLoaderRegistry() {
        // The no-arg constructor appends to the inherited log tag, while the other constructor
        // hands its tag to the parent instead.
        logTag += StringDecoder.decode("");
    }

    public AdLoaderRegistry(String tag) {
        super(tag);
    }

    @Override
    public void putLoader(String sceneId, AdLoader adLoader) {
        cacheLoader(StringDecoder.decode("") + sceneId, adLoader);
    }

    @Override
    public void addLoader(String str, AdLoader adLoader) {
        updateLoader(str, adLoader);
    }

    @Override
    public void updateLoader(String sceneId, AdLoader adLoader) {
        adLoader.setHighEcpmPoolCache();
        cacheLoader(StringDecoder.decode("") + sceneId, adLoader);
    }

    @Override
    public void registerSubLoader(String group, AdLoaderRegistry2 loaderSetProvider) {
        restoreLoaders(StringDecoder.decode("") + group, loaderSetProvider.getListeners(group));
    }

    @Override
    public AdLoader findLoaderBySession(String key, String sessionId) {
        return findCachedLoaderBySession(StringDecoder.decode("") + key, sessionId);
    }

    @Override
    public AdLoader getLoader(String key) {
        return pollCachedLoader(StringDecoder.decode("") + key);
    }

    @Override
    public boolean hasLoader(String key) {
        return hasCachedLoader(StringDecoder.decode("") + key);
    }

    @Override
    public AdLoader removeLoader(String key) {
        return takeCachedLoader(StringDecoder.decode("") + key, true);
    }

    @Override
    public Set<CachedAdLoader> getListeners(String key) {
        return getCacheSet(StringDecoder.decode("") + key);
    }
}
