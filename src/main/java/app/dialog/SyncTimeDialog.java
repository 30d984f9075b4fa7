/*
 * Shows a single-button dialog with a title and a message; tapping the button calls a SyncListener
 * and then closes the dialog. The first show() inflates the layout and copies the public fields
 * into it, and later calls reuse the same dialog. It stays cancelable by the back key and by
 * outside touches.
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

public class SyncTimeDialog {
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Window window;

    private TextView contentView, sureView, titleView;
    private Context context;

    public String title, content, sureText;
    SyncListener listener;

    public SyncTimeDialog(Context context) {
        this.context = context;
    }

    public interface SyncListener {
        void onSure();
    }

    /**
     * Both the callback and the dismiss depend on a listener being set, so without one the button
     * does nothing. The listener runs before the dialog closes.
     */
    private void onSureClick(View v) {
        if (null != listener) {
            listener.onSure();
            dismiss();
        }
    }


    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (null == dialogBuilder) {
            dialogBuilder = new AlertDialog.Builder(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sync_time, null);
            dialogBuilder.setView(contentView);
            this.titleView = contentView.findViewById(R.id.tvTitle);
            this.contentView = contentView.findViewById(R.id.tvContent);
            sureView = contentView.findViewById(R.id.tvSure);

            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
            // Empty content keeps the layout's default text rather than hiding the view.
            if (!TextUtils.isEmpty(content)) {
                this.contentView.setText(content);
            }
            if (!TextUtils.isEmpty(sureText)) {
                sureView.setText(sureText);
            }

            sureView.setOnClickListener(this::onSureClick);
        }

        if (null == dialog) {
            // The default cancelable behaviour is left in place.
            dialog = dialogBuilder.create();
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
