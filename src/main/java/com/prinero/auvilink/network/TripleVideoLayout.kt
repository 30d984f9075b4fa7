/*
 * Shows one live stream as three video panes, one ball pane and two gun panes, and arranges them
 * in one of three layouts. Each decoded frame arrives through deliverFrame and is cut into
 * sub-images according to tripleType. The fake mode splits one planar YUV 4:2:0 picture into top
 * and bottom halves, and the real mode splits it into three parts. Each piece goes to its own
 * IOTVideoView. A layout change rebuilds a ConstraintSet cloned from the container's current
 * state, so each arrangement must undo what the others set. Snapshots, covers, playback and
 * teardown reach all three panes, and tripleType picks the capture helper.
 */
package com.prinero.auvilink.network

import com.prinero.auvilink.mirelia.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.common.BitmapUtil.splitFrameBottom
import app.common.BitmapUtil.splitFrameThirds
import com.prinero.auvilink.mirelia.common.ValueCallback2
import com.prinero.auvilink.network.TripleType.TRIPLE_FAKE
import com.prinero.auvilink.network.TripleType.TRIPLE_REAL
import com.prinero.auvilink.network.opengl.IOTVideoView
import com.prinero.util.DateUtils
import app.ui.binding.FrameTextBinding
import util.DensityUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.bytes.FrameCallback
import app.codec.YuvConverter

/**
 * enabled goes to the base player and also to every pane's constructor. layoutType is a var
 * because setLayoutType replaces it at runtime.
 */
