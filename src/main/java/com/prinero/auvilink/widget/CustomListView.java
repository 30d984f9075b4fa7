/*
 * A ListView that measures its height against an almost unlimited AT_MOST bound, so it grows to
 * the total height of its rows rather than fitting the height its parent offered.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，展开全部子项
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The shift keeps the size within the 30 size bits of a MeasureSpec, so it does not spill
        // into the two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
