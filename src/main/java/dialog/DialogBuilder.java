/*
 * Wraps AlertDialog.Builder in a fluent builder whose setters pass straight through and return
 * this. Outside-touch cancelling and gravity are the exceptions: they are kept in fields and
 * applied to the built dialog in create. The platform builder makes a new dialog on each create,
 * from the settings given so far.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialogs: a title, a message and up to two buttons, built on the platform's
 * AlertDialog. Whether a touch outside closes the dialog, and where on the screen it sits, are
 * applied when it is created.
 */
public class DialogBuilder {

    public static class AlertDialogBuilder {
        private final AlertDialog.Builder builder;
        /**
         * Defaults to true, so a touch outside closes the dialog unless the caller turns it off.
         * create always writes this value onto the dialog, even when it was never set.
         */
        private boolean canceledOnTouchOutside = true;
        /**
         * -1 means no gravity was chosen, so the window keeps its own placement. Any other value,
         * such as Gravity.BOTTOM, is handed to the window.
         */
        private int gravity = -1;

        public AlertDialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public AlertDialogBuilder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public AlertDialogBuilder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public AlertDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = builder.create();
            // Set after builder.create because this setting belongs to the built dialog, not to
            // AlertDialog.Builder.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            // getWindow can return null, so gravity is applied only when a gravity was chosen and
            // a window exists.
            if (gravity != -1 && window != null) {
                window.setGravity(gravity);
            }
            return dialog;
        }
    }
}
