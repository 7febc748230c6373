/*
 * An alert dialog for a withdrawal that is over its limit. It shows a title, a hint with the used
 * and total counts, and one positive button. The button closes the dialog and then calls the
 * optional listener.
 */
package com.quavafen.stepaward.module.dialog.withdraw;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 提现超出限额弹窗：说明、提示、已用/总次数
 */
public class WithdrawExceedDialog extends AlertDialog {

    public WithdrawExceedDialog(Context context, String msg, String hint, int count, int total,
                                String buttonText, DialogInterface.OnClickListener listener) {
        super(context);
        setTitle(msg);
        // For example, hint "Limit reached" with count 3 and total 5 shows "Limit reached" with
        // "3/5" on the next line.
        setMessage(hint + "\n" + count + "/" + total);
        setButton(BUTTON_POSITIVE, buttonText, (dialog, which) -> {
            // Dismisses first, so the dialog is already closing when the listener runs, and a null
            // listener only closes it.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        });
    }
}
