/*
 * Builds toasts from the application context. showSingleToast keeps the last toast in a static
 * field and cancels it before showing the next, so rapid calls do not pile up.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public final class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    /**
     * 只保留一个提示: 新提示替换正在显示的
     */
    public static void showSingleToast(Context context, String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = makeText(context, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
