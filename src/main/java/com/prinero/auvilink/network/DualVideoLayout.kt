/*
 * Shows two video renderers in one ConstraintLayout, either stacked as equal top and bottom halves
 * or as one full-size view with a small draggable window over it. Frames enter through
 * deliverFrame. In DOUBLE mode each frame is split into two half-height frames; in the other modes
 * the same frame goes to both renderers. The layout is driven by four pieces of state: fullView
 * picks the stacked or windowed arrangement, frontIsFirst orders the halves, swapped picks which
 * layout is the small window, and dragX/dragY hold the window's offset. Every change goes back
 * through applyLayout. Playback, cover, snapshot and record calls are routed per DualStreamMode,
 * and the primary renderer is exposed to the base class as videoView.
 */
package com.prinero.auvilink.network

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.ValueCallback2
import com.prinero.auvilink.network.opengl.GLSurfaceView
import com.prinero.auvilink.network.opengl.IOTVideoView
import com.prinero.auvilink.view.DragFrameLayout
import com.prinero.util.DateUtils
import com.prinero.util.LogHelper
import drag.DragEventListener
import util.DensityUtil
import app.bytes.FrameCallback

/**
 * 双目视频布局组件。
 * 负责管理两路视频视图的展示、叠加、交换与拖拽。
 */