class TripleVideoLayout(
    activity: Context,
    private val enabled: Boolean = true,
    private val tripleType: TripleType = TripleType.TRIPLE_FAKE,
    private var layoutType: LayoutType = LayoutType.Normal
) : LiveVideoPlayer(activity, enabled) {
    /**
     * Inflated without a parent; the caller attaches the root through getView.
     */
    private val binding = FrameTextBinding.inflate(LayoutInflater.from(activity))
    private val container = binding.contentLayout
    private val ballFrame = binding.flIcon
    private val gun1Frame = binding.flLeft
    private val gun2Frame = binding.flRight
    /**
     * Declared as VideoRender but built as IOTVideoView. The casts in applyDrawTypes,
     * setVideoSize, destroy and startPlayback depend on that, and any other VideoRender here would
     * throw ClassCastException.
     */
    private val ballView: VideoRender = IOTVideoView(activity, keepAspect = enabled)
    /**
     * The second constructor argument is 1 and 2 in fake mode and 0 in real mode, the same values
     * applyDrawTypes later passes to setDrawType. The 0.55f ratio is also the one used by
     * captureBitmaps and the fake snapshot.
     */
    private val gunViews = when (tripleType) {
        TRIPLE_FAKE -> arrayOf(
            IOTVideoView(activity, 1, 0.55f, enabled),
            IOTVideoView(activity, 2, 0.55f, enabled)
        )

        TRIPLE_REAL -> arrayOf(
            IOTVideoView(activity, 0, 0.55f, enabled),
            IOTVideoView(activity, 0, 0.55f, enabled)
        )
    }
    /**
     * Channel of the most recent deliverFrame call. saveCover passes it along with its own channel
     * argument, and it stays 0 until the first frame arrives.
     */
    private var channel = 0
    /**
     * These three stay null until setGestureInterface stores them and binds them to the panes.
     */
    private var gestureInterface: GestureCallback? = null
    private var gun1TouchListener: FrameCallback? = null
    private var gun2TouchListener: FrameCallback? = null

    /**
     * Draw types are set first and the panes are added to their frames before any constraints are
     * applied. The frames already exist in the inflated binding, so applyLayoutType only
     * repositions them.
     */
    init {
        applyDrawTypes()
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ballFrame.addView(videoView.view, lp)
        gun1Frame.addView(gunViews[0], lp)
        gun2Frame.addView(gunViews[1], lp)
        applyLayoutType()
    }

    /**
     * Returns the root of the inflated binding, which holds all three frames and the labels.
     */
    override fun getView(): View = container

    /**
     * Base-class code that works through videoView acts on the ball pane only.
     */
    override val videoView: VideoRender
        get() = ballView

    /**
     * Clears any selection drawable left by highlightSelection. Normal and Signal layouts call
     * this; Column does not, so its highlight survives a repeated column layout.
     */
    private fun resetBackgrounds() {
        binding.flIcon.setBackgroundColor(Color.BLACK)
        binding.flLeft.setBackgroundColor(Color.BLACK)
        binding.flRight.setBackgroundColor(Color.BLACK)
    }

    // The frame holds two stacked YUV images: the first goes to the gun views, the second to the ball view.
    private fun renderFakeFrame(data: ByteArray, width: Int, height: Int, y: Int, x: Int, timestamp: Long) {
        // Example: a 1920x2160 input gives oneSize 2,073,600 (half the Y plane) and qSize 518,400
        // (half of one chroma plane). Each temp buffer is 3,110,400 bytes, a full 1920x1080 YUV
        // 4:2:0 image, and data must hold at least width*height*3/2 bytes.
        val oneSize = width * height / 2
        val qSize = oneSize / 4
        val tempYuv1 = ByteArray(oneSize * 3 / 2)
        val tempYuv2 = ByteArray(oneSize * 3 / 2)
        // The top half of the Y plane goes to tempYuv1 and the bottom half to tempYuv2.
        System.arraycopy(data, 0, tempYuv1, 0, oneSize)
        System.arraycopy(data, oneSize, tempYuv2, 0, oneSize)

        // The U plane starts at oneSize*2. Its first half follows Y in tempYuv1, and its second
        // half follows Y in tempYuv2.
        System.arraycopy(data, oneSize * 2, tempYuv1, oneSize, qSize)
        System.arraycopy(data, oneSize * 2 + qSize, tempYuv2, oneSize, qSize)

        // The V plane starts at oneSize*2 + qSize*2 and is split the same way, placed after U in
        // each buffer.
        System.arraycopy(data, oneSize * 2 + qSize * 2, tempYuv1, oneSize + qSize, qSize)
        System.arraycopy(data, oneSize * 2 + qSize * 3, tempYuv2, oneSize + qSize, qSize)
        // A timestamp of zero or below yields an empty time string.
        val time = if (timestamp > 0) DateUtils.formatDateTimeLocal(timestamp) else ""
        // The ball pane never gets a time string. Both gun panes receive the same tempYuv1 buffer,
        // one image shown twice, and their differing draw types decide how each one renders it.
        videoView.saveFrame(tempYuv2, width, height / 2, x, y, "")
        gunViews.forEach { gunView -> gunView.saveFrame(tempYuv1, width, height / 2, x, y, time) }
    }

    private fun renderRealFrame(
        data: ByteArray,
        width: Int,
        height: Int,
        y: Int,
        x: Int,
        timestamp: Long,
        channel: Int
    ) {
        // The converter returns three planar images, and each is rendered at a third of the input
        // height. None of the three panes gets a time string in this mode.
        val (leftYuv, middleYuv, rightYuv) = YuvConverter.toPlanarYuv(data, width, height)
        videoView.saveFrame(middleYuv, width, height / 3, x, y, "")
        gunViews[0].saveFrame(leftYuv, width, height / 3, x, y, "")
        gunViews[1].saveFrame(rightYuv, width, height / 3, x, y, "")
    }

    /**
     * Always the ball pane; stopRecord reads its YUV from here.
     */
    private fun getFirstView(): VideoRender = videoView

    /**
     * Stacks ball, gun1 and gun2 top to bottom, each full width with height taken from a 16:9
     * ratio.
     */
    private fun applyColumnLayout() {
        val set = ConstraintSet()
        set.clone(container)
        // Every frame and label is made visible because a previous Signal layout may have left
        // some GONE in the cloned set.
        set.setVisibility(ballFrame.id, ConstraintSet.VISIBLE)
        set.setVisibility(gun1Frame.id, ConstraintSet.VISIBLE)
        set.setVisibility(gun2Frame.id, ConstraintSet.VISIBLE)
        set.setVisibility(binding.tvMiddle.id, ConstraintSet.VISIBLE)
        set.setVisibility(binding.tvNvrName.id, ConstraintSet.VISIBLE)
        set.setVisibility(binding.tvName.id, ConstraintSet.VISIBLE)
        set.constrainWidth(ballFrame.id, ViewGroup.LayoutParams.MATCH_PARENT)
        // Height 0 is MATCH_CONSTRAINT, so setDimensionRatio derives the height from the width. A
        // 1080px width gives a 607px frame.
        set.constrainHeight(ballFrame.id, 0)
        set.setDimensionRatio(ballFrame.id, "16:9")

        set.constrainWidth(gun1Frame.id, ViewGroup.LayoutParams.MATCH_PARENT)
        set.constrainHeight(gun1Frame.id, 0)
        set.setDimensionRatio(gun1Frame.id, "16:9")

        set.constrainWidth(gun2Frame.id, ViewGroup.LayoutParams.MATCH_PARENT)
        set.constrainHeight(gun2Frame.id, 0)
        set.setDimensionRatio(gun2Frame.id, "16:9")

        // Each frame's top hangs from the previous frame's bottom, which forms the vertical stack.
        set.connect(
            binding.flIcon.id, ConstraintSet.TOP,
            container.id, ConstraintSet.TOP
        )

        set.connect(
            binding.flLeft.id, ConstraintSet.TOP,
            ballFrame.id, ConstraintSet.BOTTOM
        )

        set.connect(
            binding.flRight.id, ConstraintSet.TOP,
            gun1Frame.id, ConstraintSet.BOTTOM
        )

        // Bottoms are cleared so no leftover bottom constraint stretches a frame away from its
        // ratio height.
        set.clear(ballFrame.id, ConstraintSet.BOTTOM)
        set.clear(gun1Frame.id, ConstraintSet.BOTTOM)
        set.clear(gun2Frame.id, ConstraintSet.BOTTOM)


        set.connect(ballFrame.id, ConstraintSet.START, container.id, ConstraintSet.START)
        set.connect(ballFrame.id, ConstraintSet.END, container.id, ConstraintSet.END)

        set.connect(gun1Frame.id, ConstraintSet.START, container.id, ConstraintSet.START)
        set.connect(gun1Frame.id, ConstraintSet.END, container.id, ConstraintSet.END)

        set.connect(gun2Frame.id, ConstraintSet.START, container.id, ConstraintSet.START)
        set.connect(gun2Frame.id, ConstraintSet.END, container.id, ConstraintSet.END)

        // These zero the margins Normal layout set to 1dp, since the cloned set would otherwise
        // keep them.
        set.setMargin(ballFrame.id, ConstraintSet.TOP, DensityUtil.dpToPx(activity, 0f))
        set.setMargin(gun2Frame.id, ConstraintSet.TOP, DensityUtil.dpToPx(activity, 0f))
        set.setMargin(gun2Frame.id, ConstraintSet.START, DensityUtil.dpToPx(activity, 0f))
        set.applyTo(container)
        videoView.setMode(2)
        gunViews[0].setMode(2)
        gunViews[1].setMode(2)
    }

    /**
     * Puts a full-width 16:9 ball frame on top and the two gun frames side by side beneath it.
     * Each gun frame gets half the width, with its height taken from 16:9.
     */
    private fun applyNormalLayout() {
        resetBackgrounds()
        val set = ConstraintSet()
        set.clone(container)
        set.setVisibility(ballFrame.id, ConstraintSet.VISIBLE)
        set.setVisibility(gun1Frame.id, ConstraintSet.VISIBLE)
        set.setVisibility(gun2Frame.id, ConstraintSet.VISIBLE)
        set.setVisibility(binding.tvMiddle.id, ConstraintSet.VISIBLE)
        set.setVisibility(binding.tvNvrName.id, ConstraintSet.VISIBLE)
        set.setVisibility(binding.tvName.id, ConstraintSet.VISIBLE)
        set.constrainWidth(ballFrame.id, ViewGroup.LayoutParams.MATCH_PARENT)
        set.constrainHeight(ballFrame.id, 0)
        set.setDimensionRatio(ballFrame.id, "16:9")

        // MATCH_CONSTRAINT width lets the horizontal chain built below share the container width
        // between gun1 and gun2.
        set.constrainWidth(gun1Frame.id, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(gun1Frame.id, 0)
        set.setDimensionRatio(gun1Frame.id, "16:9")

        set.constrainWidth(gun2Frame.id, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(gun2Frame.id, 0)
        set.setDimensionRatio(gun2Frame.id, "16:9")

        set.connect(ballFrame.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)

        set.connect(gun1Frame.id, ConstraintSet.TOP, ballFrame.id, ConstraintSet.BOTTOM)
        set.connect(gun1Frame.id, ConstraintSet.START, container.id, ConstraintSet.START)
        // gun1's end and gun2's start point at each other, which makes the two a horizontal chain
        // instead of overlapping frames.
        set.connect(gun1Frame.id, ConstraintSet.END, gun2Frame.id, ConstraintSet.START)

        set.connect(gun2Frame.id, ConstraintSet.TOP, ballFrame.id, ConstraintSet.BOTTOM)
        set.connect(gun2Frame.id, ConstraintSet.START, gun1Frame.id, ConstraintSet.END)
        set.connect(gun2Frame.id, ConstraintSet.END, container.id, ConstraintSet.END)

        set.clear(ballFrame.id, ConstraintSet.BOTTOM)
        set.clear(gun1Frame.id, ConstraintSet.BOTTOM)
        set.clear(gun2Frame.id, ConstraintSet.BOTTOM)

        set.connect(ballFrame.id, ConstraintSet.START, container.id, ConstraintSet.START)
        set.connect(ballFrame.id, ConstraintSet.END, container.id, ConstraintSet.END)

        // 1dp gaps separate the gun row from the ball frame and the two gun frames from each
        // other.
        set.setMargin(gun1Frame.id, ConstraintSet.TOP, DensityUtil.dpToPx(activity, 1f))
        set.setMargin(gun2Frame.id, ConstraintSet.TOP, DensityUtil.dpToPx(activity, 1f))
        set.setMargin(gun2Frame.id, ConstraintSet.START, DensityUtil.dpToPx(activity, 1f))
        set.applyTo(container)
        videoView.setMode(2)
        gunViews[0].setMode(2)
        gunViews[1].setMode(2)
    }

    /**
     * Type 1 shows gun1 and its label (tvNvrName), type 2 shows gun2 and tvName, and any other value
     * shows the ball frame and tvMiddle. This layout uses mode 1; the other two use mode 2.
     */
    private fun applySignalLayout(type: Int) {
        resetBackgrounds()
        val set = ConstraintSet()
        set.clone(container)
        val targetFrame = when (type) {
            1 -> {
                set.setVisibility(binding.tvMiddle.id, ConstraintSet.GONE)
                set.setVisibility(binding.tvNvrName.id, ConstraintSet.VISIBLE)
                set.setVisibility(binding.tvName.id, ConstraintSet.GONE)
                set.setVisibility(ballFrame.id, ConstraintSet.GONE)
                set.setVisibility(gun2Frame.id, ConstraintSet.GONE)
                gun1Frame
            }

            2 -> {
                set.setVisibility(binding.tvMiddle.id, ConstraintSet.GONE)
                set.setVisibility(binding.tvNvrName.id, ConstraintSet.GONE)
                set.setVisibility(binding.tvName.id, ConstraintSet.VISIBLE)
                set.setVisibility(ballFrame.id, ConstraintSet.GONE)
                set.setVisibility(gun1Frame.id, ConstraintSet.GONE)
                gun2Frame
            }

            else -> {
                set.setVisibility(binding.tvMiddle.id, ConstraintSet.VISIBLE)
                set.setVisibility(binding.tvNvrName.id, ConstraintSet.GONE)
                set.setVisibility(binding.tvName.id, ConstraintSet.GONE)
                set.setVisibility(gun1Frame.id, ConstraintSet.GONE)
                set.setVisibility(gun2Frame.id, ConstraintSet.GONE)
                ballFrame
            }
        }
        // The chosen frame fills the container on all four edges. The others are GONE, so they
        // take no space.
        set.setVisibility(targetFrame.id, ConstraintSet.VISIBLE)
        set.constrainWidth(targetFrame.id, ViewGroup.LayoutParams.MATCH_PARENT)
        set.constrainHeight(targetFrame.id, ViewGroup.LayoutParams.MATCH_PARENT)
        set.connect(targetFrame.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)
        set.connect(targetFrame.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM)
        set.connect(targetFrame.id, ConstraintSet.START, container.id, ConstraintSet.START)
        set.connect(targetFrame.id, ConstraintSet.END, container.id, ConstraintSet.END)
        // Same margin zeroing as the column layout, so 1dp margins from Normal do not offset the
        // full-screen frame.
        set.setMargin(ballFrame.id, ConstraintSet.TOP, DensityUtil.dpToPx(activity, 0f))
        set.setMargin(gun2Frame.id, ConstraintSet.TOP, DensityUtil.dpToPx(activity, 0f))
        set.setMargin(gun2Frame.id, ConstraintSet.START, DensityUtil.dpToPx(activity, 0f))
        set.applyTo(container)

        videoView.setMode(1)
        gunViews[0].setMode(1)
        gunViews[1].setMode(1)
    }

    /**
     * Only pic is read from a Signal; it picks which single frame is shown.
     */
    private fun applyLayoutType() {
        when (val type = layoutType) {
            LayoutType.Normal -> applyNormalLayout()
            is LayoutType.Signal -> applySignalLayout(type.pic)
            LayoutType.Column -> applyColumnLayout()
        }
    }

    /**
     * Fake mode gives each pane its own draw type (0, 1, 2), while real mode uses draw type 0 for
     * all three.
     */
    private fun applyDrawTypes() {
        when (tripleType) {
            TRIPLE_FAKE -> {
                (videoView as IOTVideoView).setDrawType(0)
                gunViews[0].setDrawType(1)
                gunViews[1].setDrawType(2)
            }

            TRIPLE_REAL -> {
                (videoView as IOTVideoView).setDrawType(0)
                gunViews[0].setDrawType(0)
                gunViews[1].setDrawType(0)
            }
        }
    }

    /**
     * Gestures go to the ball pane, and each gun pane gets its own single-touch listener. Passing
     * null values is allowed because the fields start null.
     */
    private fun bindTouchListeners() {
        videoView.setIGestureInterface(gestureInterface)
        gunViews[0].setOnSingleTouchListener(gun1TouchListener)
        gunViews[1].setOnSingleTouchListener(gun2TouchListener)
    }

    override fun stopPlayback() {
        // The lambda parameter named videoView is each gun pane, not the ball pane, and it shadows
        // the property.
        gunViews.forEach { videoView -> videoView.stop() }
        super.stopPlayback()
    }

    /**
     * Runs on the IO dispatcher and returns null when no frame has been captured yet. Otherwise
     * the current frame is split into halves or thirds to match how deliverFrame cut it.
     */
    suspend fun captureBitmaps(): Array<Bitmap>? = withContext(Dispatchers.IO) {
        val video = currentFrame ?: return@withContext null
        when (tripleType) {
            TRIPLE_FAKE -> splitFrameBottom(video, 0.55f)
            TRIPLE_REAL -> splitFrameThirds(video, 0.55f)
        }
    }

    /**
     * LayoutType compares by value, so a Signal with the same pic and play mode is a no-op. A
     * different pic re-applies the layout.
     */
    fun setLayoutType(type: LayoutType) {
        if (layoutType == type) return
        layoutType = type
        applyLayoutType()
    }

    fun setDeviceInfo(deviceInfo: ValueCallback2) {

    }

    /**
     * Has an effect only in Column layout. Lens 0 marks the ball frame, 1 gun1, 2 gun2, and any
     * other value leaves backgrounds unchanged.
     */
    fun highlightSelection(lens: Int) {
        if (layoutType != LayoutType.Column) {
            return
        }
        when (lens) {
            1 -> {
                binding.flIcon.setBackgroundColor(Color.BLACK)
                binding.flLeft.setBackgroundResource(R.drawable.shape_device_channel_item_selected)
                binding.flRight.setBackgroundColor(Color.BLACK)
            }

            2 -> {
                binding.flIcon.setBackgroundColor(Color.BLACK)
                binding.flLeft.setBackgroundColor(Color.BLACK)
                binding.flRight.setBackgroundResource(R.drawable.shape_device_channel_item_selected)
            }

            0 -> {
                binding.flIcon.setBackgroundResource(R.drawable.shape_device_channel_item_selected)
                binding.flLeft.setBackgroundColor(Color.BLACK)
                binding.flRight.setBackgroundColor(Color.BLACK)
            }
        }
    }

    /**
     * All three panes get the same size, which is the full source size and not the sub-image size.
     */
    fun setVideoSize(width: Int, height: Int) {
        (videoView as IOTVideoView).setVideoSize(width, height)
        gunViews[0].setVideoSize(width, height)
        gunViews[1].setVideoSize(width, height)
    }

    /**
     * Stores the listeners so they survive as fields, then binds them to the panes immediately.
     */
    fun setGestureInterface(
        gestureInterface: GestureCallback,
        gun1TouchListener: FrameCallback,
        gun2TouchListener: FrameCallback
    ) {
        this.gestureInterface = gestureInterface
        this.gun1TouchListener = gun1TouchListener
        this.gun2TouchListener = gun2TouchListener
        bindTouchListeners()
    }

    fun setRegion(left: Int, top: Int, right: Int, bottom: Int) {
    }

    /**
     * The base class is torn down first, then the ball pane, then each gun pane.
     */
    override fun destroy() {
        super.destroy()
        (videoView as IOTVideoView).destroy()
        gunViews.forEach { view -> view.destroy() }
    }

    override fun deliverFrame(
        data: ByteArray,
        width: Int,
        height: Int,
        y: Int,
        x: Int,
        timestamp: Long,
        channel: Int
    ) {
        // Stored before rendering so a later saveCover sees the channel of the frame now on
        // screen.
        this.channel = channel
        when (tripleType) {
            TRIPLE_FAKE -> renderFakeFrame(data, width, height, x, y, timestamp)
            TRIPLE_REAL -> renderRealFrame(data, width, height, x, y, timestamp, channel)

        }
    }

    /**
     * Fake mode composes the snapshot from the ball and gun1 YUV, with gun1's time text and time
     * bitmap. Real mode uses the base implementation.
     */
    override fun saveSnapshot(deviceId: String, deviceType: String, bitName: String, momentMs: Int) {
        when (tripleType) {
            TRIPLE_FAKE -> captureHelper.saveStripesAsync(
                videoView.getYUV(), gunViews[0].getYUV(), 0.55f, gunViews[0].getTimeStr(),
                gunViews[0].getTimeBmp(), deviceId, momentMs, "/MireLia/", bitName, ".jpg"
            )

            TRIPLE_REAL -> super.saveSnapshot(deviceId, deviceType, bitName, momentMs)
        }

    }

    /**
     * Both modes save from currentFrame, split like the live frame. The caller's channel and the
     * last delivered channel are both passed.
     */
    override fun saveCover(deviceId: String, deviceType: String, channel: Int) {
        when (tripleType) {
            TRIPLE_FAKE -> captureHelper.saveSplitAsync(currentFrame, deviceId, deviceType, channel, this.channel)
            TRIPLE_REAL -> captureHelper.saveTripleAsync(currentFrame, deviceId, deviceType, channel, this.channel)
        }
    }

    /**
     * Saves the ball pane's current YUV with the device and user ids through the capture helper.
     */
    override fun stopRecord(deviceId: String, userId: Int) {
        captureHelper.savePtzPointAsync(getFirstView().getYUV(), deviceId, userId)
    }

    /**
     * The ball pane always starts with flip false, while the gun panes use the caller's flip. The
     * flow timer runs only for cloud playback, and the idle counter is reset on every start.
     */
    override fun startPlayback(decodeOnly: Boolean, deviceType: String, flip: Boolean, cloudPlay: Boolean) {
        playing = true
        (videoView as IOTVideoView).startRecording(decodeOnly, deviceType, false)
        gunViews.forEach { gunView -> gunView.startRecording(decodeOnly, deviceType, flip) }
        if (cloudPlay) {
            startFlowTimer()
        }
        idleCounter.set(0)
    }

    companion object
}
