/*
 * Persists one on/off switch in a SharePrefenceUtils store opened on the SDK application.
 * isSwitchOn returns true until a value has been written, and setSwitchOn overwrites it.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

public class BooleanPrefStore {
    private final SharePrefenceUtils prefs;

    public BooleanPrefStore() {
        this.prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
    }

    public boolean isSwitchOn() {
        return prefs.getBoolean(StringDecoder.decode(""), true);
    }

    public void setSwitchOn(boolean value) {
        prefs.putBoolean(StringDecoder.decode(""), value);
    }
}
