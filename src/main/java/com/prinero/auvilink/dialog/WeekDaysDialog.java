/*
 * Shows a weekday picker for one motion-schedule entry. newInstance stores the entry position in
 * the arguments and onAttach reads it back. onViewCreated binds the seven day rows, copies the
 * entry's days into a local seven-byte array and shows the matching icons. Each day click flips
 * one byte and its icon. Confirming writes the array into the MotionScheduleBean in
 * MyMotionSchedule, reports it through OnDaysSelectedListener and dismisses; closing any other way
 * leaves the bean as it was.
 */
package com.prinero.auvilink.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prinero.auvilink.bean.MotionScheduleBean;
import com.prinero.auvilink.bean.MyMotionSchedule;
import com.prinero.auvilink.mirelia.R;

import com.trello.rxlifecycle4.components.RxDialogFragment;

public class WeekDaysDialog extends RxDialogFragment implements View.OnClickListener {

    ImageView dayIcon0;
    private ImageView dayIcon1, dayIcon2;
    private ImageView dayIcon3;

    private ImageView dayIcon5;
    private ImageView dayIcon6;
    private ImageView dayIcon7;
    private Context context;
    private int position;

    private OnDaysSelectedListener listener;

    // 所选天
    byte[] days = new byte[7];

    // 获取实例
    public static WeekDaysDialog newInstance(int position) {
        WeekDaysDialog fragment = new WeekDaysDialog();

        Bundle bundle = new Bundle();

        // Keeping the position in the fragment arguments under this key lets it be restored with
        // the fragment.
        bundle.putInt("MotionScheduleDays", position);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Indices 0 to 6 map to the su, tu, we, th, mo, fr, sa icons, the same indices the click
     * handler toggles; any entries past index 6 are ignored.
     */
    private void refreshDayIcons(MotionScheduleBean schedule) {


        byte[] days = schedule.getDays();

        // 设置icon
        for (int i = 0; i < days.length; i++) {
            switch (i) {
                case 0:
                    setDayIconVisibility(days[i], dayIcon0);
                    break;
                case 1:
                    setDayIconVisibility(days[i], dayIcon1);
                    break;
                case 2:
                    setDayIconVisibility(days[i], dayIcon2);
                    break;
                case 3:
                    setDayIconVisibility(days[i], dayIcon3);
                    break;
                case 4:
                    setDayIconVisibility(days[i], dayIcon6);
                    break;
                case 5:
                    setDayIconVisibility(days[i], dayIcon5);
                    break;
                case 6:
                    setDayIconVisibility(days[i], dayIcon7);
                    break;
                default:
                    break;
            }
        }
    }

    private void setDayIconVisibility(byte day, ImageView dayIcon) {
        // Only a byte of exactly 1 shows the icon; 0 or any other value hides it with GONE.
        if (day == 1) {
            dayIcon.setVisibility(View.VISIBLE);
        } else {
            dayIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A 1 becomes 0 and any other value becomes 1, so tapping a day twice from 0 returns it to 0;
     * the icon follows the new value.
     */
    private void toggleDay(int idx, ImageView dayIcon, byte[] days) {
        if (days[idx] == 1) {
            days[idx] = 0;
        } else {
            days[idx] = 1;
        }

        dayIcon.setVisibility(days[idx] == 1 ? View.VISIBLE : View.GONE);
    }

    public void setOnDaysSelectedListener(OnDaysSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Read here because onAttach runs before onViewCreated, which needs position to pick
            // the bean.
            position = bundle.getInt("MotionScheduleDays");

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.yes) {
            if (MyMotionSchedule.Instant().getResult() != null && MyMotionSchedule.Instant().getResult().size() != 0) {

                MotionScheduleBean schedule = MyMotionSchedule.Instant().getSingleSchedule(position);

                // The bean takes this array by reference, so the bean and the listener receive the
                // same object.
                schedule.days = days;
            }

            if (listener != null) {
                listener.onDaysSelected(days, position);
            }

            dismiss();
        } else if (id == R.id.item_mo) {
            toggleDay(4, dayIcon6, days);
        } else if (id == R.id.item_fr) {
            toggleDay(5, dayIcon5, days);
        } else if (id == R.id.item_sa) {
            toggleDay(6, dayIcon7, days);
        } else if (id == R.id.item_th) {
            toggleDay(3, dayIcon3, days);
        } else if (id == R.id.item_su) {
            toggleDay(0, dayIcon0, days);
        } else if (id == R.id.item_tu) {
            toggleDay(1, dayIcon1, days);
        } else if (id == R.id.item_we) {
            toggleDay(2, dayIcon2, days);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        // This is in onCreate because a DialogFragment's style must be set before its dialog is
        // created.
        setStyle(STYLE_NORMAL, com.prinero.auvilink.mirelia.R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before content is added, which is why it comes
        // ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.wifiset_week, container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // A color-0 background makes the window transparent, so only the layout's own
            // background shows.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        } else {
            return;
        }

        DisplayMetrics d = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            windowManager.getDefaultDisplay().getMetrics(d);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // The width is seven ninths of the screen width, so 1080 px gives 840 px; the height
            // fits the content.
            lp.width = 7 * d.widthPixels / 9;//宽高可设置具体大小

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        view.findViewById(R.id.item_su).setOnClickListener(this);
        view.findViewById(R.id.item_tu).setOnClickListener(this);
        view.findViewById(R.id.item_we).setOnClickListener(this);
        view.findViewById(R.id.item_th).setOnClickListener(this);
        view.findViewById(R.id.item_mo).setOnClickListener(this);
        view.findViewById(R.id.item_fr).setOnClickListener(this);
        view.findViewById(R.id.item_sa).setOnClickListener(this);
        view.findViewById(R.id.yes).setOnClickListener(this);

        dayIcon0 = view.findViewById(R.id.item_su_dayicon);
        dayIcon1 = view.findViewById(R.id.item_tu_dayicon);
        dayIcon2 = view.findViewById(R.id.item_we_dayicon);
        dayIcon3 = view.findViewById(R.id.item_th_dayicon);
        dayIcon6 = view.findViewById(R.id.item_mo_dayicon);
        dayIcon5 = view.findViewById(R.id.item_fr_dayicon);
        dayIcon7 = view.findViewById(R.id.item_sa_dayicon);

        // With no schedules loaded, the icons keep their layout state and days stays all zero.
        if (MyMotionSchedule.Instant().getResult() == null || MyMotionSchedule.Instant().getResult().size() == 0) {
            return;
        }

        MotionScheduleBean schedule = MyMotionSchedule.Instant().getResult().get(position);

        if (schedule != null) {
            refreshDayIcons(schedule);

            // Exactly seven bytes are copied, so toggles edit a local copy and the bean changes
            // only on confirm.
            System.arraycopy(schedule.days, 0, days, 0, 7);
        }
    }

    /**
     * Called once on confirm with the selected day bytes and the entry position.
     */
    public interface OnDaysSelectedListener {
        void onDaysSelected(byte[] select, int which);
    }
}
