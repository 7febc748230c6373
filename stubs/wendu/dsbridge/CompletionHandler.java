// Stand-in for DSBridge (wendu.dsbridge): completes a call that the page's JavaScript made to a native method.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** Answers the call with a value. */
    void complete(T value);

    /** Answers the call with no value. */
    void complete();
}
