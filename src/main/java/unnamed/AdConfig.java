package unnamed;

import java.util.Map;

/**
 * 本地缓存的广告配置(fastjson)
 */
public class AdConfig {

    public Map<String, Object> configs;
}
