/*
 * Callback contract that decides whether a given Activity counts as valid.
 */
package unnamed;

import android.app.Activity;

public interface ActivityChecker {
    boolean isActivityValid(Activity activity);
}
