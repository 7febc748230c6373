/*
 * Static shortcuts that look up ConfigRepository.getInstance for the given context and return its
 * config value or enabled flag.
 */
package unnamed;

import android.content.Context;

public class ConfigHelper {

    /**
     * 获取配置
     */
    public static String getConfigValue(Context context) {
        return ConfigRepository.getInstance(context).getConfigValue();
    }

    /**
     * 获取配置
     */
    public static boolean isConfigEnabled(Context context) {
        return ConfigRepository.getInstance(context).isConfigEnabled();
    }
}
