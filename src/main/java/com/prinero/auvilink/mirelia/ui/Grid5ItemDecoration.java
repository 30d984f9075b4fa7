/*
 * Keeps a spacing and a span count for a RecyclerView grid, but getItemOffsets only calls the
 * superclass, so item offsets are left as RecyclerView sets them by default.
 */
package com.prinero.auvilink.mirelia.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class Grid5ItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;
    int spanCount;

    public Grid5ItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
