/*
 * Shows one motion-schedule row with start time, end time and weekday entries, and edits the
 * matching MotionScheduleBean in the MyMotionSchedule singleton. The constructor inflates the row
 * and builds two hour-minute pickers. setData then sets the row's list position and loads the
 * bean's times into the labels, the pickers and startDate/endDate. A picker selection is kept only
 * if start stays no later than end; it is then written into the bean and reported through
 * OnScheduleChangeListener. The weekday entry opens WeekDaysDialog and forwards its result.
 */
package com.prinero.auvilink.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinero.auvilink.activity.EventSettingActivity;
import com.prinero.auvilink.bean.MotionScheduleBean;
import com.prinero.auvilink.bean.MyMotionSchedule;
import com.prinero.auvilink.mirelia.R;
import com.prinero.util.LogHelper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

public class SingleMotionScheduleDialog extends LinearLayout implements View.OnClickListener {
    RelativeLayout startLayout, endLayout, weekLayout;
    private Context context;
    /**
     * These formatters are static and shared by all rows. timeFormat builds the "HH:mm" label,
     * while hourFormat and minuteFormat produce two-digit strings that are parsed back into the
     * bean's byte fields.
     */
    public static Format timeFormat = new SimpleDateFormat("HH:mm");
    public static Format hourFormat = new SimpleDateFormat("HH");
    public static Format minuteFormat = new SimpleDateFormat("mm");

    TextView startText, endText;
    TimePickerView startPicker;
    TimePickerView endPicker;
    /**
     * The current selection used by the range check; if either one is null, any choice passes.
     */
    Date startDate, endDate;
    /**
     * Index of this row in MyMotionSchedule's result list; setData sets it.
     */
    private int position;

    OnScheduleChangeListener listener;

    public void initViews() {


        // Passing this as the root inflates the layout straight into this LinearLayout, so the
        // lookups below find views in this row only.
        View customView = LayoutInflater.from(context).inflate(R.layout.item_motion_schedule, this);

        startLayout = customView.findViewById(R.id.item_motion_schedule_start);
        endLayout = customView.findViewById(R.id.item_motion_schedule_end);
        weekLayout = customView.findViewById(R.id.item_motion_schedule_week);

        startText = customView.findViewById(R.id.item_motion_schedule_start_text);
        endText = customView.findViewById(R.id.item_motion_schedule_end_text);

        // 时间选择器
        startPicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                LogHelper.logDebug("SingleMotionScheduleDia", "开始时间选中" + date);
                // The new date is applied first so that checkTimeRange sees it, then restored if
                // the check fails. For example, picking 22:00 while end is 08:00 brings back the
                // old start and leaves the label, the bean and the listener untouched.
                Date previousStart = startDate;
                startDate = date;

                // 判断时间范围
                if (checkTimeRange(SingleMotionScheduleDialog.this)) {
                    long time = startDate.getTime();

                    LogHelper.logDebug("SingleMotionScheduleDia", "开始时间选中" + time);
                    String text = SingleMotionScheduleDialog.timeFormat.format(time);

                    startText.setText(text);

                    // save start time
                    if (MyMotionSchedule.Instant().getResult().size() != 0) {
                        MotionScheduleBean schedule = MyMotionSchedule.Instant().getSingleSchedule(getPosition(SingleMotionScheduleDialog.this));

                        if (schedule != null) {
                            // The timestamp is formatted and the digits parsed back, so 07:05
                            // stores 7 and 5. This write is skipped while the schedule list is
                            // empty.
                            schedule.startHour = Byte.valueOf(hourFormat.format(time));
                            schedule.startMinute = Byte.valueOf(minuteFormat.format(time));
                        }
                    }

                    // callback
                    if (listener != null) {
                        listener.onStartTimeChanged(text, getPosition(SingleMotionScheduleDialog.this));
                    }
                } else {
                    startDate = previousStart;
                }
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .build();

        // 时间选择器
        endPicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                LogHelper.logDebug("SingleMotionScheduleDia", "结束时间选中" + date);
                Date previousEnd = endDate;
                // Uses the same accept-or-restore flow as the start picker, applied to endDate and
                // the bean's end fields.
                endDate = date;

                // 判断时间范围
                if (checkTimeRange(SingleMotionScheduleDialog.this)) {
                    long time = endDate.getTime();


                    LogHelper.logDebug("SingleMotionScheduleDia", "结束时间选中" + time);
                    String text = SingleMotionScheduleDialog.timeFormat.format(time);

                    endText.setText(text);

                    if (MyMotionSchedule.Instant().getResult().size() != 0) {
                        MotionScheduleBean schedule = MyMotionSchedule.Instant().getSingleSchedule(getPosition(SingleMotionScheduleDialog.this));

                        if (schedule != null) {
                            schedule.endHour = Byte.valueOf(hourFormat.format(time));
                            schedule.endMinute = Byte.valueOf(minuteFormat.format(time));
                        }
                    }

                    // callback
                    if (listener != null) {
                        listener.onEndTimeChanged(text, getPosition(SingleMotionScheduleDialog.this));
                    }
                } else {
                    endDate = previousEnd;
                }
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .build();


        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
    }


