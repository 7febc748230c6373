/*
 * Controls how the status bar looks and reports its height. setTransparentStatusBar makes the bar
 * transparent, lays content out beneath it and picks icon contrast. When icons are dark and
 * DeviceInfo.getRomType returns 5, it also calls StatusBarUtils.setLightStatusBar. The height is
 * read once by reflection and cached in a static field.
 */
package com.obraren.tool.utils;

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
    public static void setTransparentStatusBar(Activity activity, boolean shouldDrawDark) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //取消透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (shouldDrawDark) {
                    //浅色的状态栏文字
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    //深色的状态栏文字
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    if (DeviceInfo.getRomType() == 5) {
                        StatusBarUtils.setLightStatusBar(activity, true);
                    }
                }

                // Without this flag, the window ignores the status bar color set next.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                //设置状态栏颜色,原生Android 21 即 5.0及以上
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //半透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Zero means not read yet or the read failed. Every call retries until a positive height is
     * stored.
     */
    private static int statusBarHeightCache = 0;

    public static int getStatusBarHeight(Resources resources) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return readStatusBarHeight(resources);
        }
        return 0;
    }

    private static int readStatusBarHeight(Resources resources) {
        if (statusBarHeightCache <= 0) {
            if (resources != null) {
                try {
                    // Creates an instance of a class named by a decoded string and reads a public
                    // field named by another. It parses the field's value as a resource id, then
                    // looks up that dimension in pixels. Any exception leaves the cache unchanged,
                    // and null resources skip the read entirely.
                    Class<?> clazz = Class.forName(StringDecoder.decode(""));
                    Object object = clazz.newInstance();
                    Field field = clazz.getField(StringDecoder.decode(""));
                    int statusBarId = Integer.parseInt(field.get(object).toString());
                    statusBarHeightCache = resources.getDimensionPixelSize(statusBarId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return statusBarHeightCache;
    }

}
