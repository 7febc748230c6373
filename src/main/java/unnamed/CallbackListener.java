/*
 * Callback contract that reports a typed success, a cancellation, or an error.
 */
package unnamed;

public interface CallbackListener<T> {

    /**
     * 成功执行
     */
    void onSuccess(T data);

    /**
     * 取消执行
     */
    void onCancel();

    /**
     * 执行错误
     */
    void onError();
}
