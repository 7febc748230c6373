/*
 * Reads and writes one string under a fixed key in a preferences file, opened with the SDK's
 * application context when the store is created.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

public class LocalStringStore {

    private final SharePrefenceUtils prefs =
            new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));

    public String getValue() {
        return prefs.getString(StringDecoder.decode(""));
    }

    public void setValue(String url) {
        prefs.putString(StringDecoder.decode(""), url);
    }
}
