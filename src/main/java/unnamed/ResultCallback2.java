package unnamed;

public interface ResultCallback2 {
    /**
     * 结果回调
     *
     * @param isSuccess 是否成功
     */
    void onResult(boolean isSuccess, String message);
}
