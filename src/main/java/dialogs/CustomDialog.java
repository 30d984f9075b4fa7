/*
 * Extends the platform AlertDialog with a builder that creates the dialog up front and sets the
 * message and buttons directly on it. create returns that same instance, so repeated create calls
 * on one builder give the same dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's confirm dialog: a message with a confirm and a cancel button. */
public class CustomDialog extends AlertDialog {

    /**
     * Package-private, so code outside this package gets the dialog only through Builder.
     */
    CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final CustomDialog dialog;

        public Builder(Context context) {
            dialog = new CustomDialog(context);
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public CustomDialog create() {
            return dialog;
        }
    }
}
