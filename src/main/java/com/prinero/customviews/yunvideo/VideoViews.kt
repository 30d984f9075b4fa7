package com.prinero.customviews.yunvideo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.MediaController
import android.widget.VideoView

/** The app's video player view: the platform VideoView. */
open class LYunVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs)

/** The player view of the event list's preview. */
open class EasyLYunVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs)

/** Play, pause and seek controls for an LYunVideoView: the platform MediaController. */
open class LYunVideoController(context: Context, useFastForward: Boolean) :
    MediaController(context, useFastForward) {
    private var anchor: View? = null

    override fun setAnchorView(view: View?) {
        anchor = view
        super.setAnchorView(view)
    }

    /** Rebuilds the bar over its anchor after the screen turned, so that it spans the new width. */
    fun layoutForLandscape() = anchor?.let { setAnchorView(it) }

    fun layoutForPortrait() = anchor?.let { setAnchorView(it) }
}
