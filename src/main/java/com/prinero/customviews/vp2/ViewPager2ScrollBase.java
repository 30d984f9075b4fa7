package com.prinero.customviews.vp2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds a ViewPager2 that sits inside another one. A sideways drag stays with the inner pager,
 * except past its first or last page (the page its owner reports through setChildViewPosition),
 * where the outer pager takes it.
 */
public class ViewPager2ScrollBase extends FrameLayout {
    private final int touchSlop;
    private int childViewPosition;
    private float startX;
    private float startY;

    public ViewPager2ScrollBase(Context context) {
        this(context, null);
    }

    public ViewPager2ScrollBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setChildViewPosition(int position) {
        childViewPosition = position;
    }

    private int pageCount() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager2) {
                RecyclerView.Adapter<?> adapter = ((ViewPager2) child).getAdapter();
                return adapter == null ? 0 : adapter.getItemCount();
            }
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - startX;
            float dy = event.getY() - startY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                boolean pastFirst = childViewPosition <= 0 && dx > 0;
                boolean pastLast = childViewPosition >= pageCount() - 1 && dx < 0;
                getParent().requestDisallowInterceptTouchEvent(!pastFirst && !pastLast);
            } else if (Math.abs(dy) > touchSlop) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
