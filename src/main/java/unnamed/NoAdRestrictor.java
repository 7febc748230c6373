/*
 * A ChainLaunchHandler whose canHandle returns false whatever the context or scene ad id.
 */
package unnamed;

import android.content.Context;

public class NoAdRestrictor extends ChainLaunchHandler {

    @Override
    public boolean canHandle(Context context, String sceneAdId) {

        return false;
    }

}
