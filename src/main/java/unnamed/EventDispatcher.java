/*
 * Single-method callback that passes any number of untyped arguments to its implementation.
 */
package unnamed;

public interface EventDispatcher {
    void dispatch(Object... args);
}
