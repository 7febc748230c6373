/*
 * Builds a dialog holding only a progress spinner, but does not show it. Back and outside touches
 * cannot cancel it, so the caller must dismiss it.
 */
package com.obraren.sceneadsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 加载中弹窗
 */
public class DialogUtils {

    public static Dialog createProcessDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        return dialog;
    }
}
