/*
 * Shows a non-cancelable dialog with a title, a message, a checkbox and confirm and cancel
 * buttons, and hands the checkbox state to a CheckListener when confirm is tapped. The public
 * fields must be set before the first show(), because only that call inflates and fills the
 * layout. Later calls redisplay the same dialog, and the checkbox keeps whatever state the user
 * left it in. The buttons do not dismiss the dialog on their own.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinero.customviews.R;

public class CheckDialog {

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Window window;

    private TextView titleView, contentView, confirmView, cancelView;
    private CheckBox checkBox;
    private Context context;

    /**
     * checkText replaces the checkbox label only when it is non-empty, while an empty title or
     * content hides its view.
     */
    public String title, content, confirmText, cancelText, checkText;
    CheckListener listener;

    public CheckDialog(Context context) {
        this.context = context;
    }

    public interface CheckListener {
        void onConfirm(boolean isCheck);

        void onCancel();
    }

    /**
     * The checked state is read at tap time, so it reflects the box as the user left it.
     */
    private void onConfirmClick(View v) {
        if (null != listener) {
            listener.onConfirm(checkBox.isChecked());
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

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public void show() {
        // This block runs once per instance, and the retained builder marks that the views already
        // exist.
        if (null == dialogBuilder) {
            dialogBuilder = new AlertDialog.Builder(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_easy_check, null);
            dialogBuilder.setView(contentView);
            this.titleView = contentView.findViewById(R.id.tv_title);
            this.contentView = contentView.findViewById(R.id.tv_content);
            confirmView = contentView.findViewById(R.id.tv_confirm);
            cancelView = contentView.findViewById(R.id.tv_cancel);
            checkBox = contentView.findViewById(R.id.cb_accept);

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
            if (!TextUtils.isEmpty(checkText)) {
                checkBox.setText(checkText);
            }

            confirmView.setOnClickListener(this::onConfirmClick);
            cancelView.setOnClickListener(this::onCancelClick);
        }

        if (null == dialog) {
            dialog = dialogBuilder.create();
            // The dialog ignores back presses and outside taps, so the listener must call
            // dismiss().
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
            // Width is 4/5 of the display width, truncated by integer division, so 1080 pixels
            // gives 864.
            window.setLayout(windowPoint.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
