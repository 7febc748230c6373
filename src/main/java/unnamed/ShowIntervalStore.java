/*
 * Persists the last ad show time in shared preferences and serves it from memory. Storage is
 * re-read when the cached value is more than 30 seconds old.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

public class ShowIntervalStore {
    private final SharePrefenceUtils prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(),
            StringDecoder.decode(""));
    private long cachedShowTime = 0;

    public long getLastShowTime() {
        // Re-read from storage once the cached value is older than 30 seconds
        if ((System.currentTimeMillis() - cachedShowTime) > 30 * 1000) {
            cachedShowTime = prefs.getLong(StringDecoder.decode(""));
        }
        return cachedShowTime;
    }

    public void setLastShowTime(long time) {
        prefs.putLong(StringDecoder.decode(""), time);
        cachedShowTime = time;
    }

    public long getCacheDuration() {
        return 30 * 1000;
    }

}
