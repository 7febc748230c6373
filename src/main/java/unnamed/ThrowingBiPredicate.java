/*
 * Two-argument predicate whose test may throw a checked exception.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * BiPredicate
 */
public interface ThrowingBiPredicate<T1, T2> {
    boolean test(@NonNull T1 t1, @NonNull T2 t2) throws Exception;
}
