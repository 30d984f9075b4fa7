/*
 * Draws a month grid like the cloud variant but colors day numbers by date instead of by a list.
 * Today stands out first, then current-month days up to today, while later days and days of other
 * months share the other-month paint.
 */
package com.prinero.auvilink.mirelia.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class EventMonthView extends MonthView {
    private int radius;
    /**
     * Today as one number, year * 10000 + month * 100 + day, with the zero-based java.util month
     * shifted by one; month 3 day 5 adds 305, and comparing these numbers orders dates.
     */
    private long today;

    public EventMonthView(Context context) {
        super(context);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        this.today = calendar.get(java.util.Calendar.YEAR) * 10000L + (calendar.get(java.util.Calendar.MONTH) + 1) * 100 + calendar.get(java.util.Calendar.DAY_OF_MONTH);
    }

    private boolean isBeforeToday(Calendar date) {
        // Builds the same key from the library date, whose month is used as is; the <= makes today
        // itself count.
        long current = date.getYear() * 10000L + date.getMonth()* 100L + date.getDay();
        return current <= today;
    }

    @Override
    protected void onPreviewHook() {
        radius = Math.min(mItemWidth, mItemHeight) / 7 * 2;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar cloud, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2 + radius + 4, 6, mSelectedPaint);
    }

    /**
     * 绘制选中日期的圆形背景
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否有标记
     * @return true
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2 - 8, radius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y - 12;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, mSelectTextPaint);
        }
        else {
            // The current-day paint wins over the date test, and a current-month day after today
            // falls through to the other-month paint.
            final Paint paint = calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() && isBeforeToday(calendar)) ? mCurMonthTextPaint : mOtherMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, paint);
        }
    }
}
