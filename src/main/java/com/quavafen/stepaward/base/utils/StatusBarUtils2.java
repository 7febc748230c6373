/*
 * Reads the status bar height and switches an activity's status bar between a solid color and a
 * transparent bar drawn over content. The height comes once from a resource id read by reflection
 * and is cached in a static field, where 0 means not loaded. setStatusBarTranslucent consults
 * DeviceUtils.getRomType and, for type 5, also calls StatusBarUtils.setLightStatusBar. Between
 * KitKat and Lollipop both setters only set the translucent status flag.
 */
package com.quavafen.stepaward.base.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;

public class StatusBarUtils2 {
    /**
     * Stays 0 until a lookup yields a positive size, so a lookup that fails or returns 0 is
     * retried on the next call.
     */
    private static int cachedStatusBarHeight;

    public static int getStatusBarHeight(Resources resources) {
        // Below KitKat 0 is returned without loading or caching anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return loadStatusBarHeight(resources);
        }

        return 0;
    }

    public static int getStatusBarHeightDp(Resources resources) {
        // Skips the KitKat check of getStatusBarHeight; e.g. 63 px at density 2.625 gives 24 dp.
        return ScreenUtils2.px2dp(loadStatusBarHeight(resources));
    }

    public static int loadStatusBarHeight(Resources resources) {
        // Null resources return the cached value, 0 if nothing was loaded yet.
        if (cachedStatusBarHeight > 0 || resources == null) {
            return cachedStatusBarHeight;
        }

        try {
            // Same lookup as DeviceUtils.getStatusBarHeight: a class by decoded name, a public
            // field parsed as a dimension resource id, then converted to pixels.
            Class<?> c = Class.forName(StringDecoder.decode(""));
            Object obj = c.newInstance();
            Field field = c.getField(StringDecoder.decode(""));
            int x = Integer.parseInt(field.get(obj).toString());
            cachedStatusBarHeight = resources.getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachedStatusBarHeight;
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The translucent flag is cleared so that, together with
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the color passed to setStatusBarColor is
                    // drawn.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat the color argument is ignored and only the translucent flag is
                    // set.
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
    }

    /**
     * 状态栏和内容区域颜色一致，并且有文字或图标显示
     *
     * @param activity
     * @param useLightIcons 为 true 时状态栏图标为浅色，否则为深色
     */
    public static void setStatusBarTranslucent(Activity activity, boolean useLightIcons) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // Light icons leave out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; dark icons add it,
                    // and both keep content laid out under the bar.
                    if (useLightIcons) {
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    } else {
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        // getRomType may read system properties or a file on every call; only type
                        // 5 also goes through StatusBarUtils.setLightStatusBar.
                        if (DeviceUtils.getRomType() == 5) {
                            StatusBarUtils.setLightStatusBar(activity, true);
                        }
                    }
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // A transparent bar shows the content laid out beneath it by the full-screen
                    // layout flags set above.
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
    }
}
