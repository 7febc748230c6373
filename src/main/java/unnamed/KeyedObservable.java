/*
 * Abstract base for observables that carry a fixed key, set once at construction and allowed to be
 * null.
 */
package unnamed;

import io.reactivex.annotations.Nullable;

public abstract class KeyedObservable<K, T> extends io.reactivex.o0O0ooOO<T> {
    final K key;

    protected KeyedObservable(@Nullable K key) {
        this.key = key;
    }
}
