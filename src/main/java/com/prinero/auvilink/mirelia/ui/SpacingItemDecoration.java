/*
 * Keeps a spacing and an edge spacing for RecyclerView items, but getItemOffsets passes straight
 * to the base ItemDecoration, so item offsets are whatever the base class sets.
 */
package com.prinero.auvilink.mirelia.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    int edgeSpacing;
    int spacing;

    public SpacingItemDecoration(int spacing, int edgeSpacing) {
        super();
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
