/*
 * Switches the status bar between dark and light icons for an activity or window. The static
 * initialiser resolves two Activity methods, a LayoutParams field and a View flag value by
 * reflection under decoded names; a failed lookup leaves its member null or 0, and the others
 * still resolve. setLightStatusBar prefers the reflected Activity boolean method and otherwise
 * falls back to setWindowLightStatusBar. On API 23 and up, that method toggles the flag in the
 * decor view's system UI visibility and resets the LayoutParams field; below API 23 it flips a
 * reflected mask in the window's layout params.
 */
package com.quavafen.stepaward.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Reflection handles cached for the class's lifetime. Callers check the Method and Field for
     * null; a lightStatusBarFlag of 0 turns its set and clear into no-ops, since OR 0 and AND ~0
     * leave the flags unchanged.
     */
    private static Method activityIntMethod;
    private static Method activityBooleanMethod;
    private static Field  layoutParamsFlagField;
    private static int    lightStatusBarFlag;
    static {
        try {
            activityIntMethod = Activity.class.getMethod(StringDecoder.decode(""), int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            activityBooleanMethod = Activity.class.getMethod(StringDecoder.decode(""), boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            layoutParamsFlagField = WindowManager.LayoutParams.class.getField(StringDecoder.decode(""));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            // getInt(null) reads the value of a static field.
            lightStatusBarFlag = View.class.getField(StringDecoder.decode("")).getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏图标深浅色
     * @param dark 是否设置状态栏图标处于深色
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // Passing empiric true enables the window fallback when the Activity method is
        // unavailable.
        dispatchLightStatusBar(activity, dark, true);
    }

    private static void applySystemUiFlag(final View decorView, final boolean isDark) {
        final int oldFlags = decorView.getSystemUiVisibility();
        // Only the flag bits change. For example, with old 0b0101 and flag 0b0010, dark gives
        // 0b0111 and light gives 0b0101.
        final int newFlags = isDark ?
                (oldFlags | lightStatusBarFlag) :
                (oldFlags & ~lightStatusBarFlag);
        // An unchanged value skips the visibility call entirely.
        if (oldFlags != newFlags) {
            decorView.setSystemUiVisibility(newFlags);
        }
    }

    private static void setLayoutParamsFlag(final Window window, final int flag) {
        final WindowManager.LayoutParams params = window.getAttributes();
        // With no resolved field this does nothing; otherwise setAttributes runs only when the
        // stored value differs from flag.
        if (layoutParamsFlagField != null) {
            try {
                final int newFlag = layoutParamsFlagField.getInt(params);
                if (newFlag != flag) {
                    layoutParamsFlagField.set(params, flag);
                    window.setAttributes(params);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return whether the flags were changed
     */
    private static boolean updateFlagsByReflection(final WindowManager.LayoutParams params, final String flagName, final boolean isDark) {
        try {
            // getDeclaredField searches only the runtime class of params, not its superclasses.
            // The mask read from flagName is ORed into, or cleared from, a second decoded int
            // field, and true is returned only when that field changed.
            final Field bigFlag = params.getClass().getDeclaredField(flagName);
            bigFlag.setAccessible(true);
            final int bigFlags = bigFlag.getInt(params);
            final Field smallFlags = params.getClass().getDeclaredField(StringDecoder.decode(""));
            smallFlags.setAccessible(true);
            final int oldFlags = smallFlags.getInt(params);
            final int newFlags = isDark ? (oldFlags | bigFlags) : (oldFlags & ~bigFlags);
            if (oldFlags != newFlags) {
                smallFlags.setInt(params, newFlags);
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other throwable is likewise printed and reported as no change.
            e.printStackTrace();
        }
        return false;
    }

    private static void dispatchLightStatusBar(final Activity activity, final boolean dark, final boolean empiric) {
        // When the boolean method exists it is the only path taken, and a failing call is printed
        // without trying the window fallback.
        if (activityBooleanMethod != null) {
            try {
                activityBooleanMethod.invoke(activity, dark);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (empiric) {
            setWindowLightStatusBar(activity.getWindow(), dark);
        }
    }

    public static void setWindowLightStatusBar(final Window window, final boolean dark) {
        // Below API 23 the result of the reflective update is not used, so a failure leaves the
        // window as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // use reflection and make best effort
            updateFlagsByReflection(window.getAttributes(), StringDecoder.decode(""), dark);
        } else {
            final View decorView = window.getDecorView();
            if (decorView != null) {
                applySystemUiFlag(decorView, dark);
                // After the visibility bit is set, the LayoutParams field is reset to 0;
                // setAttributes runs only if it was not already 0.
                setLayoutParamsFlag(window, 0);
            }
        }
    }
}
