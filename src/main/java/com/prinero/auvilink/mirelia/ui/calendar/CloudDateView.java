/*
 * Draws a month grid for the calendar library: a dot under each scheme day, a circle behind the
 * selected day, and day numbers whose paint depends on selection, today and membership in a date
 * list. The list can be replaced through setDates and also grows as scheme days are drawn, since
 * onDrawScheme adds each one not yet present.
 */
package com.prinero.auvilink.mirelia.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.ArrayList;
import java.util.List;

//通过列表传入数据
public class CloudDateView extends MonthView {
    private int radius;
    private long today;
    /**
     * Dates drawn with the current-month paint. A date matches when Calendar.compareTo returns
     * zero, which is also how onDrawScheme skips duplicates.
     */
    private List dates = new ArrayList();

    public CloudDateView(Context context) {
        super(context);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        this.today = calendar.get(java.util.Calendar.YEAR) * 10000L + (calendar.get(java.util.Calendar.MONTH) + 1) * 100 + calendar.get(java.util.Calendar.DAY_OF_MONTH);
    }

    private boolean containsDate(Calendar date) {
        if (dates != null && dates.size() > 0) {
            for (Calendar d:
                 (List<Calendar>) dates) {
                if (d.compareTo(date) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onPreviewHook() {
        // Integer math: a 100 by 140 cell gives 100 / 7 = 14, times 2, a radius of 28.
        radius = Math.min(mItemWidth, mItemHeight) / 7 * 2;
    }


    public void setDates(List<Calendar> dates) {
        // Stores a copy of the given list; null leaves no dates to match.
        this.dates = dates != null ? new ArrayList<>(dates) : null;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar cloud, int x, int y) {
        // The 6-pixel dot sits radius + 4 pixels below the cell center, just under the selection
        // circle.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2 + radius + 4, 6, mSelectedPaint);
        if (!containsDate(cloud)) {
            dates.add(cloud);
        }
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
        // Paint priority is selected, then today, then a listed date, and otherwise the
        // other-month paint.
        final Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : containsDate(calendar) ? mCurMonthTextPaint : mOtherMonthTextPaint;

        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, paint);
    }
}
