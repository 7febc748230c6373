/*
 * Push-style source that hands values of type T to a subscribing ReactiveObserver.
 */
package unnamed;

public interface ObservableSource<T> {
    public void subscribe(ReactiveObserver<? super T> observer);
}
