package unnamed;

/**
 * 本地缓存的广告配置(fastjson)
 */
public class AdConfig {
}
