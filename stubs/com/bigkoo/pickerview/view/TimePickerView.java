/*
 * Stand-in for Bigkoo Android-PickerView (not served by any registry): picks hours and minutes
 * with Android's TimePickerDialog, starting from the date set, and hands the picked time to the
 * listener together with the view that show() was given. The callers only ask for hours and
 * minutes; the other fields keep the date set.
 */
package com.bigkoo.pickerview.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    public void show(View v) {
        new TimePickerDialog(context, (picker, hour, minute) -> {
            Calendar picked = (Calendar) date.clone();
            if (type[3]) picked.set(Calendar.HOUR_OF_DAY, hour);
            if (type[4]) picked.set(Calendar.MINUTE, minute);
            date = picked;
            listener.onTimeSelect(picked.getTime(), v);
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
    }
}
