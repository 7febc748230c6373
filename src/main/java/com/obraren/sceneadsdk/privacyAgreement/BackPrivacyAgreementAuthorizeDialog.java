/*
 * Shows a two-button confirmation dialog: cancel runs onCancel and OK runs onConfirm. It does
 * nothing when the activity is null or finishing, and then neither callback runs.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import android.app.Activity;
import android.app.AlertDialog;

import com.obraren.step_obraren.StringDecoder;

/**
 * 撤回隐私授权的确认弹窗
 */
public final class BackPrivacyAgreementAuthorizeDialog {

    private BackPrivacyAgreementAuthorizeDialog() {
    }

    /**
     * @param onCancel  保留授权
     * @param onConfirm 确认撤回
     */
    public static void show(Activity activity, Runnable onCancel, Runnable onConfirm) {
        // A dialog on a finishing activity can fail to attach its window, hence the early return.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The builder stays cancelable by default, so back press or an outside tap closes the
        // dialog without running either callback.
        new AlertDialog.Builder(activity)
                .setTitle(StringDecoder.decode(""))
                .setMessage(StringDecoder.decode(""))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Both callbacks may be null, and a null one is skipped.
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .show();
    }
}
