/*
 * Caches display metrics in static fields so they can be read anywhere without a Context. init
 * copies density, size and dpi from the resources, derives scale factors against a fixed design
 * size, reads the touch slop and then the full display size by reflection. initIfNeeded runs init
 * only until a call succeeds. Until then every field keeps its default, and pxToDp divides by the
 * starting density of 1.
 */
package com.obraren.tool.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Method;

/**
 * 屏幕适配工具类
 */
public class ScreenAdapter {
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    private static float widthScale = 1.0f;
    private static float heightScale = 1.0f;

    public static float density = 1.0f;
    public static int densityDpi;
    public static int orientation;
    /**
     * The default of 15 stays in place when ViewConfiguration returns null or throws an Error.
     */
    public static int touchSlop = 15;

    public static float scaledDensity;
    private static int redundantWidth;
    private static int redundantHeight;

    private static int realWidth;
    private static int realHeight;

    private static Class displayClass;
    private static boolean initialized = false;

    public static void init(Context context) {
        if (context != null && context.getResources() != null) {
            initialized = true;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            densityDpi = dm.densityDpi;

            // Width greater than height counts as landscape. The design size is 800x480 in
            // landscape and 480x800 otherwise.
            boolean init = screenWidth > screenHeight;
            int designHeight = init ? 480 : 800;
            int designWidth = init ? 800 : 480;
            widthScale = (screenWidth / designWidth);
            heightScale = (screenHeight / designHeight);

            try {
                ViewConfiguration vc = ViewConfiguration.get(context);
                if (vc != null) {
                    touchSlop = vc.getScaledTouchSlop();
                }
            } catch (Error e) {
            }

            loadRealSize(context);
        }
    }

    @SuppressWarnings("deprecation")
    private static void loadRealSize(Context context) {
        WindowManager wm;
        if (context != null) {
            wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
            Display display = wm.getDefaultDisplay();

            try {
                if (displayClass == null) {
                    displayClass = Class.forName(StringDecoder.decode(""));
                }

                Point p = new Point();
                // The method is looked up by name with a single Point parameter. It fills that
                // Point, so p holds the full display size after the call.
                Method mGetRealSize = displayClass.getMethod(StringDecoder.decode(""), Point.class);
                mGetRealSize.invoke(display, p);
                realWidth = p.x;
                realHeight = p.y;
                // The difference between the full size and the app-visible size. For example, a
                // real height of 2340 with 2200 visible gives 140.
                redundantWidth = realWidth - screenWidth;
                redundantHeight = realHeight - screenHeight;
            } catch (Exception e) {
                realWidth = screenWidth;
                realHeight = screenHeight;
                redundantHeight = 0;
            }
        }

        // Orientation is refreshed even when context is null.
        orientation = getOrientation();
    }

    public static int pxToDp(float px) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. For
        // example, 50 px at density 3 gives 16.67 + 0.5, which becomes 17.
        return (int) (px / density + 0.5F);
    }

    public static int getOrientation() {
        // Returns 1 for landscape and 2 otherwise, including square screens. It reads the cached
        // sizes, so it returns 2 before init.
        return screenWidth > screenHeight ? 1 : 2;
    }

    public static void initIfNeeded(Context context) {
        // initialized is set only when context and resources are non-null, so a call that fails
        // lets a later call retry.
        if (!initialized) {
            init(context);
        }
    }
}
