/*
 * Returns the Android ID, cached in a static field for the process, trying in order the cache, a
 * product switch that forces an empty result, a stored value when the environment check is on, and
 * the system secure settings.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.router.ServiceRouter;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.EnvironmentCheck;

public class DeviceIdProvider {
    // 运行时缓存（进程级别）
    private static String cachedAndroidId = "";

    public static String getAndroidId(Context context) {
        // Step 1. 如果缓存已有，直接返回
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            return cachedAndroidId;
        }

        // Step 2. 如果产品配置禁用 Android ID，则返回空串
        if (ServiceRouter.getInstance().getProductProvider().isDisableAndroidId()) {
            DebugLog.logDebugAuto(StringDecoder.decode(""));
            return "";
        }

        // Step 3. 检测开启时，优先使用存储中的值
        if (EnvironmentCheck.isCheckEnabled()) {
            String dataPrd = KeyValueFileStore.getPrdValue();
            if (!TextUtils.isEmpty(dataPrd)) {
                cachedAndroidId = dataPrd;
            }
        }

        // Step 4. 如果提供了 Context 且缓存仍为空，则从系统设置读取
        if (context != null && TextUtils.isEmpty(cachedAndroidId)) {
            // Settings.Secure.getString can return null; an empty result leaves the cache empty,
            // so the next call tries again.
            cachedAndroidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    StringDecoder.decode("")
            );
        }

        return cachedAndroidId;
    }
}
