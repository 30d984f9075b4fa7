/*
 * A ListView that replaces the vertical overscroll limit passed to overScrollBy with its own
 * field, 210 pixels by default and changeable through setMaxOverScrollY.
 */
package com.prinero.auvilink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BounceListView extends ListView {
    private int maxOverScrollY = 210;

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BounceListView(Context context) {
        super(context);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The horizontal limit passes through unchanged; only the vertical one is replaced.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.maxOverScrollY, isTouchEvent);
    }

    public void setMaxOverScrollY(int maxOverScrollY) {
        // The value is used as raw pixels with no density scaling.
        this.maxOverScrollY = maxOverScrollY;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
