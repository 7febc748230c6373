/*
 * Declares one callback that receives an Activity and a typed load callback.
 */
package unnamed;

import android.app.Activity;

public interface ActivityLauncher2<T> {

  void onActivityReady(Activity activity,LoadCallback<T> callback);

}
