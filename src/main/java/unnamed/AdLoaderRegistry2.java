/*
 * Single-method contract returning the CachedAdLoader set held under a key.
 */
package unnamed;

import java.util.Set;

/**
 * 按键取出已缓存的加载器集合
 */
public interface AdLoaderRegistry2 {

    Set<CachedAdLoader> getListeners(String key);
}
