/*
 * An ImageView whose measured height is its width times heightRatio, set from a layout attribute
 * or setHeightRatio. A ratio of zero or below falls back to normal ImageView measuring.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.prinero.auvilink.mirelia.R;

public class DynamicSpecImage extends ImageView {

    private double heightRatio = 1;

    public DynamicSpecImage(Context context) {
        this(context, null);
    }

    public DynamicSpecImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicSpecImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicSpecImage, defStyleAttr, 0);
        int count = ta.getIndexCount();
        int index;
        // Only attributes present in the XML are visited. Index 0 is the ratio, and leaving it out
        // keeps the default of 1, a square.
        for (int i = 0; i < count; i++) {
            index = ta.getIndex(i);
            switch (index) {
                case 0: // 高度比例
                    heightRatio = ta.getFloat(index, 0);
                    break;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The width is the spec size whatever the mode. Width 400 with ratio 0.75 gives height
            // 300, truncated toward zero.
            int height = (int) ((double) width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setHeightRatio(double ratio) {
        heightRatio = ratio;
        // Makes the new ratio take effect on the next measure pass.
        requestLayout();
    }
}
