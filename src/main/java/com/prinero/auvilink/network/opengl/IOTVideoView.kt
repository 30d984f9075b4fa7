package com.prinero.auvilink.network.opengl

import android.content.Context
import android.graphics.Bitmap
import app.bytes.ByteSlice
import com.prinero.auvilink.network.VideoRender

/**
 * The players' picture view: GLDrawer's GL surface, with its tap, pan, zoom and swipe handling,
 * drawing the frames that a player hands over. keepAspect shows the whole picture in its own
 * proportions (scale mode 1) rather than filling the view.
 */
class IOTVideoView(
    context: Context,
    displayMode: Int = 0,
    scale: Float = 0.5f,
    keepAspect: Boolean = false
) : GLDrawer(context, displayMode, scale), VideoRender {

    /** The time text of the frame on screen; snapshots of a second view are named after it. */
    private var timeStr = ""

    init {
        getChannelState(if (keepAspect) 1 else 0)
    }

    override fun setMode(mode: Int): Int = getChannelState(mode)

    override fun saveFrame(yuv: ByteArray, width: Int, height: Int, format: Int, angleId: Int, path: String?): Int {
        timeStr = path ?: ""
        setVideoSize(width, height)
        return writeFrame(yuv, width, height, format, angleId, path)
    }

    override fun startRecording(withoutCutUrl: Boolean, url: String?, showOsd: Boolean): Int {
        renderMode = RENDERMODE_WHEN_DIRTY
        return 0
    }

    override fun destroy() {
        drawer?.release()
    }

    override fun getYUV(): ByteSlice? = drawer?.snapshot()

    override fun stop(): Int = 0

    fun getTimeStr(): String = timeStr

    /** The time text as a picture: none is drawn, as the stripe snapshot that asks for it leaves it unused. */
    fun getTimeBmp(): Bitmap? = null

    /** The picture's size, which maps a tap on the view to a point of the picture. */
    fun setVideoSize(width: Int, height: Int) {
        pictureWidth = width
        pictureHeight = height
    }
}
