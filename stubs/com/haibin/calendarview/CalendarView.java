/* Replacement for the haibin CalendarView library, which no registry serves: a month grid on Android's View. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month grid. It marks the days that the code gives, keeps one picked day, turns months within
 * its date range and tells its listeners which day the user picked and which month is shown.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        /** True keeps the day from being picked. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Map<String, Calendar> schemes = new HashMap<>();
    private int minKey = 19700101;
    private int maxKey = 21001231;
    private int year;
    private int month;
    private Calendar selected;
    private MonthView monthView;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        year = today.get(java.util.Calendar.YEAR);
        month = today.get(java.util.Calendar.MONTH) + 1;
        attach(new PlainMonthView(context));
    }

    /** Draws the days with the given MonthView subclass, which has a (Context) constructor. */
    public void setMonthView(Class<?> monthViewClass) {
        try {
            attach((MonthView) monthViewClass.getConstructor(Context.class).newInstance(getContext()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(monthViewClass + " is no MonthView", e);
        }
    }

    /** Marks the given days, keyed by their toString(). */
    public void setSchemeDate(Map<String, Calendar> days) {
        schemes.clear();
        schemes.putAll(days);
        monthView.invalidate();
    }

    public void clearSchemeDate() {
        schemes.clear();
        monthView.invalidate();
    }

    /** Only days from the first date to the second, both included, can be picked. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minKey = minYear * 10000 + minMonth * 100 + minDay;
        maxKey = maxYear * 10000 + maxMonth * 100 + maxDay;
        showMonth(year, month);
    }

    /** Shows the month of the given day and picks it, without telling the select listener. */
    public void scrollToCalendar(int year, int month, int day) {
        selected = day(year, month, day);
        showMonth(year, month);
        monthView.invalidate();
    }

    /** Shows today's month and picks today. */
    public void scrollToCurrent() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        scrollToCalendar(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** Redraws the grid after the date changed, so that the new day shows as today. */
    public void updateCurrentDate() {
        monthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    boolean isMarked(Calendar day) {
        return schemes.containsKey(day.toString());
    }

    boolean isSelected(Calendar day) {
        return selected != null && selected.compareTo(day) == 0;
    }

    void onDayClicked(Calendar day) {
        if (day.key() < minKey || day.key() > maxKey) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        selected = day;
        showMonth(day.getYear(), day.getMonth());
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
    }

    void turnMonth(int step) {
        int index = year * 12 + month - 1 + step;
        showMonth(index / 12, index % 12 + 1);
    }

    /** Shows the given month, or the nearest one within the range. */
    private void showMonth(int newYear, int newMonth) {
        int index = Math.max(minKey / 10000 * 12 + minKey / 100 % 100 - 1,
                Math.min(maxKey / 10000 * 12 + maxKey / 100 % 100 - 1, newYear * 12 + newMonth - 1));
        newYear = index / 12;
        newMonth = index % 12 + 1;
        boolean changed = newYear != year || newMonth != month;
        year = newYear;
        month = newMonth;
        monthView.items = days(year, month);
        monthView.invalidate();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void attach(MonthView view) {
        removeAllViews();
        monthView = view;
        monthView.owner = this;
        monthView.items = days(year, month);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The six weeks, from Sunday, that hold the given month. */
    private static List<Calendar> days(int year, int month) {
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(year, month - 1, 1);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, 1 - cursor.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < 7 * MonthView.ROWS; i++) {
            Calendar day = day(cursor.get(java.util.Calendar.YEAR), cursor.get(java.util.Calendar.MONTH) + 1,
                    cursor.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            days.add(day);
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /** The grid's look when the code sets no MonthView of its own. */
    private static final class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 6f, mItemHeight / 16f, mSelectedPaint);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2.5f, mSelectedPaint);
            return false;
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
