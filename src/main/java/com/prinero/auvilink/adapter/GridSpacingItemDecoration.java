/*
 * Adds even gaps between grid cells by splitting each column's share of the spacing between its
 * left and right insets.
 */
package com.prinero.auvilink.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;//间距
    private int spanCount;//列数
    private boolean includeEdge;//是否包含边缘

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position is shifted down by one, so the child at adapter position 1 counts
        // as column 0 of the first row.
        int position = parent.getChildAdapterPosition(view) - 1;
        int column = position % spanCount;
        // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right insets of 30/10,
        // 20/20 and 10/30. Every gap, edges included, is therefore 30 wide, and only the first row
        // gets a top inset.
        if (includeEdge) {
            //列号乘以spacing除以列数 是第一条分割线到左边的距离
            outRect.left = spacing - column * spacing / spanCount;
            //下一列号乘以spacing除以列数 是第一条分割线到右边的距离
            outRect.right = (column + 1) * spacing / spanCount;
            //第一行设置大于0的top
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same example without edges gives 0/20, 10/10 and 20/0, so the outer sides are flush
            // while inner gaps stay 30.
            outRect.left = column * spacing / spanCount;
            //右边间隔离从第二个开始设置right
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
