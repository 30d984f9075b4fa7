/* Replacement for the haibin CalendarView library, which no registry serves: a month grid on Android's View. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Draws the six weeks of the month that its CalendarView shows, one cell a day, through the hooks
 * that a subclass fills in. A tap picks a day; a horizontal fling turns the month.
 */
public abstract class MonthView extends View {
    /**
     * Always six rows in this stub; the library can also size the grid to just the weeks that the
     * month spans.
     */
    static final int ROWS = 6;

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    /**
     * These colours are fixed in this stub, whereas the library takes them from the CalendarView's
     * XML attributes.
     */
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected final Paint mCurDayTextPaint = textPaint(0xFFE53935);
    protected final Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected final Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB);

    CalendarView owner;
    List<Calendar> items;
    private final GestureDetector gestures;

    public MonthView(Context context) {
        super(context);
        mSelectedPaint.setColor(0xFF1E88E5);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (items == null || mItemWidth == 0 || mItemHeight == 0) {
                    return false;
                }
                int column = Math.min(6, (int) (e.getX() / mItemWidth));
                int row = Math.min(ROWS - 1, (int) (e.getY() / mItemHeight));
                owner.onDayClicked(items.get(row * 7 + column));
                return true;
            }

            // A fling redraws this one view with the next or previous month, whereas the library
            // swipes between month pages held in a pager.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                owner.turnMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        return paint;
    }

    /** Runs before each drawing, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Marks a day that the code marked (see CalendarView.setSchemeDate). */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the picked day's background; returning true draws its mark too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : ROWS * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null) {
            return;
        }
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / ROWS;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
        for (int i = 0; i < items.size(); i++) {
            Calendar day = items.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = owner.isMarked(day);
            boolean selected = owner.isSelected(day);
            boolean drawScheme = selected ? onDrawSelected(canvas, day, x, y, hasScheme) : true;
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
