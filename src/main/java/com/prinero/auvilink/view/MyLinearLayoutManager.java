package com.prinero.auvilink.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager with a scrollEnabled switch.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns super.canScrollHorizontally() only while scrollEnabled is true. The field starts true and is never
     * changed here.
     */
    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
