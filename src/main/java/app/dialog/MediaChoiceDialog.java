/*
 * Offers two choices, reported to a listener as 0 or 1, in a dialog built on the first show() and
 * reused afterwards. Labels from setLabels() are copied into the views only during that first
 * build, so they must be set before showing. A tap reports the choice and then dismisses the
 * dialog. The back key or an outside touch closes it without any callback.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinero.customviews.R;

public class MediaChoiceDialog {

    public interface MediaChoiceListener {
        void onChoice(int choice);//0视频 1照片
    }

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    private TextView videoView;
    private TextView photoView;

    private String videoLabel;
    private String photoLabel;

    /**
     * Read at click time; while it is null, taps are ignored.
     */
    MediaChoiceListener listener;

    private Context context;
    private Window window;

    public MediaChoiceDialog(Context context) {
        this.context = context;
    }

    /**
     * Reports and dismisses only when a listener is set; with none, the tap leaves the dialog
     * open.
     */
    private void onVideoClick(View v) {
        if (listener != null) {
            listener.onChoice(0);
            dismiss();
        }

    }

    private void onPhotoClick(View v) {
        if (listener != null) {
            listener.onChoice(1);
            dismiss();
        }
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing() == true) {
            this.dialog.dismiss();
        }
    }

    /**
     * Has an effect only if called before the first show().
     */
    public void setLabels(String video, String photo) {
        this.videoLabel = video;
        this.photoLabel = photo;
    }

    public void setListener(MediaChoiceListener listener) {
        this.listener = listener;
    }

    public void show() {

        if (this.dialogBuilder == null) {
            this.dialogBuilder = new AlertDialog.Builder(this.context);
            View loadingView = LayoutInflater.from(this.context).inflate(R.layout.dialog_easy_chose, null);
            this.dialogBuilder.setView(loadingView);

            this.videoView = (TextView) loadingView.findViewById(R.id.tv_look_video);
            this.photoView = (TextView) loadingView.findViewById(R.id.tv_look_photo);

            videoView.setText(this.videoLabel);
            photoView.setText(this.photoLabel);

            videoView.setOnClickListener((v) -> {
                onVideoClick(v);
            });

            photoView.setOnClickListener((v) -> {
                onPhotoClick(v);
            });
        }

        if (this.dialog == null) {
            this.dialog = this.dialogBuilder.create();
            // The back key and an outside touch both close the dialog; neither reaches the
            // listener.
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(true);
        }

        dialog.show();

        if (this.window == null) {
            this.window = this.dialog.getWindow();
            this.window.setBackgroundDrawableResource(R.drawable.shape_bg_dialog_easy);

            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            // Width is four fifths of the display width, e.g. 720 * 4 / 5 = 576 pixels; height
            // wraps the content.
            window.setLayout(size.x * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
