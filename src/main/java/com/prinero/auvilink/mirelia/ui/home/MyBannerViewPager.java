/*
 * A banner pager that keeps the base class constructors and changes only how touches are
 * intercepted.
 */
package com.prinero.auvilink.mirelia.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zhpan.bannerview.BannerViewPager;

public class MyBannerViewPager<T> extends BannerViewPager<T> {
    public MyBannerViewPager(Context context) {
        super(context);
    }

    public MyBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false means this view never takes a gesture from its children, so child views get
     * the whole touch stream, drags included.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
