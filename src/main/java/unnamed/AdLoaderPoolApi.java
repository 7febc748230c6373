/*
 * Contract for pooling AdLoader objects by string id: loaders are put or stored, checked with
 * hasLoader, built from an id and a session id, and the pooled workers for an id come back as a
 * CachedAdLoader set.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 代码位共享池的加载器缓存
 */
public interface AdLoaderPoolApi {

    /**
     * 取出(并移除)一个加载器
     */
    AdLoader getLoader(String id);

    void putLoader(String id, AdLoader adLoader);

    boolean isWorkerInPool(String cacheLoaderId, String id);

    AdLoader createLoader(String id, String sessionId);

    /**
     * 查看(不移除)一个加载器
     */
    AdLoader getCachedLoader(String id);

    boolean hasLoader(String id);

    void storeLoader(String id, AdLoader loader);

    Set<CachedAdLoader> getWorkers(String id);
}
