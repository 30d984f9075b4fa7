/*
 * Shows a non-cancelable confirm/cancel dialog whose body has a plain text line and a second line
 * that can hold tappable spans, and forwards button taps to an AcceptListener. Callers set the
 * public text fields and the listener, then call show(). The first show() inflates the layout,
 * copies the fields into it and builds the dialog; later calls reuse those views and that dialog.
 * Neither button closes the dialog itself, so the listener must call dismiss().
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinero.customviews.R;

public class AcceptUseDialog {

    /**
     * Built, styled and sized once on the first show(), then kept so that repeated show() calls
     * redisplay the same instance.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Window window;

    private TextView titleView, contentView, confirmView, cancelView, contentView2;
    private Context context;

    /**
     * Read only during the first show(), so changing them afterwards does not update the views. An
     * empty or null value leaves the layout's own text in place rather than hiding the view.
     */
    public String title, content, confirmText, cancelText;

    public SpannableStringBuilder spannedContent;
    AcceptListener listener;

    public AcceptUseDialog(Context context) {
        this.context = context;
    }

    public interface AcceptListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * With no listener set, a tap on the confirm button does nothing.
     */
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

    public void setListener(AcceptListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The builder doubles as a first-call flag, so everything inside this block runs once per
        // instance.
        if (null == dialogBuilder) {
            dialogBuilder = new AlertDialog.Builder(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_easy_accept_use, null);
            dialogBuilder.setView(contentView);
            this.titleView = contentView.findViewById(R.id.tv_title);
            this.contentView = contentView.findViewById(R.id.tv_content);
            this.contentView2 = contentView.findViewById(R.id.tv_content_2);
            confirmView = contentView.findViewById(R.id.tv_confirm);
            cancelView = contentView.findViewById(R.id.tv_cancel);

            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                this.contentView.setText(content);
            }
            // LinkMovementMethod makes clickable spans in this text respond to taps; without it,
            // links render but do nothing.
            if (!TextUtils.isEmpty(spannedContent)) {
                this.contentView2.setText(spannedContent);
                this.contentView2.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }

            confirmView.setOnClickListener(this::onConfirmClick);
            cancelView.setOnClickListener(this::onCancelClick);
        }

        if (null == dialog) {
            dialog = dialogBuilder.create();
            // The back key and outside touches cannot close it, so dismiss() is the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        if (null == window) {
            window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.shape_bg_dialog_easy);
            // Color 0 is fully transparent, so this replaces the background set on the line above
            // and lets the inflated layout's own drawing show.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point windowPoint = new Point();
            wm.getDefaultDisplay().getSize(windowPoint);
            // Width is 92% of the display width, truncated, so a 1080-pixel display gives 993
            // pixels; height follows the content.
            window.setLayout((int) (windowPoint.x * 0.92f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
