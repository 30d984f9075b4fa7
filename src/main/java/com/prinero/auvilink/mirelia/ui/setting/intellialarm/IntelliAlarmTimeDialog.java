/*
 * Shows a reusable alert dialog with two 24-hour time pickers for a start and end time and reports
 * the picks through a TimeDialogListener. show inflates the layout, looks up views and wires the
 * picker change listeners and buttons on its first call only. Every call reshows the same
 * AlertDialog, and the first call sizes its window to the screen width minus
 * DensityUtil.dpToPx(context, 30). As either picker turns, updateRangeWarning shows a warning when
 * the end falls before the start, but Confirm still sends such a range. Confirm passes the four
 * values as bytes without dismissing; cancel notifies and dismisses.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prinero.auvilink.mirelia.R;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class IntelliAlarmTimeDialog {
    /**
     * Read only inside the first show call, so set them before it.
     */
    public String title;
    public String confirmText;
    public String cancelText;

    private Context context;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Window window;
    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView rangeWarningView;
    private TimePicker startPicker;
    private TimePicker endPicker;

    /**
     * May be null; both click handlers check it before calling.
     */
    TimeDialogListener listener;

    public IntelliAlarmTimeDialog(Context context) {
        this.context = context;
    }

    /**
     * Examples: 22:00 to 06:00 has endHour < startHour and shows the warning; 10:30 to 10:15 fails
     * on minutes; 10:30 to 10:30 is equal and hides it.
     */
    private void updateRangeWarning(int startHour, int startMin, int endHour, int endMin) {
        boolean isEndTimeBeforeStart = (startHour == endHour && endMin < startMin) || (endHour < startHour);
        if (isEndTimeBeforeStart) {
            rangeWarningView.setVisibility(View.VISIBLE);
        } else {
            rangeWarningView.setVisibility(View.GONE);
        }
    }

    /**
     * Null group gives an empty list. The first nested LinearLayout that yields pickers is
     * returned at once, dropping pickers gathered at this level and later siblings.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup group) {
        List<NumberPicker> result = new ArrayList<>();
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof NumberPicker) {
                    result.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result2 = findNumberPickers((ViewGroup) child);
                    if (result2.size() > 0) {
                        return result2;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The parameter shadows the field; the new start comes from the arguments and the end is read
     * from the other picker's current value.
     */
    private void onStartTimeChanged(TimePicker startPicker, int hour, int min) {
        updateRangeWarning(hour, min, endPicker.getHour(), endPicker.getMinute());
    }

    private void onEndTimeChanged(TimePicker endPicker, int hour, int min) {
        updateRangeWarning(startPicker.getHour(), startPicker.getMinute(), hour, min);
    }

    /**
     * Sends whatever the pickers hold even while the warning is visible, and leaves the dialog
     * open; it closes only when dismiss is called.
     */
    private void onConfirmClick(View v) {
        int startHour = startPicker.getHour();
        int startMin = startPicker.getMinute();
        int endHour = endPicker.getHour();
        int endMin = endPicker.getMinute();

        if (listener != null) {
            listener.onConfirm((byte) startHour, (byte) startMin, (byte) endHour, (byte) endMin);
        }
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Raw 120 pixel width with no margins, not density-scaled.
     */
    private void applyPickerLayout(NumberPicker picker) {
        LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT);
        picker.setLayoutParams(np);
    }

    private void applyPickerLayouts(FrameLayout layout1) {
        List<NumberPicker> pickers = findNumberPickers(layout1);
        for (NumberPicker p : pickers) {
            applyPickerLayout(p);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setListener(TimeDialogListener listener1) {
        listener = listener1;
    }

    /**
     * Takes no initial values, so the pickers keep the times left from the last show.
     */
    public void show() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context);

            View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_intelli_alarm_time_entry, null);
            dialogBuilder.setView(dialogContent);

            titleView = dialogContent.findViewById(R.id.tv_dialog_easy_alarm_title);
            rangeWarningView = dialogContent.findViewById(R.id.tv_dialog_alarm_time_range_warning);
            confirmButton = dialogContent.findViewById(R.id.tv_dialog_easy_alarm_confirm);
            cancelButton = dialogContent.findViewById(R.id.tv_dialog_easy_alarm_cancel);
            startPicker = dialogContent.findViewById(R.id.easy_alarm_time_start);
            endPicker = dialogContent.findViewById(R.id.easy_alarm_time_end);

            // The warning is recomputed only when a picker changes, not when show is called.
            startPicker.setOnTimeChangedListener(this::onStartTimeChanged);
            endPicker.setOnTimeChangedListener(this::onEndTimeChanged);

            // An empty title hides the view for good, since this block runs once.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                confirmButton.setText(confirmText);
            }

            if (!TextUtils.isEmpty(cancelText)) {
                cancelButton.setText(cancelText);
            }

            startPicker.setIs24HourView(true);
            endPicker.setIs24HourView(true);

            // A TimePicker is a FrameLayout, so each picker is passed in directly to resize its
            // inner NumberPickers.
            applyPickerLayouts(startPicker);
            applyPickerLayouts(endPicker);

            confirmButton.setOnClickListener(this::onConfirmClick);
            cancelButton.setOnClickListener(this::onCancelClick);
        }

        // Created once from the builder and reused on later calls.
        if (dialog == null) {
            dialog = dialogBuilder.create();
        }
        dialog.show();
        // The window is sized once, after show(), since AlertDialog applies its own window layout
        // when shown.
        if (window == null) {
            window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.dialog_background);

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Point outSize = new Point();
                wm.getDefaultDisplay().getSize(outSize);
                // Width is the screen width minus the converted 30 dp: if dpToPx returns 90, a
                // 1080 px screen gives 990 px.
                window.setLayout(outSize.x - DensityUtil.dpToPx(context, 30.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * onConfirm gets start and end hour and minute as bytes; onCancel takes no data.
     */
    public interface TimeDialogListener {
        void onConfirm(byte startHour, byte startMin, byte endHour, byte endMin);

        void onCancel();
    }
}
