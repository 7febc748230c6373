/*
 * Holds three static boolean switches and reports the secondary one as a user event through
 * SceneAdSdk when a setter runs while the other switch is already on.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

public class AdDebugFlags {
    private static boolean primaryFlag;
    private static boolean loggingEnabled;
    private static boolean secondaryFlag;

    public static void setFlags(boolean pFlag, boolean sFlag) {
        primaryFlag = pFlag;
        secondaryFlag = sFlag;
        if (loggingEnabled) {
            // The event value is the secondary flag as text, "true" or "false".
            SceneAdSdk.postUserEvent(StringDecoder.decode(""), secondaryFlag +"");
        }
    }

    public static void setLogEnabled(boolean enabled) {
        loggingEnabled = enabled;
        if (primaryFlag) {
            SceneAdSdk.postUserEvent(StringDecoder.decode(""), secondaryFlag +"");
        }
    }

    public static void reset() {
        primaryFlag = false;
        loggingEnabled = false;
        secondaryFlag = false;
    }
}
