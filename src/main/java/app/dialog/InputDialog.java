/*
 * Shows a non-cancelable dialog with a title, an optional message and a text field, and hands the
 * typed text to an InputListener on confirm. The first show() inflates the layout and applies the
 * title, button labels, starting text and hint once. The message is re-applied on every show(), so
 * it is the only field that can change between showings. The buttons only call the listener, which
 * must call dismiss().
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

public class InputDialog {


    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Window window;

    private TextView titleView, contentView, confirmView, cancelView;
    private EditText inputView;
    private Context context;

    /**
     * content is read on every show(), while the other fields are read only during the first
     * show().
     */
    public String title, content, confirmText, cancelText, inputText, inputHint;
    InputListener listener;

    public InputDialog(Context context) {
        this.context = context;
    }

    public interface InputListener {
        void onConfirm(String msg);

        void onCancel();
    }

    /**
     * Sends the current field text to the listener and leaves the dialog open.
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

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void show() {
        // This block runs once and assigns the contentView used below, so the content handling
        // must come after it.
        if (null == dialogBuilder) {
            dialogBuilder = new AlertDialog.Builder(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_set_edit, null);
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
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }
            if (!TextUtils.isEmpty(inputText)) {
                inputView.setText(inputText);
            }
            if (!TextUtils.isEmpty(inputHint)) {
                inputView.setHint(inputHint);
            }


            confirmView.setOnClickListener(this::onConfirmClick);
            cancelView.setOnClickListener(this::onCancelClick);
        }
        // This sits outside the first-call block so that each show() can update the message.
        // VISIBLE is set explicitly because an earlier empty content may have hidden the view.
        if (!TextUtils.isEmpty(content)) {
            this.contentView.setText(content);
            this.contentView.setVisibility(View.VISIBLE);
        } else {
            this.contentView.setVisibility(View.GONE);
        }

        if (null == dialog) {
            dialog = dialogBuilder.create();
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
            // Width is 4/5 of the display width, so 720 pixels gives 576.
            window.setLayout(windowPoint.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
