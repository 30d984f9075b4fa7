/*
 * Shows a reusable alert dialog where the user picks a start and end time on two 24-hour pickers
 * and ticks any of seven day check boxes, then reports the choice through a ScheduleCallback. show
 * inflates the layout, looks up views and wires the buttons only on its first call. On every call
 * it refills the pickers and boxes from the given bean, and on the first call it sizes the window
 * to four fifths of the screen width. Confirm must pass validateInput before the callback gets the
 * times as bytes and a seven-entry 0/1 day array; cancel notifies and dismisses.
 */
package com.prinero.auvilink.mirelia.ui.setting.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import app.common.ToastUtil;

import com.prinero.auvilink.bean.MotionScheduleBean;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class EasyAlarmScheduleDialog {
    /**
     * These four texts are read only inside the first show call, so they must be set before it;
     * later changes do not reach the already built view.
     */
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;

    private Context context;
    /**
     * Null until the first show; the builder doubles as the flag that the view has been inflated
     * and wired.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Cached after the first show so the background and width are applied only once.
     */
    private Window window;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * cbDay0 to cbDay6 map one-to-one to bean.days[0..6] and to the same indices of the schedules
     * array sent on confirm.
     */
    private CheckBox cbDay0;
    private CheckBox cbDay1;
    private CheckBox cbDay2;
    private CheckBox cbDay3;
    private CheckBox cbDay4;
    private CheckBox cbDay5;
    private CheckBox cbDay6;

    private TimePicker startPicker;
    private TimePicker endPicker;

    private TextView dayLabel0;
    private TextView dayLabel1;
    private TextView dayLabel2;
    private TextView dayLabel3;
    private TextView dayLabel4;
    private TextView dayLabel5;
    private TextView dayLabel6;

    /**
     * May be null; both click handlers check it before calling.
     */
    ScheduleCallback listener;

    public EasyAlarmScheduleDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows a toast and returns false on the first failed rule, so at most one message appears per
     * confirm attempt.
     */
    private boolean validateInput() {
        if (!cbDay0.isChecked() && !cbDay1.isChecked() && !cbDay2.isChecked() && !cbDay3.isChecked() && !cbDay4.isChecked() && !cbDay5.isChecked() && !cbDay6.isChecked()) {
            ToastUtil.showShortResource(AppConst.getInstance(), R.string.alarm_msg_schedule_day_empty);
            return false;
        }

        int startHour = startPicker.getHour();
        int startMin = startPicker.getMinute();
        int endHour = endPicker.getHour();
        int endMin = endPicker.getMinute();
        // Start must be strictly earlier on the same day: 08:59 to 09:00 passes, 08:30 to 08:30
        // fails on the minute test, and 22:00 to 06:00 fails because 22 > 6, so overnight ranges
        // are rejected.
        boolean isStartTimeBeforeTime = (startHour <= endHour) && (startHour != endHour || startMin < endMin);
        if (!isStartTimeBeforeTime) {
            ToastUtil.showShortResource(AppConst.getInstance(), R.string.alarm_msg_schedule_time_error);
            return false;
        }
        return true;
    }

    /**
     * Null group gives an empty list; only LinearLayout children are searched further.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup group) {
        List<NumberPicker> result = new ArrayList<>();
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof NumberPicker) {
                    result.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    // The first nested LinearLayout that yields any picker wins: its list is
                    // returned at once, dropping pickers already collected at this level and
                    // skipping later siblings.
                    List<NumberPicker> nestedPickers = findNumberPickers((ViewGroup) child);
                    if (nestedPickers.size() > 0) {
                        return nestedPickers;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Needs a non-null bean whose days array has at least seven entries; a value of 1 ticks the
     * box and any other value clears it.
     */
    private void fillFromBean(MotionScheduleBean bean) {
        startPicker.setHour(bean.getStartHour());
        startPicker.setMinute(bean.getStartMinute());

        endPicker.setHour(bean.getEndHour());
        endPicker.setMinute(bean.getEndMinute());

        // Runs on every show, so edits left from an earlier cancel are overwritten by the bean's
        // values.
        cbDay0.setChecked(bean.days[0] == 1);
        cbDay1.setChecked(bean.days[1] == 1);
        cbDay2.setChecked(bean.days[2] == 1);
        cbDay3.setChecked(bean.days[3] == 1);
        cbDay4.setChecked(bean.days[4] == 1);
        cbDay5.setChecked(bean.days[5] == 1);
        cbDay6.setChecked(bean.days[6] == 1);
    }

    /**
     * On validation failure the method returns before the callback and the dialog stays open.
     */
    private void onConfirmClick(View v) {
        if (!validateInput()) {
            return;
        }
        int startHour = startPicker.getHour();
        int startMin = startPicker.getMinute();
        int endHour = endPicker.getHour();
        int endMin = endPicker.getMinute();

        // Logs days in 1..6 then 0 order, unlike the 0..6 order of the array below.
        LogHelper.logDebug("EasyAlarmScheduleDialog", "show: " + startHour + ":" + startMin + "--" + endHour + ":" + endMin + ", " + cbDay1.isChecked() + ", " + cbDay2.isChecked() + ", " + cbDay3.isChecked() + ", " + cbDay4.isChecked() + ", " + cbDay5.isChecked() + ", " + cbDay6.isChecked() + ", " + cbDay0.isChecked()
        );

        // Index i holds 1 when cbDay i is ticked: with only cbDay0 and cbDay3 ticked the array is
        // {1,0,0,1,0,0,0}.
        byte[] schedules = {
                (byte) (cbDay0.isChecked() ? 1 : 0), (byte) (cbDay1.isChecked() ? 1 : 0), (byte) (cbDay2.isChecked() ? 1 : 0),
                (byte) (cbDay3.isChecked() ? 1 : 0), (byte) (cbDay4.isChecked() ? 1 : 0), (byte) (cbDay5.isChecked() ? 1 : 0),
                (byte) (cbDay6.isChecked() ? 1 : 0)
        };

        if (listener != null) {
            // Hours 0–23 and minutes 0–59 from a 24-hour picker fit in a signed byte, so the casts
            // keep their values.
            listener.onConfirm((byte) startHour, (byte) startMin, (byte) endHour, (byte) endMin, schedules);
        }

        // Dismissed only after the callback returns.
        dismiss();
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Width and margins are raw pixel values, 100 wide with 10 and 5 margins, not density-scaled.
     */
    private void applyPickerLayout(NumberPicker picker) {
        LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
        np.setMargins(10, 5, 10, 5);
        picker.setLayoutParams(np);
    }

    /**
     * A TimePicker is a FrameLayout, so each picker is passed in directly to resize its inner
     * NumberPickers.
     */
    private void applyPickerLayouts(FrameLayout layout1) {
        List<NumberPicker> pickers = findNumberPickers(layout1);
        for (NumberPicker p : pickers) {
            applyPickerLayout(p);
        }
    }

    /**
     * Does nothing if show was never called or the dialog is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setListener(ScheduleCallback listener1) {
        listener = listener1;
    }

    public void show(MotionScheduleBean bean) {
        // First call only: inflate, look up views and wire listeners; later calls reuse them.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context);

            // Inflated with a null root, so the layout's own root layout parameters are not
            // applied here.
            View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_easy_alarm_schedule, null);
            dialogBuilder.setView(dialogContent);

            titleView = dialogContent.findViewById(R.id.tv_dialog_easy_alarm_title);
            messageView = dialogContent.findViewById(R.id.tv_dialog_easy_alarm_msg);
            confirmButton = dialogContent.findViewById(R.id.tv_dialog_easy_alarm_confirm);
            cancelButton = dialogContent.findViewById(R.id.tv_dialog_easy_alarm_cancel);
            startPicker = dialogContent.findViewById(R.id.easy_alarm_time_start);
            endPicker = dialogContent.findViewById(R.id.easy_alarm_time_end);

            dayLabel0 = dialogContent.findViewById(R.id.tv_alarm_day0);
            dayLabel1 = dialogContent.findViewById(R.id.tv_alarm_day1);
            dayLabel2 = dialogContent.findViewById(R.id.tv_alarm_day2);
            dayLabel3 = dialogContent.findViewById(R.id.tv_alarm_day3);
            dayLabel4 = dialogContent.findViewById(R.id.tv_alarm_day4);
            dayLabel5 = dialogContent.findViewById(R.id.tv_alarm_day5);
            dayLabel6 = dialogContent.findViewById(R.id.tv_alarm_day6);
            cbDay1 = dialogContent.findViewById(R.id.cb_alarm_day1);
            cbDay2 = dialogContent.findViewById(R.id.cb_alarm_day2);
            cbDay3 = dialogContent.findViewById(R.id.cb_alarm_day3);
            cbDay4 = dialogContent.findViewById(R.id.cb_alarm_day4);
            cbDay5 = dialogContent.findViewById(R.id.cb_alarm_day5);
            cbDay6 = dialogContent.findViewById(R.id.cb_alarm_day6);
            cbDay0 = dialogContent.findViewById(R.id.cb_alarm_day0);

            // An empty or null title hides the view, and since this block runs once the view stays
            // hidden for later shows.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            // Empty button texts leave the layout's default labels.
            if (!TextUtils.isEmpty(confirmText)) {
                confirmButton.setText(confirmText);
            }

            if (!TextUtils.isEmpty(cancelText)) {
                cancelButton.setText(cancelText);
            }

            startPicker.setIs24HourView(true);
            endPicker.setIs24HourView(true);

            applyPickerLayouts(startPicker);
            applyPickerLayouts(endPicker);

            confirmButton.setOnClickListener(this::onConfirmClick);
            cancelButton.setOnClickListener(this::onCancelClick);
        }

        // Needs the pickers and boxes found above, so it comes after the first-time setup.
        fillFromBean(bean);

        // Created once from the builder and shown again on later calls, keeping the same view
        // state.
        if (dialog == null) {
            dialog = dialogBuilder.create();
        }
        dialog.show();
        // The window is sized after show(), since AlertDialog applies its own window layout when
        // shown.
        if (window == null) {
            window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.dialog_background);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point outSize = new Point();
            wm.getDefaultDisplay().getSize(outSize);
            // Integer math on the screen width: a 1080 px wide screen gives 1080 × 4 / 5 = 864 px.
            window.setLayout((outSize.x * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * onConfirm receives the times as bytes plus the seven-entry 0/1 day array; onCancel takes no
     * data.
     */
    public interface ScheduleCallback {
        void onConfirm(byte startHour, byte startMin, byte endHour, byte endMin, byte[] schedules);

        void onCancel();
    }
}
