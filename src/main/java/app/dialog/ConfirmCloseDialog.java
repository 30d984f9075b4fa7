/*
 * Builds a confirmation dialog from public text fields and passes confirm and cancel taps to a
 * listener. The first show() inflates the layout, copies the text fields into their views and
 * wires the click handlers. Later calls reuse the cached builder, dialog and window, so text set
 * after that first show() is not applied. Taps never close the dialog by themselves, so the
 * listener or the caller has to call dismiss().
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinero.customviews.R;

public class ConfirmCloseDialog {
    public interface ConfirmCloseListener {
        void onConfirm();

        void onCancel();
    }

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    /**
     * These are read only during the first show(), so set them before showing.
     */
    public String titleText;
    public String contentText;
    public String sureText;
    public String confirmText;
    public String cancelText;

    private TextView titleView;
    private TextView contentView;
    private TextView sureView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * May be null or set at any time; the handlers read it on each click and skip the call when it
     * is null.
     */
    ConfirmCloseListener listener;

    private Context context;
    private Window window;

    public ConfirmCloseDialog(Context context) {
        this.context = context;
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Does nothing before the first show() or when the dialog is already hidden.
     */
    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing() == true) {
            this.dialog.dismiss();
        }
    }

    public void setListener(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    public void show() {

        if (this.dialogBuilder == null) {
            this.dialogBuilder = new AlertDialog.Builder(this.context);
            View loadingView = LayoutInflater.from(this.context).inflate(R.layout.dialog_close_sure, null);
            this.dialogBuilder.setView(loadingView);

            this.titleView = (TextView) loadingView.findViewById(R.id.tv_title);
            this.contentView = (TextView) loadingView.findViewById(R.id.tv_content);
            this.sureView = (TextView) loadingView.findViewById(R.id.tv_sure);

            this.confirmView = (TextView) loadingView.findViewById(R.id.tv_confirm);
            this.cancelView = (TextView) loadingView.findViewById(R.id.tv_cancel);

            // A null or empty title, content or sure text hides that view instead of leaving a
            // blank row.
            if (!TextUtils.isEmpty(this.titleText)) {
                this.titleView.setText(this.titleText);
            } else {
                this.titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(this.contentText)) {
                this.contentView.setText(this.contentText);
            } else {
                this.contentView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(this.sureText)) {
                this.sureView.setText(this.sureText);
            } else {
                this.sureView.setVisibility(View.GONE);
            }

            // The confirm and cancel buttons always stay visible; empty text keeps the label from
            // the layout.
            if (!TextUtils.isEmpty(this.confirmText)) {
                this.confirmView.setText(this.confirmText);
            }

            if (!TextUtils.isEmpty(this.cancelText)) {
                this.cancelView.setText(this.cancelText);
            }

            confirmView.setOnClickListener((v) -> {
                onConfirmClick(v);
            });

            cancelView.setOnClickListener((v) -> {
                onCancelClick(v);
            });
        }

        if (this.dialog == null) {
            this.dialog = this.dialogBuilder.create();
        }

        dialog.show();

        // Runs once per instance, so the background and width are fixed after the first show().
        if (this.window == null) {
            this.window = this.dialog.getWindow();
            this.window.setBackgroundDrawableResource(R.drawable.shape_bg_dialog_easy);

            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            // Width is four fifths of the display width using integer math, e.g. 1080 * 4 / 5 =
            // 864 pixels; height wraps the content.
            window.setLayout(size.x * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
