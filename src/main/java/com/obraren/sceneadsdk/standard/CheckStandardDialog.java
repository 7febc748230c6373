/*
 * Shows a report string in a dialog with a single OK button; nothing is shown when the activity is
 * null or finishing.
 */
package com.obraren.sceneadsdk.standard;

import android.app.Activity;
import android.app.AlertDialog;

import com.obraren.step_obraren.StringDecoder;

/**
 * 调试用: 接入规范检查结果
 */
public class CheckStandardDialog {

    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String report) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(StringDecoder.decode(""))
                .setMessage(report)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
