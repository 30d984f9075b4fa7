/*
 * A RecyclerView whose overScrollBy calls always receive this class's own vertical limit, 210
 * pixels unless setMaxOverScrollY changes it, in place of the framework's value.
 */
package com.prinero.auvilink.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BounceRecyclerView extends RecyclerView {
    private int maxOverScrollY =210;

    public BounceRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BounceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollY is substituted; the horizontal limit keeps the caller's value.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.maxOverScrollY, isTouchEvent);
    }

    public void setMaxOverScrollY(int maxOverScrollY) {
        // Takes effect on the next overScrollBy call; the value is used as pixels.
        this.maxOverScrollY = maxOverScrollY;
    }
}
