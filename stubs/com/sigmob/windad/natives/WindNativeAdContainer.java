// Stand-in for the Sigmob ad SDK (com.sigmob.windad): the container a native ad is shown in.
package com.sigmob.windad.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class WindNativeAdContainer extends FrameLayout {
    public WindNativeAdContainer(Context context) {
        super(context);
    }
}
