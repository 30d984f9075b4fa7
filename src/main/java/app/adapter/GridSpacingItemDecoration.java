package app.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) -1; // 减一忽略HEAD
        int column = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns get left 30, 20, 10 and right 10, 20, 30,
            // so every gap between columns totals 30.
            outRect.left = spacing - column * spacing / spanCount; // 根据列数计算左边距
            outRect.right = (column + 1) * spacing / spanCount; // 根据列数计算右边距

            if (position < spanCount) { // 顶部边距
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            //边缘的都是0
            outRect.left = column * spacing / spanCount;
            // With the same 3 columns, left is 0, 10, 20 and right is 20, 10, 0; outer edges stay
            // 0 and inner gaps still sum to 30.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
