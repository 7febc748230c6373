package unnamed;

import com.obraren.tool.utils.MmkvStore;

public class CacheTimeUtils {

    /**
     * 保存当前时间戳
     *
     * @param key 缓存标志
     */
    public static void saveTimestamp(String key) {
        MmkvStore.putLong(key, System.currentTimeMillis());
    }

    /**
     * 判断缓存是否超时
     *
     * @param key 缓存标志
     * @return true表示超时, false表示未超时
     */
    public static boolean isExpired(String key) {
        final long cacheTime = 2 * 24 * 3600 * 1000L;
        return System.currentTimeMillis() - getTimestamp(key) > cacheTime;
    }

    /**
     * 获取时间戳
     *
     * @param key 缓存标志
     * @return 指定缓存保存时的时间戳
     */
    public static long getTimestamp(String key) {
        return MmkvStore.getLong(key);
    }
}
