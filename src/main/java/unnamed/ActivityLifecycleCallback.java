/*
 * Callback contract that receives an Application together with an Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public interface ActivityLifecycleCallback {

    void onAppActivity(Application application, Activity activity);
}
