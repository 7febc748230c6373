/*
 * Holds a process-wide enabled flag in static state; setting the flag also posts a user event to
 * the SDK when the debug flag is on.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

public class AdStateHolder {
    private static boolean debugEnabled = false;
    private static boolean enabled = false;

    public static void setEnabled(boolean enableFlag) {
        enabled = enableFlag;
        if (debugEnabled) {
            SceneAdSdk.postUserEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
