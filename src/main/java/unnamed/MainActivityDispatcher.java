/*
 * Routes an activity to a callback only when it is the main activity class configured in the SDK
 * ad params.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * 主页界面分发
 */
public class MainActivityDispatcher {


    /**
     * 分发Activity，所有的界面都交给该层来分发
     * @param activity 当前界面
     */
    public static void dispatch(Activity activity){
        ActivityCallback mainActivityHandler = getMainActivityHandler(activity);
        if (mainActivityHandler != null){
            mainActivityHandler.onActivity(activity);
        }
    }

    private static ActivityCallback getMainActivityHandler(Activity activity) {
        String activityName;
        // A null activity maps to an empty name, which no class name equals, so it gets no
        // callback.
        if (activity != null)
            activityName = activity.getClass().getName();
        else
            activityName = "";
        if (SceneAdSdk.getAdParams() != null && SceneAdSdk.getAdParams().getMainActivityClass() != null && TextUtils.equals(SceneAdSdk.getAdParams().getMainActivityClass().getName(), activityName)) {
            // A fresh callback is created on each matching dispatch.
            return new EmptyActivityCallback();
        }
        return null;
    }
}
