/*
 * An AlertDialog built through a nested Builder, which collects a title and a message and then
 * creates the dialog with a single positive button.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 消息弹窗：标题和内容，点击按钮关闭
 */
public class MessageDialog extends AlertDialog {

    /**
     * Protected, so code outside the package and its subclasses obtains instances through
     * Builder.create, which also attaches the button.
     */
    protected MessageDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;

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

        public MessageDialog create() {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // The button label is the platform's OK string, and its listener only dismisses the
            // dialog, so no choice is reported back; a null title or message is passed to the
            // dialog as is.
            dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> d.dismiss());
            return dialog;
        }
    }
}
