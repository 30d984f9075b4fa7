/*
 * A Media3 video renderer that bypasses MediaCodec: samples go through FrameDecoder, and finished
 * frames go to a FrameSink rather than to a surface. Each render call feeds at most one sample
 * while the decoder has room, then polls one frame and either submits it or pushes it back if it
 * is still ahead of the position. FrameMediaClock is exposed as the renderer's media clock and
 * advances with each polled frame's time.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.BaseRenderer
import androidx.media3.exoplayer.FormatHolder
import androidx.media3.exoplayer.RendererCapabilities
import com.prinero.auvilink.network.FrameSink
import androidx.media3.decoder.DecoderInputBuffer
import androidx.media3.exoplayer.source.MediaSource

class FFmpegVideoRenderer(private val streamNotify: FrameSink) :
    BaseRenderer(C.TRACK_TYPE_VIDEO), PlaybackProgressListener {

    private val TAG = "MyFFmpegVideoRenderer"


    private var decoder: FrameDecoder? = null

    /**
     * Offset from onStreamChanged, subtracted from frame times before they are sent to the sink.
     */
    private var streamOffsetUs: Long = 0

    // 使用自定义时钟
    private val clock = FrameMediaClock()
    private val formatHolder = FormatHolder()

    /**
     * Last position reported through onProgress; while it is zero or less, every submitted frame
     * carries a timestamp of 0.
     */
    var delayUs: Long = 0L
        private set

    // 渲染帧，统一处理时钟和流偏移
    private fun renderFrame(frame: VideoFrame) {
        val presentationTimeUs = frame.timeUs - streamOffsetUs
        Log.d(TAG, "Render frame: ${frame.width}x${frame.height}, presentationTimeUs=${frame.timeUs}")

        // With timeUs 3_000_000, offset 1_000_000 and delayUs 500, the sink receives 2_000_000 /
        // 1000 + 500 = 2500.
        streamNotify.submitVideo(
            frame.data,
            frame.width, frame.height,
            0, frame.data.size,
            if (delayUs > 0) presentationTimeUs / 1000 + delayUs else 0L,
            0
        )

        if (isEnded) {
            //播放结束重置播放时钟
            clock.resetPosition()
        }
    }

    override fun supportsFormat(format: Format) = RendererCapabilities.create(C.FORMAT_HANDLED)

    override fun onDisabled() {
        super.onDisabled()
        decoder?.flush()
        decoder?.release()
        decoder = null
    }

    override fun onStarted() {
        super.onStarted()
        clock.start()
    }

    override fun onStopped() {
        super.onStopped()
        clock.stop()
    }

    override fun isEnded() = decoder?.isEndOfStream() == true

    override fun getName() = TAG

    override fun getMediaClock() = clock

    override fun isReady() = decoder?.hasFrames() == true || isEnded

    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
        val dec = decoder ?: return

        //填充帧数据到解码器
        if (!dec.isFull()) {
            val inputBuffer = DecoderInputBuffer(2);
            // -4 is Media3's C.RESULT_BUFFER_READ; a format read or no available data queues
            // nothing, and the frame poll below still runs.
            if (this.readSource(formatHolder, inputBuffer, 0) == -4) {
                if (inputBuffer.isEndOfStream) {
                    dec.signalEndOfStream()
                } else {
                    Log.d(
                        TAG,
                        "render queueInputBuffer positionUs: $positionUs, elapsedRealtimeUs:$elapsedRealtimeUs"
                    )
                    dec.queueInput(inputBuffer)
                }
            }
        }

        //接收解码后的帧数据
        val frame = dec.pollFrame() ?: return
        //用帧时间更新渲染时钟
        clock.update(frame.timeUs)
        //帧时间超前播放位置一秒以上时重置时钟
        if (frame.timeUs - positionUs > 1_000_000L) {
            // A lead of more than one second, e.g. position 200_000 with a frame at 1_500_000,
            // restarts the standalone clock at the frame time instead of waiting for it to catch
            // up.
            clock.resetPosition(frame.timeUs)
        }
        // Early frames go back to the head of the queue, so the next render call tries the same
        // frame again.
        if (frame.timeUs > positionUs) {
            dec.returnFrame(frame)
            return
        } else {
            renderFrame(frame)
            dec.releaseFrame(frame)
        }

    }

    override fun onProgress(positionUs: Long) {
        delayUs = positionUs
    }

    /**
     * The clock's last frame time is kept, so after a seek backwards getPositionUs still reports
     * the older, larger value until a new frame is polled.
     */
    override fun onPositionReset(positionUs: Long, joining: Boolean) {
        decoder?.reset()
        clock.resetPosition(positionUs)
    }

    // 更新新流
    override fun onStreamChanged(
        formats: Array<out Format>,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) {
        super.onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId)
        streamOffsetUs = offsetUs

        formats.firstOrNull()?.let {
            Log.d(TAG, "onStreamChanged: $it, offsetUs:$offsetUs")
            // Only the first format is used, and the old native decoder is deleted before its
            // replacement is created.
            decoder?.release()
            decoder = FrameDecoder(it)
            clock.setStreamOffsetUs(offsetUs)
        }
    }
}
