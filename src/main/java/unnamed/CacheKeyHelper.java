/*
 * Builds a cache key once and reuses it. The key is a pay-provider id followed by the Android ID,
 * or, when that id is empty, the product id placed between two decoded strings.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.router.ServiceRouter;

/**
 * 专门获取缓存KEY以及相关工具方法
 *
 */

public class CacheKeyHelper {

    private static String  cachedKey;

    public static String getKey(Context context){
        // An empty cached key counts as unset and is rebuilt.
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }
        String gid= ServiceRouter.getInstance().getPayProvider().getGid();
        if (TextUtils.isEmpty(gid)) {
            cachedKey=StringDecoder.decrypt("")
                    + ServiceRouter.getInstance().getProductProvider().getPrdId()
                    + StringDecoder.decrypt("");
        } else {
            cachedKey=gid+DeviceIdProvider.getAndroidId(context);
        }
        return cachedKey;
    }

}
