/*
 * Gives each item of a grid-laid-out RecyclerView a fixed spacing gap: two-column grids get split
 * side gaps so the gaps between and around columns match, single-column grids get full side gaps,
 * and any other span count gets only the bottom gap.
 */
package com.prinero.auvilink.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * Leaves spacing at 0, so every offset set below comes out as 0.
     */
    public SpaceItemDecoration() {
    }

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
        // The layout manager must be a GridLayoutManager or this cast throws; with spacing 10,
        // position 3 is in the right column (left 5, right 10) and position 2 is in the left
        // column (left 10, right 5), so the gap between them is 5 + 5 = 10.
        if (((GridLayoutManager) parent.getLayoutManager()).getSpanCount() == 2) {
            int position = parent.getChildAdapterPosition(view);
            // 判断是否是顶部的item
            if (position == 0 || position == 1) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
            // 奇数位置为右列：左边距为spacing的一半，右边距为spacing
            if (position % 2 == 1) {
                // Integer halving rounds down, so an odd spacing such as 7 gives 3 + 3 = 6 between
                // the two columns.
                outRect.left = spacing / 2;
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            }
        } else if (((GridLayoutManager) parent.getLayoutManager()).getSpanCount() == 1) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
            outRect.right = spacing;
            outRect.left = spacing;
        }
    }
}
