package com.prinero.auvilink.widget.recyclerview;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even space between the cells of a grid: half the gap, in dp, on each side of every cell. */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public GridSpaceItemDecoration(float spaceDp) {
        half = Math.round(spaceDp * Resources.getSystem().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
