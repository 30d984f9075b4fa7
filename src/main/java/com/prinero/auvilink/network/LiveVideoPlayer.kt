/*
 * Receives video and audio for live playback, rendering video through a VideoRender and regrouping
 * audio into 640-byte packets for an AudioPlayer. startPlayback must run first, because
 * submitVideo rejects frames until playing is set. Each accepted frame clears an idle counter that
 * a once-per-second timer increments, and the counter's value decides when slow-flow and no-flow
 * events are posted on the EventBus. The latest frame is kept in currentFrame for snapshot, cover
 * and preset saves; it is null before the first frame and after stopPlayback.
 */
package com.prinero.auvilink.network

import android.content.Context
import android.util.Log
import android.view.View
import app.bytes.ByteSlice
import app.bytes.FrameCallback
import app.bytes.ImageSaver
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.network.opengl.IOTVideoView
import com.prinero.util.DateUtils
import org.greenrobot.eventbus.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 视频帧接收器
 */
open class LiveVideoPlayer(
    protected val activity: Context,
    private val useTextureView: Boolean
) : FrameSink {

    companion object

    /**
     * Seconds without a video frame, incremented by the flow timer and cleared by onFlowDetected.
     */
    protected val idleCounter = AtomicInteger(0)
    protected var currentFrame: ByteSlice? = null   // 最新一帧，快照保存时用
    protected var playing = false
    protected val captureHelper = ImageSaver(activity)
    open val videoView: VideoRender = IOTVideoView(activity, 0, 0f.toFloat(), useTextureView)
    /**
     * Holds audio bytes not yet sent as a whole 640-byte packet; writeOffset counts them.
     */
    private var chunkBuffer: ByteArray = ByteArray(3096)
    private var writeOffset = 0

    private var flowTimer: Disposable? = null
    /**
     * Makes the playing event post once per run of frames; it is cleared on timer reset and at the
     * slow-flow mark.
     */
    private var playbackReported = false
    val frameSplitter:AudioPlayer=AudioPlayer()

    override fun submitVideo(
        videoData: ByteArray?,
        encodeType: Int,
        videoFrameFlag: Int,
        width: Int,
        height: Int,
        timestamp: Long,
        multiPicOrder: Int
    ): Int {
        // Returns -1 while not playing; null data returns 0 without counting as flow.
        if (!playing) return -1
        if (videoData == null) return 0

        onFlowDetected()
        this.currentFrame = ByteSlice(videoData, encodeType, videoFrameFlag)
        if (DebugSettings.debugLogEnabled) {
            val timeText = DateUtils.formatDateTimeMillis(timestamp)
            EventBus.getDefault().post(TestEvent("frame_timestamp", timeText, 0))
        }
        deliverFrame(videoData, encodeType, videoFrameFlag, width, height, timestamp, multiPicOrder)

        return 0

    }

    override fun submitAudio(audioData: ByteArray?, length: Int, offset: Int): Int {
        if (audioData == null) {
            return 0
        }
        try {
            // Example: with 300 bytes pending and 1000 arriving, writeOffset becomes 1300, two
            // packets go out from offsets 0 and 640, and the last 20 bytes move to the front. If
            // pending plus new bytes exceed the 3096-byte buffer, arraycopy throws and the catch
            // drops everything pending.
            System.arraycopy(audioData, 0, chunkBuffer, writeOffset, length)
            writeOffset += length
            val count = writeOffset / 640
            for (i in 0 until count) {
                frameSplitter.addPacket(chunkBuffer, i * 640, 640)
            }
            writeOffset %= 640
            if (writeOffset != 0) {
                System.arraycopy(chunkBuffer, count * 640, chunkBuffer, 0, writeOffset)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            writeOffset = 0
        }
        return 0
    }

    fun resetFlowTimer() {
        if (flowTimer != null) {
            flowTimer!!.dispose()
        }
        flowTimer = null
        idleCounter.set(0)
        playbackReported = false
    }

    open fun stopPlayback() {
        playing = false
        videoView.stop()
        currentFrame = null
        resetFlowTimer()
        // A fresh buffer discards any partial audio packet left from the previous run.
        chunkBuffer = ByteArray(3096)
        writeOffset = 0
    }

    open fun destroy() {
        resetFlowTimer()
        videoView.destroy()
    }

    /** 1秒检测帧流异常 */
    fun startFlowTimer() {
        // Disposing any earlier timer first keeps at most one running.
        resetFlowTimer()
        flowTimer = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { l: Long ->
                val count = idleCounter.incrementAndGet()
                // At 5 idle seconds the slow-flow event is posted and the playing flag cleared, so
                // the next frame posts the playing event again. At 15 the no-flow event is posted
                // and the timer disposes itself, leaving detection off until startFlowTimer runs
                // again.
                if (count == 5) {
                    EventBus.getDefault().post(TestEvent("com.auvilink.action.event.live.slow.flow"))
                    resetPlayingFlag()
                } else if (count == 15) {
                    EventBus.getDefault().post(TestEvent("com.auvilink.action.event.live.no.flow"))
                    resetFlowTimer()
                }
            }
            .subscribe()
    }

    open fun getView(): View {
        return videoView.view
    }

    protected fun onFlowDetected() {
        if (!playbackReported) {
            Log.d("JJDrawer", "onFlowGet: ")
            playbackReported = true
            EventBus.getDefault().post(TestEvent("com.auvilink.action.video.isplaying"))
        }
        idleCounter.set(0)
    }

    /** 子类通过此方法控制帧渲染 */
    open fun deliverFrame(
        data: ByteArray,
        encodeType: Int,
        videoFrameFlag: Int,
        width: Int,
        height: Int,
        timestamp: Long,
        multiPicOrder: Int
    ) {
        videoView.saveFrame(data, encodeType, videoFrameFlag, height, width, "")
    }

    fun resetPlayingFlag() {
        playbackReported = false
    }

    open fun saveSnapshot(
        deviceId: String,
        deviceType: String,
        bitName: String,
        userId: Int
    ) {
        // currentFrame is null if no frame has arrived since the last start or stop.
        captureHelper.saveAdaptiveAsync(
            currentFrame,
            userId, deviceId, deviceType, "/MireLia/", bitName, ".jpg"
        )
    }

    fun saveCover(deviceId: String, deviceType: String) {
        saveCover(deviceId, deviceType, -1)
    }

    open fun saveCover(deviceId: String, deviceType: String, index: Int) {
        captureHelper.saveSnapshotAsync(currentFrame, deviceId, deviceType, index)
    }

    open fun stopRecord(deviceId: String, index: Int) {
        captureHelper.savePtzPointAsync(currentFrame, deviceId, index)
    }

    fun onDeviceChanged(bitName: String?) {
    }

    open fun setOnSingleTouchListener(onSingleTouchListener: FrameCallback) {
        videoView.setOnSingleTouchListener(onSingleTouchListener)
    }

    open fun setGestureInterface(gestureInterface: GestureCallback) {
        videoView.setIGestureInterface(gestureInterface)
    }

    fun start(bBuddyPlay: Boolean, deviceType: String, shouldOpenAudio: Boolean) {
        startPlayback(bBuddyPlay, deviceType, shouldOpenAudio, true)
    }

    open fun startPlayback(
        bBuddyPlay: Boolean,
        deviceType: String,
        shouldOpenAudio: Boolean,
        checkFlow: Boolean
    ) {
        // submitVideo accepts frames from this point on.
        playing = true
        videoView.startRecording(bBuddyPlay, deviceType, shouldOpenAudio)
        if (checkFlow) {
            startFlowTimer()
        }
        idleCounter.set(0)

    }
}
