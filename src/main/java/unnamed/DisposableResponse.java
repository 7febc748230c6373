/*
 * Joins a ResponseListener with RxJava's Disposable, so one object both receives responses and can
 * be disposed.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface DisposableResponse<T> extends ResponseListener<T>, Disposable {
}
