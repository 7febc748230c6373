/*
 * Generic zero-argument callback that produces one value of type R on each call.
 */
package unnamed;

public interface ResultSupplier<R> {

    R invoke();
}
