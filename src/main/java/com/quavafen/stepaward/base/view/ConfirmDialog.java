/*
 * An AlertDialog with a title, a message and one positive button, built only through Builder or a
 * subclass. The builder collects strings and a listener; create makes a new dialog each time and
 * wires the button so that it calls the listener with the dialog, or dismisses the dialog when no
 * listener was set.
 */
package com.quavafen.stepaward.base.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 确认弹窗：标题、内容、一个按钮
 */
public class ConfirmDialog extends AlertDialog {

    protected ConfirmDialog(Context context) {
        super(context);
    }

    public interface OnButtonClickListener {
        void onClick(ConfirmDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private OnButtonClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Each call returns a new dialog built from the builder's current values; a title or
         * message that was never set is passed as null.
         */
        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // positiveListener is read from the builder at click time, so a later
            // setPositiveButton on the same builder also changes dialogs already created, while
            // the button text was fixed when create ran.
            dialog.setButton(BUTTON_POSITIVE, positiveText, (d, which) -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog);
                } else {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
