/*
 * Chain handler that declines every URL: canHandle returns false for any context and url.
 */
package unnamed;

import android.content.Context;

public class FalseReturningFilter extends ChainLaunchHandler {
    @Override
    public boolean canHandle(Context context, String url) {
        return false;
    }
}
