package unnamed;

/**
 * A marker interface combining an observer of T with a source of R.
 */
public interface BiTypedSource<T, R>
    extends ReactiveObserver<T>, ObservableSource<R> {
}
