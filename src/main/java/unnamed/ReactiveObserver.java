package unnamed;

/**
 * 消息观察者
 */
public interface ReactiveObserver<T> {
    void onSubscribe(Disposable d);

    /**
     * Provides the Observer with a new item to observe.
     *
     * @param t
     * the item emitted
     */
    void onNext(T t);

    /**
     * Notifies the Observer of an error condition.
     *
     * @param e
     * the exception encountered
     */
    void onError(Throwable e);

    /**
     * Notifies the Observer that sending has finished.
     */
    void onComplete();
}
