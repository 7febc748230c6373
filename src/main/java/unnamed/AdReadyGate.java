/*
 * Holds three static readiness flags (splash, main and feed) that together gate one SceneAdSdk
 * user event. Each setter stores its flag and then calls tryStart, which posts the event only
 * while all three flags are true. Every setter call made while all three are true posts the event
 * again.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

public class AdReadyGate {
    private static boolean splashReady = false;
    private static boolean mainReady = false;
    private static boolean feedReady = false;

    public static void setSplashReady(boolean ready) {
        splashReady = ready;
        tryStart();
    }

    public static void setMainReady(boolean ready) {
        mainReady = ready;
        tryStart();
    }

    public static void tryStart() {
        if (mainReady && feedReady && splashReady) {
            SceneAdSdk.postUserEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Clears only the main and feed flags, so the splash flag keeps its earlier value across a
     * reset.
     */
    public static void reset() {
        mainReady = false;
        feedReady = false;
    }

    public static void setFeedReady(boolean ready) {
        feedReady = ready;
        tryStart();
    }
}
