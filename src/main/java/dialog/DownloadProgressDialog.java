package dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress of a download to the phone: a bar over the received amount, and a stop button that
 * hands the cancel to the caller's listener.
 */
public class DownloadProgressDialog {
    private final ProgressDialog dialog;

    public DownloadProgressDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
    }

    public void setOnStopListener(Runnable listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.getContext().getString(android.R.string.cancel),
                (d, which) -> listener.run());
    }

    public void setMax(int max) {
        dialog.setMax(max);
    }

    public void setProgress(int progress) {
        dialog.setProgress(progress);
    }

    /** Keeps the dialog open with the failure and its code, for the user to stop. */
    public void showError(int error) {
        dialog.setMessage(dialog.getContext().getString(com.prinero.auvilink.mirelia.R.string.download_fail) + " (" + error + ")");
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
