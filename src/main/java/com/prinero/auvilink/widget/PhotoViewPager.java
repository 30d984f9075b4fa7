/*
 * ViewPager whose interception can be switched off. While touchIntercept is true it never
 * intercepts, so child views keep whole gestures, including horizontal swipes that would otherwise
 * turn the page.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/*
 *
 * 拦截viewpager触摸事件
 *
 * */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to false, which gives normal ViewPager behavior until setTouchIntercept(true) is
     * called.
     */
    private boolean touchIntercept = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchIntercept) {
            //不传递触摸事件
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    /**
     * 设置拦截触摸
     */
    public void setTouchIntercept(boolean touchIntercept) {
        this.touchIntercept = touchIntercept;
    }
}
