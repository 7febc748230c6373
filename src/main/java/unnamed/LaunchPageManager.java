/*
 * Offers a runnable to a launch-page checker and reports whether the checker accepted it. The
 * checker class comes from SceneAdSdk's ad params and is instantiated by reflection on first use.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public class LaunchPageManager {
    private static Matcher2<Runnable> launchChecker;

    public static boolean tryRunOnLaunchPage(Runnable runnable) {
        if (runnable != null) {
            if (launchChecker == null) {
                if (SceneAdSdk.getAdParams() != null
                        && SceneAdSdk.getAdParams().getLaunchPageChecker() != null) {
                    // If instantiation fails, the error is ignored and retried on the next call;
                    // with no checker the method returns false.
                    try {
                        launchChecker = (Matcher2) SceneAdSdk.getAdParams().getLaunchPageChecker().newInstance();
                    } catch (Exception ignore) {
                    }
                }
            }
            if (launchChecker != null) {
                return launchChecker.test(runnable);
            }
        }
        return false;
    }
}
