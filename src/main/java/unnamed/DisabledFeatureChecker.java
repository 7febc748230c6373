/*
 * Launch-chain handler that declines every request, because canHandle always returns false.
 */
package unnamed;

import android.content.Context;

public class DisabledFeatureChecker extends ChainLaunchHandler {
    @Override
    public boolean canHandle(Context launchActivity, String localCheckPage) {
        return false;
    }
}