class DualVideoLayout(
    activity: Context,
    private val doubleType: DualStreamMode = DualStreamMode.DOUBLE,
    private val keepAspect: Boolean = true,
    private val startSwapped: Boolean = true
) : LiveVideoPlayer(activity, keepAspect) {

    companion object

    // ==================== 视频渲染视图 ====================
    private val primaryView: VideoRender = when (doubleType) {
        // In DOUBLE mode the primary is a plain IOTVideoView that gets one half of each split
        // frame; the 0.8f passed in DOUBLE_FAKE is the same ratio saveSnapshot later passes to
        // saveCroppedAsync.
        DualStreamMode.DOUBLE -> IOTVideoView(activity, keepAspect = keepAspect)
        DualStreamMode.DOUBLE_FAKE -> IOTVideoView(activity, 3, 0.8f, keepAspect)
        DualStreamMode.DOUBLE_FAKE_MINI -> GLSurfaceView(activity, 3, 0.8f)
    }

    /**
     * In DOUBLE_FAKE_MINI both renderers are GLSurfaceView, so every IOTVideoView cast below
     * (adjustZoom, setVideoSize) does not apply in that mode.
     */
    private val secondaryView: VideoRender = when (doubleType) {
        DualStreamMode.DOUBLE, DualStreamMode.DOUBLE_FAKE -> IOTVideoView(activity, keepAspect = keepAspect)
        DualStreamMode.DOUBLE_FAKE_MINI -> GLSurfaceView(activity)
    }

    // ==================== 布局容器 ====================
    private val primaryLayout: DragFrameLayout = DragFrameLayout(activity)
    private val secondaryLayout: DragFrameLayout = DragFrameLayout(activity)
    /**
     * The backgrounds are added after the video views, so they are drawn over them;
     * setSwappedLayout later puts a drawable on one of them.
     */
    private val primaryBackground: View = View(activity).apply { setBackgroundResource(R.color.transparent) }
    private val secondaryBackground: View = View(activity).apply { setBackgroundResource(R.color.transparent) }

    // ==================== 事件监听 ====================
    private var gestureInterface: GestureCallback? = null
    private var touchListener: FrameCallback? = null
    private var layoutChangeListener: ConnectionListener? = null

    // ==================== 状态 ====================
    private val container = ConstraintLayout(activity)
    /**
     * Used only by applyFullLayout: true puts primaryLayout in the top half, false puts it in the
     * bottom half.
     */
    private var frontIsFirst = true
    /**
     * Used by layoutSwapped: true makes primaryLayout full size and secondaryLayout the small
     * draggable window; false reverses the roles.
     */
    private var swapped = true
    /**
     * True selects the stacked halves (applyFullLayout); false selects the full-plus-window layout
     * (layoutSwapped).
     */
    private var fullView = true
    /**
     * Last drag offset reported by onMove. It is reapplied to whichever layout is currently small,
     * so the window keeps its place across swaps.
     */
    private var dragX = 0f
    private var dragY = 0f
    /**
     * Rotation of the most recent deliverFrame call; saveCover passes it to saveSplitAsync.
     */
    private var rotation = 0

    // ==================== 初始化 ====================
    init {
        addPrimaryViews()
        addSecondaryViews()

        // The generated ids are needed because ConstraintSet looks up views by id; without them
        // every connect would target the same unset id.
        container.id = View.generateViewId()
        primaryLayout.id = View.generateViewId()
        secondaryLayout.id = View.generateViewId()

        // A size of 0 by 0 is a placeholder; the real size always comes from the ConstraintSet
        // applied next.
        container.addView(primaryLayout, ViewGroup.LayoutParams(0, 0))
        container.addView(secondaryLayout, ViewGroup.LayoutParams(0, 0))

        // The first layout is always applyFullLayout, because fullView starts true. dragListener
        // is declared below this block and is not yet initialized here, so layoutSwapped, which
        // reads it, must not run from init.
        if (startSwapped) setSwappedLayout(true)
        applyLayout()
    }

    // ==================== 视图拼装 ====================
    /** 加载主路视频及背景视图 */
    private fun addPrimaryViews() {
        when (doubleType) {
            DualStreamMode.DOUBLE -> {
                // In DOUBLE mode the video is wrapped together with a text label by
                // addLabeledView; the other modes add the bare view at full size.
                val view = videoView.getView()
                // 主路标签文字资源
                addLabeledView(primaryLayout, view, 2131952462)
            }
            DualStreamMode.DOUBLE_FAKE, DualStreamMode.DOUBLE_FAKE_MINI -> {
                primaryLayout.addView(videoView.getView(), FrameLayout.LayoutParams(-1, -1))
            }
        }
        // The background is added last, so it sits above the video group that addLabeledView
        // inserted at index 0.
        primaryLayout.addView(primaryBackground, FrameLayout.LayoutParams(-1, -1))
    }

    /** 加载次路视频及背景视图 */
    private fun addSecondaryViews() {
        when (doubleType) {
            DualStreamMode.DOUBLE -> {
                val view = secondaryView.getView()
                // 次路标签文字资源
                addLabeledView(secondaryLayout, view, 2131952458)
            }
            DualStreamMode.DOUBLE_FAKE, DualStreamMode.DOUBLE_FAKE_MINI -> {
                secondaryLayout.addView(secondaryView.getView(), FrameLayout.LayoutParams(-1, -1))
            }
        }
        secondaryLayout.addView(secondaryBackground, FrameLayout.LayoutParams(-1, -1))
    }
    /** 为指定布局添加标签视图 */
    private fun addLabeledView(layout: DragFrameLayout, view: View, labelRes: Int) {
        // Padding is 9dp horizontally and 4dp vertically, converted to pixels for the current
        // density.
        val dpWidth = DensityUtil.dip2px(activity, 9f)
        val dpHeight = DensityUtil.dip2px(activity, 4f)

        val label = TextView(activity).apply {
            textSize = 12f
            setTextColor(-1)
            setBackgroundResource(2131232769)
            setPadding(dpWidth, dpHeight, dpWidth, dpHeight)
            setText(labelRes)
        }

        // The label wraps its content and is offset 10dp from the left and 30dp from the top of
        // the video.
        val params = FrameLayout.LayoutParams(-2, -2).apply {
            setMargins(
                DensityUtil.dip2px(activity, 10f), DensityUtil.dip2px(activity, 30f), 0, 0
            )
        }

        val group = FrameLayout(activity).apply {
            addView(view, FrameLayout.LayoutParams(-1, -1))
            addView(label, params)
        }

        // Index 0 keeps the labeled group below anything already in the layout or added later,
        // such as the background view.
        layout.addView(group, 0)
    }

    // ==================== 数据处理 ====================
    /** 对Yuv数据进行解析：数据依次为两路Y、两路U、两路V平面，拆成两帧 */
    private fun splitYuvFrames(
        data: ByteArray, width: Int, height: Int, viewHeight: Int, viewWidth: Int,
        timestamp: Long, rotation: Int
    ) {
        // The input holds two stacked I420 images of width by height/2, so each Y plane is half of
        // width*height. Example with width 4 and height 4: yLen is 8 and quarter is 2. Both Y
        // planes fill bytes 0-15, the two U planes fill 16-19 and the two V planes fill 20-23, and
        // each output frame is 12 bytes.
        val yLen = width * height / 2
        val quarter = yLen / 4
        val total = yLen * 3 / 2

        val colorFirst = ByteArray(total)
        val colorSecond = ByteArray(total)

        System.arraycopy(data, 0, colorFirst, 0, yLen)
        System.arraycopy(data, yLen, colorSecond, 0, yLen)

        // Both Y planes come first, so the U data starts at twice yLen; the first frame's U
        // quarter comes before the second's.
        val offsetU = yLen shl 1
        System.arraycopy(data, offsetU, colorFirst, yLen, quarter)
        System.arraycopy(data, offsetU + quarter, colorSecond, yLen, quarter)

        val colorOffset = yLen + quarter
        // The V planes follow both U planes: the first frame's V starts at offsetU plus 2*quarter
        // and the second frame's at offsetU plus 3*quarter.
        System.arraycopy(data, quarter * 2 + offsetU, colorFirst, colorOffset, quarter)
        System.arraycopy(data, offsetU + quarter * 3, colorSecond, colorOffset, quarter)

        // Only rotation 1 keeps the first half on the primary renderer; any other value sends the
        // second half there.
        val (leftData, rightData) = if (rotation == 1) {
            colorFirst to colorSecond
        } else {
            colorSecond to colorFirst
        }

        // Each renderer is told the frame height is half the source height, matching the half-size
        // planes built above.
        val halfH = height / 2
        videoView.saveFrame(leftData, width, halfH, viewHeight, viewWidth, "")
        secondaryView.saveFrame(rightData, width, halfH, viewHeight, viewWidth, "")
    }

    /** 处理单屏为FAKE模式 */
    private fun renderSingleFrame(
        data: ByteArray, width: Int, height: Int, viewHeight: Int, viewWidth: Int, timestamp: Long
    ) {
        // The formatted time is drawn only on the primary renderer, and only when the timestamp is
        // positive; the secondary always gets an empty string.
        val timeStr = if (timestamp > 0) DateUtils.formatDateTimeUs(timestamp) else ""
        videoView.saveFrame(data, width, height, viewHeight, viewWidth, timeStr)
        secondaryView.saveFrame(data, width, height, viewHeight, viewWidth, "")
    }

    override fun deliverFrame(data: ByteArray, width: Int, height: Int, viewHeight: Int, viewWidth: Int, timestamp: Long,rotation: Int) {
        // Stored before dispatch so that saveCover in DOUBLE mode uses the rotation of the last
        // frame that was split.
        this.rotation = rotation
        when (doubleType) {
            DualStreamMode.DOUBLE -> {
                splitYuvFrames(data, width, height, viewHeight, viewWidth, timestamp, rotation)
            }
            DualStreamMode.DOUBLE_FAKE, DualStreamMode.DOUBLE_FAKE_MINI -> {
                renderSingleFrame(data, width, height, viewHeight, viewWidth, timestamp)
            }
        }
    }

    // ==================== 视图控制 ====================
    private fun layoutSwapped() {
        // Cloning the container keeps the constraints of both children, so only the sides changed
        // below are replaced.
        val constraints = ConstraintSet()
        constraints.clone(container)
        if (swapped) {
            //主屏：满屏
            constraints.constrainWidth(primaryLayout.id, -1)
            constraints.constrainHeight(primaryLayout.id, -1)
            constraints.connect(primaryLayout.id, 3, container.id, 3)
            constraints.connect(primaryLayout.id, 4, container.id, 4)
            constraints.connect(primaryLayout.id, 6, container.id, 6)
            constraints.connect(primaryLayout.id, 7, container.id, 7)

            //次屏：小窗 176dp x 99dp
            constraints.constrainWidth(secondaryLayout.id, DensityUtil.dip2px(activity, 176.0f))
            constraints.constrainHeight(secondaryLayout.id, DensityUtil.dip2px(activity, 99.0f))
            constraints.connect(secondaryLayout.id, 3, container.id, 3)
            constraints.clear(secondaryLayout.id, 4)
            constraints.connect(secondaryLayout.id, 6, container.id, 6)
            constraints.connect(secondaryLayout.id, 7, container.id, 7)

            constraints.setReferencedIds(container.id, primaryLayout.id, secondaryLayout.id)
            // bringToFront moves the small window after the full-size view in the child order, so
            // it is drawn on top.
            secondaryLayout.bringToFront() // 确保次屏在最上层（容器内）

            // Only the small window accepts drags; the full-size view loses the listener so only
            // the window's taps reach dragListener.onClick.
            primaryLayout.setOnDragEventListener(null)
            primaryLayout.setDragEnable(false)
            secondaryLayout.setOnDragEventListener(dragListener)
            secondaryLayout.setDragEnable(true)
        } else {
            //主屏：满屏
            constraints.constrainWidth(secondaryLayout.id, -1)
            constraints.constrainHeight(secondaryLayout.id, -1)
            constraints.connect(secondaryLayout.id, 3, container.id, 3)
            constraints.connect(secondaryLayout.id, 4, container.id, 4)
            constraints.connect(secondaryLayout.id, 6, container.id, 6)
            constraints.connect(secondaryLayout.id, 7, container.id, 7)

            //次屏：小窗 176dp x 99dp
            constraints.constrainWidth(primaryLayout.id, DensityUtil.dip2px(activity, 176.0f))
            constraints.constrainHeight(primaryLayout.id, DensityUtil.dip2px(activity, 99.0f))
            constraints.connect(primaryLayout.id, 3, container.id, 3)
            constraints.clear(primaryLayout.id, 4)
            constraints.connect(primaryLayout.id, 6, container.id, 6)
            constraints.connect(primaryLayout.id, 7, container.id, 7)

            constraints.setReferencedIds(container.id, secondaryLayout.id, primaryLayout.id)
            primaryLayout.bringToFront()

            secondaryLayout.setOnDragEventListener(null)
            secondaryLayout.setDragEnable(false)
            primaryLayout.setOnDragEventListener(dragListener)
            primaryLayout.setDragEnable(true)
        }
        constraints.applyTo(container)
        // Translation is set after applyTo. The full-size view is reset to zero and the small one
        // gets the saved drag offset.
        if (swapped) {
            primaryLayout.translationX = 0f
            primaryLayout.translationY = 0f
            secondaryLayout.translationX = dragX
            secondaryLayout.translationY = dragY
        } else {
            secondaryLayout.translationX = 0f
            secondaryLayout.translationY = 0f
            primaryLayout.translationX = dragX
            primaryLayout.translationY = dragY
        }
    }

    /** 根据当前模式应用布局 */
    private fun applyLayout() {
        // Every layout change funnels through here, so both fullView and swapped are read fresh
        // each time.
        if (fullView) {
            applyFullLayout()
        } else {
            layoutSwapped()
        }
    }

    /** 绑定触摸与手势监听 */
    private fun bindListeners() {
        // The gesture callback goes only to the primary renderer and the single-touch callback
        // only to the secondary.
        primaryView.setIGestureInterface(gestureInterface)
        secondaryView.setOnSingleTouchListener(touchListener)
    }

    /** 全屏排布：两个屏各占一半高度 */
    private fun applyFullLayout() {
        val constraints = ConstraintSet()
        constraints.clone(container)

        if (frontIsFirst) {
            // A height of 0 (match constraint) plus the two views linked to each other
            // bottom-to-top forms a vertical chain, which splits the container height evenly
            // between them.
            constraints.constrainWidth(primaryLayout.id, 0)
            constraints.constrainHeight(primaryLayout.id, 0)
            constraints.connect(primaryLayout.id, 3, container.id, 3)
            constraints.connect(primaryLayout.id, 4, secondaryLayout.id, 3)
            constraints.connect(primaryLayout.id, 6, container.id, 6)
            constraints.connect(primaryLayout.id, 7, container.id, 7)
            constraints.constrainWidth(secondaryLayout.id, 0)
            constraints.constrainHeight(secondaryLayout.id, 0)
            constraints.connect(secondaryLayout.id, 3, primaryLayout.id, 4)
            constraints.connect(secondaryLayout.id, 4, container.id, 4)
            constraints.connect(secondaryLayout.id, 6, container.id, 6)
            constraints.connect(secondaryLayout.id, 7, container.id, 7)
        } else {
            constraints.constrainWidth(secondaryLayout.id, 0)
            constraints.constrainHeight(secondaryLayout.id, 0)
            constraints.connect(secondaryLayout.id, 3, container.id, 3)
            constraints.connect(secondaryLayout.id, 4, primaryLayout.id, 3)
            constraints.connect(secondaryLayout.id, 6, container.id, 6)
            constraints.connect(secondaryLayout.id, 7, container.id, 7)
            constraints.constrainWidth(primaryLayout.id, 0)
            constraints.constrainHeight(primaryLayout.id, 0)
            constraints.connect(primaryLayout.id, 3, secondaryLayout.id, 4)
            constraints.connect(primaryLayout.id, 4, container.id, 4)
            constraints.connect(primaryLayout.id, 6, container.id, 6)
            constraints.connect(primaryLayout.id, 7, container.id, 7)
        }

        constraints.applyTo(container)
        // Offsets left over from the windowed layout are cleared, and dragging is turned off for
        // both views because neither is a floating window here.
        primaryLayout.translationX = 0f
        primaryLayout.translationY = 0f
        secondaryLayout.translationX = 0f
        secondaryLayout.translationY = 0f

        primaryLayout.setOnDragEventListener(null)
        primaryLayout.setDragEnable(false)
        secondaryLayout.setOnDragEventListener(null)
        secondaryLayout.setDragEnable(false)
    }


    /** 停止所有渲染 */
    override fun stopPlayback() {
        // Secondary is stopped before the base stop. In destroy the base runs first, then both
        // views are destroyed.
        secondaryView.stop()
        super.stopPlayback()
    }

    /** 释放所有视图资源 */
    override fun destroy() {
        super.destroy()
        videoView.destroy()
        secondaryView.destroy()
    }

    /** 切换主次屏排列 */
    fun toggleLayout() {
        // The listener receives the new frontIsFirst value. applyFullLayout is called directly,
        // not through applyLayout, whatever fullView is.
        frontIsFirst = !frontIsFirst
        layoutChangeListener?.onConnectionChanged(fullView, frontIsFirst)
        applyFullLayout()
    }

    /** 设置是否全屏显示 */
    fun setFullView(full: Boolean) {
        // Nothing is relaid out when the value is unchanged, so repeated calls with the same flag
        // are no-ops.
        if (fullView != full) {
            fullView = full
            applyLayout()
        }
    }

    /** 判断是否显示拖拽球 */
    fun isGunBallVisible(): Boolean = secondaryLayout.getGunBallVisible()

    /** 当前是否处于交换状态 */
    fun isSwapped(): Boolean = swapped

    /** 清除背景颜色 */
    fun clearBackgrounds() {
        // Color 0 is fully transparent. This also clears the drawable that setSwappedLayout may
        // have set.
        secondaryBackground.setBackgroundColor(0)
        primaryBackground.setBackgroundColor(0)
    }

    /** 设置手势监听 */
    fun setListeners(gesture: GestureCallback?, listener: FrameCallback?) {
        gestureInterface = gesture
        touchListener = listener
        bindListeners()
    }

    /** 设置拖拽球消失回调 */
    fun setGunBallDismissListener(listener: ValueCallback2?) {
        // Both layouts get the same listener, so a dismiss is reported whichever one shows the
        // ball.
        primaryLayout.setOnGunBallDismissListener(listener)
        secondaryLayout.setOnGunBallDismissListener(listener)
    }

    /** 设置布局变化监听 */
    fun setLayoutChangeListener(listener: ConnectionListener) {
        layoutChangeListener = listener
    }

    /** 设置视频尺寸 */
    fun setVideoSize(width: Int, height: Int) {
        (primaryView as? IOTVideoView)?.setVideoSize(width, height)
        (secondaryView as? IOTVideoView)?.setVideoSize(width, height)
    }

    /** 次屏未缩放时，在指定位置显示拖拽球 */
    fun adjustZoom(viewX: Int, viewY: Int, posX: Int, posY: Int) {
        // Requires the secondary renderer to be an IOTVideoView, which holds in DOUBLE and
        // DOUBLE_FAKE modes only. Nothing is shown while the view is zoomed (scale not exactly
        // 1.0).
        val view = getSecondaryView() as IOTVideoView
        if (view.getZoomScale() == 1.0f) {
            var posXX = posX
            var posYY = posY
            // A negative coordinate means no picture position was given. Example: posX -1 makes
            // both values come from windowToPicturePoint(viewX, viewY).
            if (posXX < 0 || posYY < 0) {
                val position = view.windowToPicturePoint(viewX, viewY)
                posXX = position[0]
                posYY = position[1]
            }
            secondaryLayout.showGunBallAuto(posXX, posYY)
        }
    }

    /** 获取次屏视图 */
    private fun getSecondaryView(): VideoRender {
        return secondaryView
    }

    /** 获取次屏容器 */
    private fun getSecondaryLayout(): DragFrameLayout {
        return secondaryLayout
    }

    /**
     * 设置主/次屏的背景替换
     */
    fun setSwappedLayout(swappedValue: Boolean) {
        // Only the flag and the backgrounds change here; the layout is not reapplied, so the
        // caller must trigger applyLayout if the arrangement should change.
        this.swapped = swappedValue
        // When true, the secondary background is cleared and the primary background gets the
        // drawable; when false, the roles are reversed.
        if (swappedValue) {
            // 次屏在前
            secondaryBackground.setBackgroundColor(0)
            primaryBackground.setBackgroundResource(2131232821)
        } else {
            secondaryBackground.setBackgroundResource(2131232821)
            primaryBackground.setBackgroundColor(0)
        }
    }

    /** 拖拽事件监听器 */
    private val dragListener = object : DragEventListener {
        override fun onClick() {
            // Hides the ball on secondaryLayout even when primaryLayout is the window being
            // tapped.
            getSecondaryLayout().hideGunBall()
            // Flips which view is small, reports the new value with fullView, then relays out.
            // Because the layout is rebuilt, the listener moves to the other view.
            swapped = !swapped
            layoutChangeListener?.onConnectionChanged(fullView, swapped)
            applyLayout()
        }

        override fun onMove(x: Float, y: Float) {
            // Only stores the offset; it takes effect on the next layoutSwapped call.
            dragX = x
            dragY = y
        }

        override fun onClose() {
            LogHelper.logDebug("JJDrawerTriple", "OnDragEventListener onClose: ")
        }
    }

    override fun startPlayback(saveFrame: Boolean, devDetailPage: String, audioEnable: Boolean, withFlow: Boolean) {
        playing = true
        // The primary renderer always records with audio off and only the secondary gets
        // audioEnable, so at most one audio track is recorded.
        videoView.startRecording(saveFrame, devDetailPage, false)
        secondaryView.startRecording(saveFrame, devDetailPage, audioEnable)

        if (withFlow) startFlowTimer()
        // The idle counter is reset on every start, whether or not the flow timer runs.
        idleCounter.set(0)
    }

    override fun getView(): View = container

    /**
     * The base class reaches the primary renderer through this property, so videoView and
     * primaryView are the same object in every mode.
     */
    override val videoView: VideoRender
        get() = primaryView

    override fun saveCover(id: String, type: String, currentPageType: Int) {
        when(doubleType){
            // In DOUBLE mode the cover is built from currentFrame with the rotation stored by
            // deliverFrame; the other modes use the base handling.
            DualStreamMode.DOUBLE -> captureHelper.saveSplitAsync(currentFrame, id, type, currentPageType, rotation)
            DualStreamMode.DOUBLE_FAKE ,DualStreamMode.DOUBLE_FAKE_MINI -> super.saveCover(id, type, currentPageType)
        }
    }

    override fun saveSnapshot(id: String, type: String, angel: String, currentPageType: Int) {
        when(doubleType){
            DualStreamMode.DOUBLE -> super.saveSnapshot(id, type, angel,currentPageType)
            DualStreamMode.DOUBLE_FAKE -> {
                // The cast holds because DOUBLE_FAKE always builds the primary as IOTVideoView.
                // The 0.8f matches the ratio given to that view. In DOUBLE_FAKE_MINI nothing is
                // saved.
                captureHelper.saveCroppedAsync(videoView.getYUV(),0.8f,(primaryView as IOTVideoView).getTimeStr(),id,currentPageType,"/MireLia/",angel,".jpg")
            }
            DualStreamMode.DOUBLE_FAKE_MINI -> {
            }
        }
    }

    override fun stopRecord(id: String, currentPageType: Int) {
        // Saves the primary renderer's current YUV data with the id and page type; the base
        // stopRecord is not called.
        captureHelper.savePtzPointAsync(videoView.getYUV(), id, currentPageType)
    }


}
