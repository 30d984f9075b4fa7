/*
 * A ViewPager with nothing added: both constructors, one for code and one for layout inflation,
 * pass straight to ViewPager.
 */
package com.prinero.auvilink.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of the full-screen image pages. */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
