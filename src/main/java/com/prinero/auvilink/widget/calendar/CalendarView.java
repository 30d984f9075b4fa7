package com.prinero.auvilink.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.calendar.DayRenderer;
import app.calendar.entity.CalendarDate;
import app.calendar.entity.CalendarMonth;

/**
 * One month of the calendar popup: rows of seven days from Monday, drawn by the DayRenderer. A
 * tapped day becomes the selected one and is reported with the month's position in its list.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarItemClickListener {
        void onDateClick(View view, int adapterPosition, CalendarDate date);
    }

    private DayRenderer renderer;
    private CalendarMonth month;
    private int parentPosition;
    private OnCalendarItemClickListener clickListener;
    private View selectedView;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(DayRenderer renderer) {
        this.renderer = renderer;
    }

    public void setParentPosition(int position) {
        parentPosition = position;
    }

    public void setOnItemClickListener(OnCalendarItemClickListener listener) {
        clickListener = listener;
    }

    /** Lays out the month's days; isLast: the month is the last one of its list. */
    public void setMonth(CalendarMonth month, boolean isLast) {
        this.month = month;
        removeAllViews();
        selectedView = null;
        LinearLayout row = null;
        for (int i = 0; i < month.cells.size(); i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            CalendarDate date = month.cells.get(i);
            View cell = date == null ? new View(getContext()) : renderer.getView(null, row, date);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (date != null) {
                cell.setOnClickListener(v -> select(v, date, true));
            }
        }
    }

    /** Selects the day if it is in this month (month 1-based). */
    public void setSelected(int year, int month, int day) {
        if (this.month == null || this.month.year != year || this.month.month != month) return;
        int blanks = this.month.cells.lastIndexOf(null) + 1;
        int index = blanks + day - 1;
        if (index < 0 || index >= this.month.cells.size()) return;
        LinearLayout row = (LinearLayout) getChildAt(index / 7);
        select(row.getChildAt(index % 7), this.month.cells.get(index), false);
    }

    public void clearSelection() {
        if (selectedView != null) selectedView.setSelected(false);
        selectedView = null;
    }

    private void select(View view, CalendarDate date, boolean fromUser) {
        clearSelection();
        selectedView = view;
        view.setSelected(true);
        if (fromUser && clickListener != null) {
            clickListener.onDateClick(view, parentPosition, date);
        }
    }
}
