package com.prinero.auvilink.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps around the rows of a list, given in dp: one value for every side, or one for the sides and
 * one for the top and bottom. Each row gets the gap below it, and the first row the gap above it
 * too.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final float sideDp;
    private final float verticalDp;

    public SpaceItemDecoration(float spaceDp) {
        this(spaceDp, spaceDp);
    }

    public SpaceItemDecoration(float sideDp, float verticalDp) {
        this.sideDp = sideDp;
        this.verticalDp = verticalDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int side = Math.round(sideDp * density);
        int vertical = Math.round(verticalDp * density);
        outRect.set(side, parent.getChildAdapterPosition(view) == 0 ? vertical : 0, side, vertical);
    }
}
