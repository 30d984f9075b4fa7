/*
 * Shows a reusable dialog for picking a 24-hour time and a yes/no repeat choice, and hands the
 * result to a RepeatTimeSetListener. The first show call inflates the layout, looks up the views
 * and creates the builder; later calls reuse those views, the builder, the dialog and the window,
 * and only preset values and rewire the two buttons. Confirm reads the picker and the repeat
 * radio, notifies the listener if one is set, then dismisses; cancel only dismisses.
 */
package com.prinero.auvilink.mirelia.ui.setting.light;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prinero.auvilink.mirelia.R;

public class RepeatTimePickerDialog {
    private Context context;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    private TextView confirmButton;
    private TextView cancelButton;
    private TimePicker timePicker;
    private RadioGroup repeatGroup;
    private RadioButton trueRadio;
    private RadioButton falseRadio;

    /**
     * Package-private and never set by the constructor; while it is null, confirm still closes the
     * dialog but reports nothing.
     */
    RepeatTimeSetListener listener;
    private Window window;

    public RepeatTimePickerDialog(Context context) {
        this.context = context;
    }

    /**
     * Repeat is true only when the "true" radio is checked, so a group with neither radio checked
     * reports false.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            int hour = timePicker.getHour();
            int minite = timePicker.getMinute();
            boolean isRepeat = trueRadio.isChecked();

            listener.onTimeSet(hour, minite, isRepeat);
        }
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A negative hourOfDay leaves the picker and radios as they were; for example, show(-1, 0,
     * true) keeps the last chosen time and repeat flag.
     */
    public void show(int hourOfDay, int minute, boolean isRepeat) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.repeat_time_picker_dialog, null);
            dialogBuilder.setView(view);

            confirmButton = view.findViewById(R.id.confirm);
            cancelButton = view.findViewById(R.id.cancel);

            timePicker = view.findViewById(R.id.time_picker);
            repeatGroup = view.findViewById(R.id.repeat_group);
            trueRadio = view.findViewById(R.id.repeat_true);
            falseRadio = view.findViewById(R.id.repeat_false);

            timePicker.setIs24HourView(Boolean.TRUE);
        }

        if (hourOfDay >= 0) {
            timePicker.setHour(hourOfDay);
            timePicker.setMinute(minute);
            // Both radios are set so the choice is fixed whatever the previous state was.
            if (isRepeat) {
                trueRadio.setChecked(true);
                falseRadio.setChecked(false);
            } else {
                trueRadio.setChecked(false);
                falseRadio.setChecked(true);
            }
        }

        confirmButton.setOnClickListener((view) -> onConfirmClick(view));
        cancelButton.setOnClickListener((view) -> onCancelClick(view));

        // Created once and reused, so the view inflated on the first show stays the dialog's
        // content.
        if (dialog == null) {
            dialog = dialogBuilder.create();
        }
        dialog.show();

        // Runs once, after the first show, because the reused dialog keeps the same window and its
        // size and background.
        if (window == null) {
            window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);

            // Dialog width is four fifths of the screen width
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            Display display = wm.getDefaultDisplay();
            display.getSize(point);
            // On a display 1080 pixels wide this gives 1080 * 4 / 5 = 864; multiplying before
            // dividing avoids losing precision to integer division.
            window.setLayout(point.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Called on confirm with the hour from the 24-hour picker (0 to 23), the minute and the repeat
     * flag.
     */
    public interface RepeatTimeSetListener {
        void onTimeSet(int hourOfDay, int minute, boolean isRepeat);
    }
}
