package unnamed;

/**
 * 可销毁的请求方：界面关闭时调用 {@link #destroy()}，之后不再回调
 */
public interface RetryableFetcher {

    default void destroy() {
    }
}
