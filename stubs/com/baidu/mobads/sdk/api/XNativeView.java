// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): the view a feed ad's video plays in.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * render() shows the ad's title (the plain ad has no video).
 */
public class XNativeView extends FrameLayout {
    private NativeResponse nativeItem;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse nativeItem) {
        this.nativeItem = nativeItem;
    }

    public void setShowProgress(boolean showProgress) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressHeightInDp(int heightInDp) {
    }

    public void render() {
        removeAllViews();
        if (nativeItem != null) {
            addView(nativeItem.ad.makeView(getContext(), null, null, null));
        }
    }
}
