/*
 * Posts one user event the first time both the scene and the user are marked ready, whichever
 * setter comes second. The three flags are static and shared by every caller until reset clears
 * them.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

public class AdReadyState {
    private static boolean userReady = false;
    private static boolean sceneReady = false;
    private static boolean initDone = false;

    public static void setSceneReady(boolean ready) {
        sceneReady = ready;
        if (ready && userReady && !initDone) {
            // Posted only once, after both flags are set
            SceneAdSdk.postUserEvent(StringDecoder.decode(""),
                    "");
            initDone = true;
        }
    }

    public static void setUserReady(boolean ready) {
        userReady = ready;
        if (sceneReady && ready && !initDone) {
            // Posted only once, after both flags are set
            SceneAdSdk.postUserEvent(StringDecoder.decode(""),
                    "");
            initDone = true;
        }
    }

    /**
     * Clearing initDone lets the event be posted again the next time both flags become true.
     */
    public static void reset() {
        sceneReady = false;
        userReady = false;
        initDone = false;
    }
}