    /**
     * 描述：时间范围判断
     */
    private boolean isTimeRangeValid() {
        LogHelper.logDebug("SingleMotionScheduleDia", "时间检查" + startDate);
        LogHelper.logDebug("SingleMotionScheduleDia", "时间检查" + endDate);
        if (startDate != null && endDate != null) {
            // Compares full millisecond timestamps, not just hour and minute; equal times pass.
            return startDate.getTime() <= endDate.getTime() ? true : false;
        } else
            return true;
    }

    /**
     * These static helpers let the anonymous picker listeners reach this row's position and its
     * private range check.
     */
    static int getPosition(SingleMotionScheduleDialog dialog) {
        return dialog.position;
    }

    static boolean checkTimeRange(SingleMotionScheduleDialog dialog) {
        return dialog.isTimeRangeValid();
    }


    private void showWeekDialog() {
        //Initialize DialogFragment
        WeekDaysDialog fragment = WeekDaysDialog.newInstance(SingleMotionScheduleDialog.this.position);
        fragment.setOnDaysSelectedListener(new WeekDaysDialog.OnDaysSelectedListener() {
            @Override
            public void onDaysSelected(byte[] days, int position) {
                OnScheduleChangeListener l = listener;

                if (l != null) {
                    l.onWeekDaysChanged(days, position);
                }
            }
        });

        // The context must be an EventSettingActivity, because its fragment manager hosts the
        // dialog; any other context fails this cast.
        fragment.show(((EventSettingActivity) context).getFragmentManager(), "week");
    }

    private void refreshTimeViews() {
        // While the list is missing or empty, the labels keep their layout text and
        // startDate/endDate keep their values.
        if (MyMotionSchedule.Instant().getResult() == null || MyMotionSchedule.Instant().getResult().size() == 0) {
            return;
        }

        MotionScheduleBean schedule = MyMotionSchedule.Instant().getResult().get(position);

        if (schedule != null) {
            // %02d pads each byte, so hour 7 and minute 5 give "07:05".
            String start = String.format("%02d", schedule.startHour) + ":" + String.format("%02d", schedule.startMinute);

            startText.setText(start);

            String end = String.format("%02d", schedule.endHour) + ":"
                    + String.format("%02d", schedule.endMinute);


            endText.setText(end);


            // One Calendar on today's date is reused for both times. getTime captures startDate
            // before the instance is changed for the end time. Because both share the same date,
            // seconds and milliseconds, the range check then differs only by hour and minute.
            Calendar instance = Calendar.getInstance();

            instance.set(Calendar.HOUR_OF_DAY, schedule.startHour);
            instance.set(Calendar.MINUTE, schedule.startMinute);


            startPicker.setDate(instance);

            startDate = instance.getTime();


            instance.set(Calendar.HOUR_OF_DAY, schedule.endHour);
            instance.set(Calendar.MINUTE, schedule.endMinute);


            endPicker.setDate(instance);
            endDate = instance.getTime();
        }
    }


    @Override
    public void onClick(View v) {
        // Routes clicks from the three row areas registered in initViews.
        switch (v.getId()) {

            case R.id.item_motion_schedule_start:
                startPicker.show(SingleMotionScheduleDialog.this);
                break;


            case R.id.item_motion_schedule_week:
                showWeekDialog();
                break;
            case R.id.item_motion_schedule_end:

                endPicker.show(this);
                break;

            default:
                break;


        }
    }

    /**
     * Relies on the pickers built in the constructor. pos must be a valid index whenever the
     * schedule list is not empty.
     */
    public void setData(int pos) {

        this.position = pos;

        refreshTimeViews();
    }

    public void setSingleScheduleListner(OnScheduleChangeListener onScheduleChangeListener) {

        this.listener = onScheduleChangeListener;

    }

    public SingleMotionScheduleDialog(Context context) {
        this(context, null);
    }


    public SingleMotionScheduleDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleMotionScheduleDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initViews();
    }

    /**
     * Receives only accepted changes, together with the row position: times as "HH:mm" text and
     * days as WeekDaysDialog's byte array.
     */
    public interface OnScheduleChangeListener {
        void onEndTimeChanged(String text, int position);

        void onStartTimeChanged(String text, int position);

        void onWeekDaysChanged(byte[] data, int position);
    }
}
