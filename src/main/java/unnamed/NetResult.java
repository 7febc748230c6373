/*
 * Immutable success-or-failure holder built only through the two factories: success keeps the data
 * with a null message, and fail keeps the message with null data.
 */
package unnamed;

/**
 * 一次请求的结果: 成功时带解析后的数据, 失败时带错误信息
 */
public class NetResult<T> {

    private final boolean success;
    private final T data;
    private final String message;

    private NetResult(boolean success, T data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    /**
     * Null data still counts as success, so isSuccess, not the data, tells the two cases apart.
     */
    public static <T> NetResult<T> success(T data) {
        return new NetResult<>(true, data, null);
    }

    public static <T> NetResult<T> fail(String message) {
        return new NetResult<>(false, null, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
