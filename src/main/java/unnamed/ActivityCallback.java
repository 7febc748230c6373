/*
 * Declares a single callback that receives an Activity instance.
 */
package unnamed;

import android.app.Activity;

/**
 * 针对activity的回调接口
 */
public interface ActivityCallback {
    void onActivity(Activity activity);
}
