/*
 * Narrows SimpleQueue by marking poll as able to return null.
 */
package unnamed;

import io.reactivex.annotations.Nullable;

public interface PollableQueue<T> extends SimpleQueue<T> {
    @Override
    @Nullable
    T poll();
}
