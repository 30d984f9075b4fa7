/*
 * Shows a progress dialog whose message text is reapplied on every show(), while the builder,
 * dialog and window are created once and cached. The cancelable and dimBackground fields are read
 * only when the dialog and window are first built, so changing them later has no effect.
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

/**
 * Modal progress dialog. Unless cancelable, it cannot be dismissed by the user; only dismiss()
 * closes it.
 */
public class LoadingDialog {
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    public String message;
    public boolean dimBackground; // 为 true 时背景不变暗
    public boolean cancelable;

    private TextView titleView;

    private Context context;
    private Window window;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing() == true) {
            this.dialog.dismiss();
        }
    }

    /**
     * Returns false until the first show() has created the dialog.
     */
    public boolean isShowing() {
        if (this.dialog != null ) {
            return this.dialog.isShowing();
        }

        return false;
    }

    public void show() {

        // Runs once per instance; only the title view reference is kept, for the per-show message
        // update below.
        if (this.dialogBuilder == null) {
            this.dialogBuilder = new AlertDialog.Builder(this.context);
            View loadingView = LayoutInflater.from(this.context).inflate(R.layout.dialog_easy_loading, null);
            this.dialogBuilder.setView(loadingView);
            this.titleView = (TextView) loadingView.findViewById(R.id.tv_title);
        }

        // The message and the title's visibility are reapplied on every show().
        if (this.titleView != null) {
            if (!TextUtils.isEmpty(this.message)) {
                this.titleView.setText(this.message);
                this.titleView.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
        }

        if (this.dialog == null) {
            this.dialog = this.dialogBuilder.create();
            // The back key cancels only when cancelable is true; touches outside the dialog never
            // cancel it.
            this.dialog.setCancelable(this.cancelable);
            this.dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();

        // Runs once, so the background, dim and width set here stay fixed for later shows.
        if (this.window == null) {
            this.window = this.dialog.getWindow();
            this.window.setBackgroundDrawableResource(R.drawable.shape_bg_dialog_easy);

            if(this.dimBackground) {
                this.window.setDimAmount(0.0f);
            }
            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            // Width is two fifths of the display width, e.g. 1080 * 2 / 5 = 432 pixels; height
            // wraps the message.
            window.setLayout(size.x * 2 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
