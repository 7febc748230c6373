/*
 * Generic callback that receives either a loaded value or an error message.
 */
package unnamed;

public interface LoadCallback<T> {

    void onSuccess(T t);

    void onError(String errorMsg);
}
