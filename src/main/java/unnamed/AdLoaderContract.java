package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 广告加载契约
 */
public interface AdLoaderContract {

    /**
     * 设置加载监听
     *
     * @param loadCallback 加载回调
     */
    void setLoadCallback(LoadCallback loadCallback);

    /**
     * 加载
     *
     * @param adLoader     广告加载器
     * @param loadCallback 加载回调
     */
    void load(AdLoader adLoader, LoadCallback loadCallback);

    /**
     * 获取加载数量
     *
     * @return 数量
     */
    int getLoadCount();

    /**
     * 加载回调
     */
    interface LoadCallback {

        /**
         * 加载失败
         *
         * @param msg 消息
         */
        void onFailed(String msg);
    }
}
