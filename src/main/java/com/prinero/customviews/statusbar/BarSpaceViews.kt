package com.prinero.customviews.statusbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

// Empty views that keep a screen's content clear of the system bars: each takes the size of its
// bar, read from the platform's dimensions.

@SuppressLint("DiscouragedApi", "InternalInsetResource")
private fun View.systemDimen(name: String): Int {
    val id = resources.getIdentifier(name, "dimen", "android")
    return if (id != 0) resources.getDimensionPixelSize(id) else 0
}

/** As tall as the status bar. */
class StatusBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), systemDimen("status_bar_height"))
    }
}

/** As tall as the navigation bar. */
class NavigationBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), systemDimen("navigation_bar_height"))
    }
}

/** As wide as the navigation bar stands beside the content in landscape. */
class HorNavigationBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(systemDimen("navigation_bar_width"), MeasureSpec.getSize(heightMeasureSpec))
    }
}
