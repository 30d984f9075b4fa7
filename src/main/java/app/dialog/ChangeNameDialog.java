/*
 * Shows a dialog with a length-capped text field. On confirm it passes the text to a NameListener,
 * and it notifies a NameChangeListener when the text reaches the cap. The first show(maxlen)
 * inflates the layout, applies the public fields, trims the starting text to maxlen and installs a
 * TextWatcher that enforces the cap. Later calls reuse all of this, including the first maxlen.
 * Unlike most dialogs here, it stays cancelable by the back key and by outside touches.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prinero.customviews.R;

public class ChangeNameDialog {
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Window window;

    private TextView titleView, confirmView, cancelView;
    private EditText inputView;
    private Context context;

    public String title, confirmText, cancelText, inputText, inputHint;
    /**
     * This is the confirm callback, and the cancel button also depends on it being set (see
     * onCancelClick).
     */
    private NameListener nameListener;
    private NameChangeListener changeListener;

    public ChangeNameDialog(Context context) {
        this.context = context;
    }

    public interface NameListener {
        void onNameInput(String msg);
    }

    public interface NameChangeListener {
        void onNameChanged(String msg);
    }

    /**
     * Confirm passes the current field text to the listener but leaves the dialog open.
     */
    private void onConfirmClick(View v) {
        if (null != nameListener) {
            nameListener.onNameInput(inputView.getText().toString());
        }
    }


    /**
     * Cancel only closes the dialog, and only when a NameListener has been set; no callback
     * reports the cancel.
     */
    private void onCancelClick(View v) {
        if (null != nameListener) {
            dismiss();
        }
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setNameListener(NameListener listener) {
        this.nameListener = listener;
    }

    public void setChangeListener(NameChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * The watcher captures maxlen on the first call only, so later calls with a different value
     * keep the first limit.
     */
    public void show(int maxlen){
        if (null == dialogBuilder) {
            dialogBuilder = new AlertDialog.Builder(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_change_name, null);
            dialogBuilder.setView(contentView);
            titleView = contentView.findViewById(R.id.tv_title);
            confirmView = contentView.findViewById(R.id.tv_confirm);
            cancelView = contentView.findViewById(R.id.tv_cancel);
            inputView = contentView.findViewById(R.id.et_input);

            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }
            if (!TextUtils.isEmpty(inputText)) {
                // Starting text longer than the cap is cut, so "abcdefgh" with maxlen 5 becomes
                // "abcde". The watcher is added afterwards, so this text does not notify the
                // change listener.
                inputView.setText(inputText.length() > maxlen ? inputText.substring(0, maxlen) : inputText);
            }
            if (!TextUtils.isEmpty(inputHint)) {
                inputView.setHint(inputHint);
            }


            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Trim any input beyond the maximum length
                    if (editable.length() > maxlen) {
                        editable.delete(maxlen, editable.length());
                        // Editing the Editable re-runs this watcher, and that second pass sees
                        // exactly maxlen characters and sends the notification; returning here
                        // prevents a duplicate. For example, with maxlen 10, pasting 12 characters
                        // leaves 10 after the delete, and the second pass calls onNameChanged
                        // once.
                        return;
                    }
                    // Because longer text already returned above, this fires only for edits that
                    // leave exactly maxlen characters.
                    if (null != changeListener && editable.length() >= maxlen) {
                        changeListener.onNameChanged(editable.toString());
                    }
                }
            });

            confirmView.setOnClickListener(this::onConfirmClick);
            cancelView.setOnClickListener(this::onCancelClick);
        }

        if (null == dialog) {
            // There is no setCancelable(false) here, so the default cancel behaviour applies.
            dialog = dialogBuilder.create();
        }
        dialog.show();
        if (null == window) {
            window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.shape_bg_dialog_easy);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point windowPoint = new Point();
            wm.getDefaultDisplay().getSize(windowPoint);
            // Width is 4/5 of the display width, so 720 pixels gives 576.
            window.setLayout(windowPoint.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
