/*
 * Merges a typed value observer and a hook interface into one type.
 */
package unnamed;

public interface TypedObserver<T> extends ValueObserver<T>, ObserverHook {
}
