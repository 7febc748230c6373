/*
 * Abstract base that holds one key, possibly null, fixed at construction for its subclasses.
 */
package unnamed;

import io.reactivex.annotations.Nullable;

public abstract class KeyedObservable2<K, T> extends io.reactivex.oO00OOO<T> {
    final K key;
    
    protected KeyedObservable2(@Nullable K key) {
        this.key = key;
    }
}
