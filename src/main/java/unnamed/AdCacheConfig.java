/*
 * Single eager instance holding maxCacheMinute, which is -1 until a caller sets it; volatile makes
 * a write on one thread visible to other threads.
 */
package unnamed;

/**
 * 广告缓存的最长有效期(分钟), 宿主在初始化参数中设置
 */
public final class AdCacheConfig {

    private static final AdCacheConfig INSTANCE = new AdCacheConfig();

    private volatile int maxCacheMinute = -1;

    private AdCacheConfig() {
    }

    public static AdCacheConfig getInstance() {
        return INSTANCE;
    }

    public void setMaxCacheMinute(int maxCacheMinute) {
        this.maxCacheMinute = maxCacheMinute;
    }
}
