/*
 * Shows a non-cancelable alert that offers a single action button, a confirm/cancel pair, or both,
 * and routes taps to an AlertListener. The first show() inflates the layout and applies the public
 * text fields, hiding the title, the message and the single button when their text is empty. Later
 * show() calls reuse the built dialog. Taps only invoke callbacks, so the listener decides when to
 * close the dialog.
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
import android.widget.TextView;

import com.prinero.customviews.R;

public class EasyAlertDialog {

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Window window;

    private TextView titleView, contentView, confirmView, cancelView, sureView;
    private Context context;

    /**
     * sureText controls the single action button: when empty the button is GONE, and when
     * non-empty it is shown with that label.
     */
    public String title, content, sureText, confirmText, cancelText;
    AlertListener listener;

    public EasyAlertDialog(Context context) {
        this.context = context;
    }

    public interface AlertListener {
        void onConfirm();

        void onCancel();
    }

    private void onConfirmClick(View v) {
        if (null != listener) {
            listener.onConfirm();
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

    public void setListener(AlertListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Only the first call builds and fills the views, so fields changed later are not
        // reflected.
        if (null == dialogBuilder) {
            dialogBuilder = new AlertDialog.Builder(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_easy_alert, null);
            dialogBuilder.setView(contentView);
            this.titleView = contentView.findViewById(R.id.tv_title);
            this.contentView = contentView.findViewById(R.id.tv_content);
            sureView = contentView.findViewById(R.id.tv_sure);
            confirmView = contentView.findViewById(R.id.tv_confirm);
            cancelView = contentView.findViewById(R.id.tv_cancel);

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
            if (!TextUtils.isEmpty(sureText)) {
                sureView.setText(sureText);
            } else {
                sureView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }

            confirmView.setOnClickListener(this::onConfirmClick);
            // The single button and the confirm button share one handler, so both end in
            // onConfirm().
            sureView.setOnClickListener(this::onConfirmClick);
            cancelView.setOnClickListener(this::onCancelClick);
        }

        if (null == dialog) {
            dialog = dialogBuilder.create();
            dialog.setCancelable(false);
            // Back key presses and outside taps are ignored.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        if (null == window) {
            window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.shape_bg_dialog_easy);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point windowPoint = new Point();
            wm.getDefaultDisplay().getSize(windowPoint);
            // Width is 4/5 of the display width, so a 1440-pixel display gives 1152; height wraps
            // the content.
            window.setLayout(windowPoint.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
