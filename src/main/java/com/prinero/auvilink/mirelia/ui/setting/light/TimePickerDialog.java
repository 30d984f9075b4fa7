/*
 * Shows a reusable 24-hour time picker dialog and reports the chosen hour and minute, plus each
 * close, to the TimeSetListener passed to the constructor. The views, builder, dialog and window
 * are created on the first show and reused afterwards; each show optionally presets the time and
 * rebinds the buttons. Confirm reports the time and then dismisses. The dismiss listener attached
 * when the dialog is created turns every close into an onDismiss callback.
 */
package com.prinero.auvilink.mirelia.ui.setting.light;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prinero.auvilink.mirelia.R;

public class TimePickerDialog {
    private Context context;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Window window;

    private TextView confirmButton;
    private TextView cancelButton;
    private TimePicker timePicker;
    TimeSetListener listener;

    public TimePickerDialog(Context context, TimeSetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            int hour = timePicker.getHour();
            int minite = timePicker.getMinute();

            listener.onTimeSet(hour, minite);
        }
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Fires on any close of the dialog, including confirm and cancel, so after a confirm onDismiss
     * follows onTimeSet.
     */
    private void onDismissed(DialogInterface dialog) {
        if (listener != null)
            listener.onDismiss();
    }

    /**
     * If the dialog is showing, the callback arrives later through onDismissed; otherwise
     * onDismiss is called directly, so this method leads to one onDismiss in both cases.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * A negative hourOfDay keeps the time left over from the previous use.
     */
    public void show(int hourOfDay, int minute) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.time_picker_dialog, null);
            dialogBuilder.setView(view);

            confirmButton = view.findViewById(R.id.confirm);
            cancelButton = view.findViewById(R.id.cancel);

            timePicker = view.findViewById(R.id.time_picker);
            timePicker.setIs24HourView(Boolean.TRUE);
        }

        if (hourOfDay >= 0) {
            timePicker.setHour(hourOfDay);
            timePicker.setMinute(minute);
        }

        confirmButton.setOnClickListener((view) -> onConfirmClick(view));
        cancelButton.setOnClickListener((view) -> onCancelClick(view));

        if (dialog == null) {
            dialog = dialogBuilder.create();
            // Attached only when the dialog is created, since the same dialog instance serves
            // every later show.
            dialog.setOnDismissListener((dialog) -> TimePickerDialog.this.onDismissed(dialog));
        }
        dialog.show();

        if (window == null) {
            window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);

            // Dialog width is four fifths of the screen width
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            Display display = wm.getDefaultDisplay();
            display.getSize(point);
            // For example, a 720-pixel-wide display gives 720 * 4 / 5 = 576 pixels; the height
            // wraps the content.
            window.setLayout(point.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * onDismiss follows every close, whether or not onTimeSet came first.
     */
    public interface TimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
        void onDismiss();
    }
}
