/*
 * Null-tolerant helpers that either detach a view from its parent or hide it.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 视图工具
 */
public class ViewUtils {

    /**
     * Does nothing for a null view, for a view with no parent, or when the parent is not a
     * ViewGroup.
     */
    public static void removeParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE, unlike INVISIBLE, also gives up the view's layout space.
            view.setVisibility(View.GONE);
        }
    }
}
