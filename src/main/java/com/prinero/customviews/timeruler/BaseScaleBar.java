package com.prinero.customviews.timeruler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal scale over a range of values whose cursor sits in the middle: dragging the scale
 * moves the cursor's value, within the range, and tells the listener.
 */
public abstract class BaseScaleBar extends View {

    public interface OnCursorListener {
        void onStartTrackingTouch(long value);

        /** isStart: the cursor moves under the user's finger. */
        void onCursorMove(long value, boolean isStart);

        void onStopTrackingTouch(long value);
    }

    protected long rangeStart;
    protected long rangeEnd = Long.MAX_VALUE;
    protected long cursorValue;
    /** Value that one pixel of the scale stands for. */
    protected float valuePerPixel = 1f;
    private OnCursorListener cursorListener;
    private float lastX;

    public BaseScaleBar(Context context) {
        super(context);
    }

    public BaseScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScaleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCursorListener(OnCursorListener listener) {
        cursorListener = listener;
    }

    public void setRange(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
        cursorValue = clamp(cursorValue);
        invalidate();
    }

    public long[] getRange() {
        return new long[]{rangeStart, rangeEnd};
    }

    public void setCursorValue(long value) {
        cursorValue = clamp(value);
        invalidate();
    }

    public long getCursorValue() {
        return cursorValue;
    }

    private long clamp(long value) {
        return Math.max(rangeStart, Math.min(rangeEnd, value));
    }

    /** The x of a value, with the cursor's value in the middle of the bar. */
    protected float xOf(long value) {
        return getWidth() / 2f + (value - cursorValue) / valuePerPixel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (cursorListener != null) cursorListener.onStartTrackingTouch(cursorValue);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the scale to the right brings earlier values under the cursor.
                cursorValue = clamp(cursorValue - (long) ((event.getX() - lastX) * valuePerPixel));
                lastX = event.getX();
                invalidate();
                if (cursorListener != null) cursorListener.onCursorMove(cursorValue, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (cursorListener != null) cursorListener.onStopTrackingTouch(cursorValue);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
