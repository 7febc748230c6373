package unnamed;

/**
 * 数据监听器
 */
public interface DataListener {

    /**
     * 加载完成
     */
    void onLoaded(AdEventListener adListener);

    /**
     * 加载失败
     */
    void onError();
}
