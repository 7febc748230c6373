/*
 * Shrinks the first child of the activity's content frame whenever the visible window area becomes
 * much smaller than the frame, and restores it afterwards. The constructor registers a global
 * layout listener on that child. On each layout pass the listener compares the visible height with
 * the last one handled and rewrites the child's own layout params. The listener stays registered
 * until unregister is called.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.utils.StatusBarUtil;

public class LayoutAdjuster {

    private final FrameLayout content;
    /**
     * Starts at zero, so the first layout pass always differs from it and always applies a height.
     */
    private int lastVisibleHeight;
    // the content
    private View contentChild;
    // listener to global layout
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    // layout params for the content
    private FrameLayout.LayoutParams childParams;

    public LayoutAdjuster(Activity activity) {
        content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        };
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        childParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
    }

    private int visibleHeight() {
        Rect r = new Rect();
        contentChild.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        return visibleHeight;
    }

    private void adjustLayout() {
        int visibleHeight = visibleHeight();
        // This guard also stops a loop: requestLayout causes another layout pass, but that pass
        // sees the same visible height and does nothing.
        if(visibleHeight != lastVisibleHeight){
            int layoutHeight = content.getMeasuredHeight();
            int keyboardHeight = layoutHeight - visibleHeight;
            // Example: a frame of 1920 with a visible height of 1000 hides 920, which is more than
            // 480, so the child becomes 1000 tall (plus the status bar height on KitKat and
            // later). A hidden part of 100 restores the full 1920.
            if(keyboardHeight > (layoutHeight / 4)){
                // from KitKat on, the status bar height is added back to the child height
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    childParams.height = layoutHeight - keyboardHeight + StatusBarUtil.getStatusBarHeight(content.getResources());
                }else{
                    childParams.height = layoutHeight - keyboardHeight;
                }
            }else{
                childParams.height = layoutHeight;
            }
            contentChild.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Clearing the listener makes a second call do nothing.
     */
    public void unregister() {
        if(layoutListener != null && contentChild != null){
            contentChild.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
}
