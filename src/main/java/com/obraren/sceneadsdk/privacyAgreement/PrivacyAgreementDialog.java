/*
 * Keeps an activity and shows on it a dialog that cannot be dismissed without a choice: OK runs
 * onAgree and cancel runs onRefuse.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import android.app.Activity;
import android.app.AlertDialog;

import com.obraren.step_obraren.StringDecoder;

/**
 * 隐私协议弹窗: 同意或拒绝, 不能点外部关闭
 */
public class PrivacyAgreementDialog {

    private final Activity activity;

    public PrivacyAgreementDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param onAgree  用户同意
     * @param onRefuse 用户拒绝
     */
    public void show(Runnable onAgree, Runnable onRefuse) {
        // On a null or finishing activity no dialog appears and neither callback runs, so a caller
        // waiting for a choice gets none.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(StringDecoder.decode(""))
                .setMessage(StringDecoder.decode(""))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Null callbacks are allowed and simply skipped.
                    if (onAgree != null) {
                        onAgree.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (onRefuse != null) {
                        onRefuse.run();
                    }
                })
                .show();
    }
}
