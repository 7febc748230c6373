/*
 * Converts between dp and px using the system display density.
 */
package com.obraren.sceneadsdk.adcore.utils.graphics;

import android.content.res.Resources;

/**
 * dp 与 px 换算
 */
public class PxUtils {

    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
