package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * AdLoader 存取接口
 *
 */
public interface AdLoaderStore  extends AdLoaderRegistry2 {
    /**
     * 添加加载器
     *
     * @param loaderKey 加载器标识
     * @param adLoader  加载器
     */
    void putLoader(String loaderKey, AdLoader adLoader);

    /**
     * 保存加载器
     *
     * @param loaderKey 加载器标识
     * @param adLoader  加载器
     */
    void saveLoader(String loaderKey, AdLoader adLoader);

    /**
     * 根据标识获取加载器
     *
     * @param loaderKey 加载器标识
     * @return 查询到的加载器
     */
    AdLoader getLoader(String loaderKey);

    /**
     * 判断加载器是否存在
     *
     * @param loaderKey 加载器标识
     * @return true-加载器已存在，false-加载器不存在
     */
    boolean hasLoader(String loaderKey);

    /**
     * 移除加载器
     *
     * @param loaderKey 加载器标识
     * @return 加载器
     */
    AdLoader removeLoader(String loaderKey);

    /**
     * 缓存加载器
     */
    void addLoader(String loaderKey, AdLoader adLoader);

    /**
     * 把另一处缓存的加载器并入
     */
    void registerSubLoader(String key, AdLoaderRegistry2 registry);

    /**
     * 本会话加载的加载器(不移除)
     */
    AdLoader getLoader(String loaderKey, String sessionId);

    /**
     * 查看(不移除)一个加载器
     */
    AdLoader pollLoader(String loaderKey);

    /**
     * 取出(并移除)一个加载器
     */
    AdLoader takeLoader(String loaderKey);
}
