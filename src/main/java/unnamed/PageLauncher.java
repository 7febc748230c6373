/*
 * Declares one method that opens a page for a URL and returns a boolean.
 */
package unnamed;

import android.content.Context;

public interface PageLauncher {
    boolean doLaunch(Context context, String url);
}
