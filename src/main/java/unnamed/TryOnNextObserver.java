/*
 * Adds to the base interface a tryOnNext method that takes one value and returns a boolean result.
 */
package unnamed;

public interface TryOnNextObserver<T> extends io.reactivex.o0O0OO0O<T> {

    boolean tryOnNext(T t);
}
