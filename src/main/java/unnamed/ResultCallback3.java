package unnamed;

/**
 * 带类型的结果返回回调
 */
public interface ResultCallback3 {
    /**
     * 结束回调
     */
    void onFinish();

    /**
     * 结果回调
     * @param type 类型
     */
    void onResult(int type);
}
