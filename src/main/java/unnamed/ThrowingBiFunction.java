package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * A functional interface that computes a value from two inputs and may throw a checked exception.
 *
 * @param <T1> the first value
 * @param <T2> the second value
 * @param <R> the return value
 */
public interface ThrowingBiFunction<T1, T2, R> {
    /**
     * Calculate a value based on the input values.
     * @param t1 the first value
     * @param t2 the second value
     * @return the return value
     * @throws Exception if a checked exception is to be thrown
     */
    @NonNull
    R apply(@NonNull T1 t1, @NonNull T2 t2) throws Exception;
}
