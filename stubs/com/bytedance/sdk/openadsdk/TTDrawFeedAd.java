// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): a full-screen ("draw") feed ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
