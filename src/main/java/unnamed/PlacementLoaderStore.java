/*
 * A key-indexed store of ad loaders extending AdLoaderRegistry2, with separate put, add and update
 * writes, lookup by key or by key plus session id, and nested registries under a key.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 高价广告池的加载器缓存
 */
public interface PlacementLoaderStore extends AdLoaderRegistry2 {

    void putLoader(String key, AdLoader adLoader);

    void addLoader(String key, AdLoader adLoader);

    /**
     * 以高价池缓存的身份缓存加载器
     */
    void updateLoader(String key, AdLoader adLoader);

    void registerSubLoader(String key, AdLoaderRegistry2 provider);

    /**
     * Narrows a key lookup to the loader of one session.
     */
    AdLoader findLoaderBySession(String key, String sessionId);

    AdLoader getLoader(String key);

    boolean hasLoader(String key);

    AdLoader removeLoader(String key);
}
