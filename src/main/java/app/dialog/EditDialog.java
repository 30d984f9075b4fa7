/*
 * Shows a non-cancelable dialog with a title, a message and a text field, and returns the typed
 * text to an EditListener on confirm. The first show() inflates the layout, applies the public
 * fields and builds the dialog. Later show() calls reuse it, so the field keeps what the user
 * typed unless setInputText() replaces it. Taps never close the dialog, so the listener must call
 * dismiss().
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prinero.customviews.R;

public class EditDialog {
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Window window;

    private TextView titleView, contentView, confirmView, cancelView;
    private EditText inputView;
    private Context context;

    public String title, content, confirmText, cancelText, inputText, inputHint;
    EditListener listener;

    public EditDialog(Context context) {
        this.context = context;
    }

    public interface EditListener {
        void onConfirm(String msg);
        void onCancel();
    }

    /**
     * Reads the field at tap time, and an empty field yields an empty string rather than null.
     */
    private void onConfirmClick(View v) {
        if (null != listener) {
            listener.onConfirm(inputView.getText().toString());
        }
    }


    private void onCancelClick(View v) {
        if (null != listener) {
            listener.onCancel();
        }
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Must be called after the first show(), because inputView is assigned there. Unlike the
     * inputText field, this can change the text of a dialog that has already been built.
     */
    public void setInputText(String inputText) {
        inputView.setText(inputText);
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (null == dialogBuilder) {
            dialogBuilder = new AlertDialog.Builder(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_easy_edit, null);
            dialogBuilder.setView(contentView);
            this.titleView = contentView.findViewById(R.id.tv_title);
            this.contentView = contentView.findViewById(R.id.tv_content);
            confirmView = contentView.findViewById(R.id.tv_confirm);
            cancelView = contentView.findViewById(R.id.tv_cancel);
            inputView = contentView.findViewById(R.id.et_input);

            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(content)) {
                this.contentView.setText(content);
            } else {
                this.contentView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }
            // inputText seeds the field only on the first show(), and an empty value leaves the
            // field blank. inputHint is displayed while the field is empty.
            if (!TextUtils.isEmpty(inputText)) {
                inputView.setText(inputText);
            }
            if (!TextUtils.isEmpty(inputHint)) {
                inputView.setHint(inputHint);
            }

            confirmView.setOnClickListener(this::onConfirmClick);
            cancelView.setOnClickListener(this::onCancelClick);
        }

        if (null == dialog) {
            dialog = dialogBuilder.create();
            // It cannot be closed by the back key or by an outside touch.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        if (null == window) {
            window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.shape_bg_dialog_easy);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point windowPoint = new Point();
            wm.getDefaultDisplay().getSize(windowPoint);
            // Width is 4/5 of the display width, so 1080 pixels gives 864; height wraps the
            // content.
            window.setLayout(windowPoint.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
