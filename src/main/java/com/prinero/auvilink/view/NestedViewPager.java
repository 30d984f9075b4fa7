/*
 * A ViewPager that leaves mostly horizontal gestures to its children, sizes itself to its tallest
 * child when its height is not fixed, and uses its own overscroll limits (230 pixels horizontally
 * and 210 vertically unless the setters change them) in overScrollBy.
 */
package com.prinero.auvilink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NestedViewPager extends ViewPager {
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;
    private int maxOverScrollY =210;
    private int maxOverScrollX =230;

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // Totals restart with each gesture, so the horizontal-versus-vertical decision
                // covers only the current touch.
                totalDx = 0;
                totalDy = 0;
                break;
            case MotionEvent.ACTION_MOVE: // mostly horizontal movement is left to the children
                float dx = ev.getX() - lastX;
                float dy = ev.getY() - lastY;
                // Sums absolute distances, e.g. moves of (5, 2) then (3, 4) give totalDx 8 and
                // totalDy 6, so the pager does not intercept.
                totalDx += Math.abs(dx);
                totalDy += Math.abs(dy);
                lastX = ev.getX();
                lastY = ev.getY();
                // When vertical movement dominates or ties, the decision falls through to
                // ViewPager's own.
                if (totalDx > totalDy) {
                    return false;
                }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View itemview = getChildAt(i);
                // Each child is measured with unbounded height to get its natural height.
                itemview.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = itemview.getMeasuredHeight();
                if (h > maxHeight) {
                    maxHeight = h;
                }
            }
            // Fixes the height to the tallest child; with no children this is 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Both caller-supplied limits are replaced with this pager's fields.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, this.maxOverScrollX, this.maxOverScrollY, isTouchEvent);
    }

    public void setMaxOverScrollX(int maxOverScrollX) {
        this.maxOverScrollX = maxOverScrollX;
    }

    public void setMaxOverScrollY(int maxOverScrollY) {
        this.maxOverScrollY = maxOverScrollY;
    }
}
