/*
 * Static fields hold screen metrics that initDisplayMetrics fills from a context and that dp2px,
 * px2dp and getOrientation read afterwards. Before that, density comes from system resources in
 * the static block and sizes stay 0. updateRealSize has to run after screenWidth and screenHeight
 * are set, because it derives the navigation bar size from real minus usable size. initIfNeeded
 * runs initialization once, while initDisplayMetrics can be called again to refresh the values.
 */
package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Method;

public class ScreenUtils2 {
    private static int realWidth;
    private static int realHeight;
    private static int navigationBarWidth;
    private static int navigationBarHeight;
    private static Class displayClass;

    public static int screenWidth;
    public static int screenHeight;
    public static int orientation;
    public static float density = 1f;
    public static float scaledDensity;
    public static int screenDpi;
    private static float widthDpScale = 1f;
    private static float heightDpScale = 1f;
    public static int touchSlop = 15;

    private static boolean initialized = false;

    static {
        // Gives dp2px a usable density before any context is supplied.
        Resources resources = Resources.getSystem();
        if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            density = displayMetrics.density;
        }
    }

    private static void updateRealSize(Context context) {
        if (context != null) {
            Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
            try {
                if (displayClass == null) {
                    displayClass = Class.forName(StringDecoder.decode(""));
                }

                // A display method found by decoded name fills a Point with the real size; e.g.
                // real 1080x2340 against usable 1080x2200 gives navigation bar height 140 and
                // width 0.
                Method method = displayClass.getMethod(StringDecoder.decode(""), Point.class);
                Point point = new Point();
                method.invoke(display, point);
                realWidth = point.x;
                realHeight = point.y;
                navigationBarWidth = realWidth - screenWidth;
                navigationBarHeight = realHeight - screenHeight;
            } catch (Exception e) {
                // On failure real size falls back to usable size and the navigation bar height to
                // 0.
                realWidth = screenWidth;
                realHeight = screenHeight;
                navigationBarHeight = 0;
            }
        }

        // Runs even with a null context, recomputing orientation from whatever sizes are stored.
        orientation = getOrientation();
    }

    public static void initDisplayMetrics(Context context) {
        if (context != null && context.getResources() != null) {
            // Set before any metric is read, so initIfNeeded will not retry even if a later step
            // throws.
            initialized = true;

            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            density = metric.density;
            scaledDensity = metric.scaledDensity;
            screenWidth = metric.widthPixels;
            screenHeight = metric.heightPixels;
            screenDpi = metric.densityDpi;

            // 以480x800作为基准进行copy缩放
            boolean landscape = screenWidth > screenHeight;
            // Integer division truncates: portrait 1080x1920 gives widthDpScale 1080/480 = 2 and
            // heightDpScale 1920/800 = 2.
            widthDpScale = landscape ?
                    screenWidth / 800 : screenWidth / 480;
            heightDpScale = landscape ?
                    screenHeight / 480 : screenHeight / 800;

            try {
                // touchSlop keeps its default of 15 when no configuration is returned or an Error
                // is thrown.
                ViewConfiguration configuration = ViewConfiguration.get(context);
                if (configuration != null) {
                    touchSlop = configuration.getScaledTouchSlop();
                }
            } catch (Error ignored) {
            }

            updateRealSize(context);
        }
    }

    public static int getOrientation() {
        // Returns 1 only when updateRealSize found a real width larger than the usable width;
        // otherwise 2.
        if (realWidth > screenWidth) {
            return 1;
        }

        return 2;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds non-negative results to nearest: 10 dp at density 2.75
        // is 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / density + 0.5f);
    }

    public static void initIfNeeded(Context context) {
        if (initialized) {
            return;
        }

        initDisplayMetrics(context);
    }
}
