/*
 * Static status-bar helpers: read the bar's height from the system dimension, size a spacer view
 * to that height, switch on dark bar icons, and let a dialog window draw under a transparent bar.
 * Each helper returns without change on null input, and the icon helper also does so below API 23.
 */
package com.obraren.sceneadsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 高度、透明状态栏、浅色状态栏
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static int getStatusBarHeight(Resources res) {
        // Looks up the platform's status_bar_height dimension by name; if the id is not found (0),
        // the height is 0 rather than an exception.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 让视图的高度等于状态栏高度(占住透明状态栏下的位置)
     */
    public static void setFadeStatusBarHeight(Context context, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = getStatusBarHeight(context.getResources());
        // A view that is not yet in a layout has no params, so new full-width ones are made;
        // existing params keep their width and type, and only the height changes.
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * 浅色状态栏(深色图标)
     */
    public static void enableLightStatusBar(Activity activity) {
        // The light-status-bar flag exists from API 23, so earlier versions are left untouched.
        if (activity == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // ORs the flag in, so other system UI flags already set on the decor view stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 弹窗铺到状态栏下, 状态栏透明
     */
    public static void translateDialog(Window window) {
        if (window == null) {
            return;
        }
        // Translucent status has to be cleared and the window must draw bar backgrounds, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Sets exactly these two flags, replacing any earlier ones on this decor view; together
        // they lay content out under the status bar while keeping insets stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
