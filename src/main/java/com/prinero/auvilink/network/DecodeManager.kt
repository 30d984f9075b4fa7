/*
 * Sits between the network layer and a downstream FrameSink for one channel, choosing one of three
 * decoders and driving a render thread. onFrame must be called with each frame's format before its
 * data goes to offerPacket. It maps encode type and size to a DecodeType, and when that differs
 * from the current one it shuts down the old decoder, restarts the render thread and tells
 * recordItem. offerPacket, getDecodedPicture, flushDecoder and getQueueSize then act only on the
 * decoder selected last, while submitVideo and submitAudio just forward to the wrapped sink.
 */
package com.prinero.auvilink.network

import app.codec2.CodecUtil
import app.codec2.Frame
import app.codec2.VideoDecodeManager
import app.codec2.YuvFrameInfo
import app.config.AppConfig2
import com.prinero.auvilink.event.TestEvent
import com.prinero.util.LogHelper
import org.greenrobot.eventbus.EventBus
import media.decode.JpegDecoder
import media.decode.SoftDecoder
import media.decode.TimeTracker

class DecodeManager(
    private val sink: FrameSink,
    private val channel: Int,
    private val recordItem: RecordItem
) : FrameSink {

    companion object

    private val mediaCodecDecoder: VideoDecodeManager = VideoDecodeManager()
    private val softDecoder: SoftDecoder = SoftDecoder()
    private val mjpegDecoder: JpegDecoder = JpegDecoder(this.recordItem)
    private val playbackController = VideoRenderThread()
    private var decoderType: DecodeType = DecodeType.NoneType.NONE
    private var lastWidth = 0
    private var lastHeight = 0
    private var lastMultiPicOrder = 0
    private var frameOffset = 0

    /**
     * Encode types 0 and 1 use the soft decoder when the width is at most 640. Wider frames use
     * MediaCodec only when AppConfig2.debugEnabled is set and CodecUtil reports support; otherwise
     * they stay on soft with a different reason code. For example, 1280x720 with debug off gives
     * SoftType(0, ...), and with debug on but no support gives SoftType(2, ...). Type 2 is MJPEG
     * and any other value is NONE.
     */
    private fun createDecoderType(encodeType: Int, w: Int, h: Int): DecodeType {
        return when (encodeType) {
            0, 1 -> {
                if (isSmallFrame(w, h)) {
                    DecodeType.SoftType(1, "标清强制走软解", encodeType, w, h)
                } else if (AppConfig2.debugEnabled) {
                    if (CodecUtil.isDecoderSupported(encodeType, w, h)) {
                        DecodeType.MediaCodecType(encodeType, w, h)
                    } else {
                        DecodeType.SoftType(2, "MediaCodec unsupported format", encodeType, w, h)
                    }
                } else {
                    DecodeType.SoftType(0, "normal soft", encodeType, w, h)
                }
            }

            2 -> {
                DecodeType.MjpegType(w, h)
            }

            else -> {
                DecodeType.NoneType.NONE
            }
        }
    }

    override fun submitVideo(
        videoData: ByteArray?,
        encodeType: Int,
        videoFrameFlag: Int,
        width: Int,
        height: Int,
        timestamp: Long,
        multiPicOrder: Int
    ): Int {
        // The incoming multiPicOrder is replaced by the value stored by the last onFrame call.
        return sink.submitVideo(videoData, encodeType, videoFrameFlag, width, height, timestamp, lastMultiPicOrder)
    }

    override fun submitAudio(audioData: ByteArray?, length: Int, offset: Int): Int {
        return sink.submitAudio(audioData, length, offset)
    }

    fun setQueueSize(size: Int) {
        // Stored as an offset that getQueueSize adds to the active decoder's backlog, not as a
        // queue limit.
        frameOffset = size
    }

    fun getQueueSize(): Int {
        // Adds frameOffset to the active decoder's own backlog figure; MJPEG counts as a fixed 1
        // and NONE adds nothing. For example, frameOffset 20 with MJPEG active gives 21.
        return when (val t = decoderType) {
            is DecodeType.NoneType -> frameOffset
            is DecodeType.SoftType -> {
                softDecoder.getBufferedMs() + frameOffset
            }

            is DecodeType.MediaCodecType -> {
                mediaCodecDecoder.getQueueDuration() + frameOffset
            }

            is DecodeType.MjpegType -> {
                1 + frameOffset
            }
        }
    }

    private fun isSmallFrame(width: Int, height: Int): Boolean {
        // Only the width decides, so 640x1080 still counts as small.
        return width <= 640
    }

    /**
     * 将帧加入解码器队列
     */
    fun offerPacket(frame: YuvFrameInfo?): Int {
        // Returns -1 for a null frame or when no decoder is selected, otherwise whatever the
        // active decoder's enqueue call returns.
        if (frame == null) return -1
        return when (val t = decoderType) {
            is DecodeType.NoneType -> -1
            is DecodeType.SoftType -> softDecoder.offerFrame(frame)
            is DecodeType.MediaCodecType -> mediaCodecDecoder.submitFrame(frame)
            is DecodeType.MjpegType -> mjpegDecoder.queueFrame(frame)
        }
    }

    /**
     * 根据编码类型和分辨率切换解码器
     */
    fun onFrame(encodeType: Int, width: Int, height: Int, multiPicOrder: Int) {
        val newType = createDecoderType(encodeType, width, height)

        // Every DecodeType except NoneType already compares its width and height, so the extra
        // size checks only matter while NONE is active, where any size change also counts as a
        // switch.
        if (decoderType != newType || (newType == decoderType && width != lastWidth)||(newType == decoderType && height != lastHeight)) {
            LogHelper.logWarn("DecodeManager", "switch decoder to: $newType, before: $decoderType")
            LogHelper.logDebug("DecodeManager","onFrame multiPicOrder: $multiPicOrder")
            // The outgoing decoder is shut down before the new type is stored; MediaCodec is
            // restarted rather than stopped.
            when (val oldType = decoderType) {
                is DecodeType.SoftType -> {
                    softDecoder.stop()
                }

                is DecodeType.MediaCodecType -> {
                    mediaCodecDecoder.restart()
                }

                is DecodeType.MjpegType -> {
                    mjpegDecoder.stop()
                }

                is DecodeType.NoneType -> {
                }
            }
            decoderType = newType
            // The render thread is always stopped and is restarted only for a real decoder, so
            // nothing renders under NONE.
            playbackController.stop()
            if (decoderType !is DecodeType.NoneType) {
                playbackController.start(this, this, channel)
            }
            recordItem.setRecordMode(decoderType)
            EventBus.getDefault().post(TestEvent( "com.resolution.changed"))

        }
        // Recorded on every call, switch or not, so the next comparison and submitVideo see the
        // latest values.
        lastWidth = width
        lastHeight = height
        lastMultiPicOrder = multiPicOrder
    }

    /**
     * 从对应解码器取出已解码的图片
     */
    fun getDecodedPicture(): Frame? {
        var decodedFrame: Frame? = null
        when (val t = decoderType) {
            is DecodeType.NoneType -> {}
            is DecodeType.SoftType -> {
                decodedFrame = softDecoder.pollFrame()
            }

            is DecodeType.MediaCodecType -> {
                decodedFrame = mediaCodecDecoder.pollYuv()
            }

            is DecodeType.MjpegType -> {
                decodedFrame = mjpegDecoder.getDecodedFrame()
            }
        }
        return decodedFrame
    }

    /**
     * 清空解码器队列
     */
    fun flushDecoder() {
        // Only the soft and MediaCodec queues are cleared.
        when (val t = decoderType) {
            is DecodeType.SoftType -> {
                softDecoder.clearQueue()
            }

            is DecodeType.MediaCodecType -> {
                mediaCodecDecoder.clearYuvQueue()
            }

            else -> {} // NoneType 和 MjpegType 不需要清空
        }
    }

    /**
     * 重置渲染线程的缓冲时间
     */
    fun pausePlayback() {
        playbackController.resetBufferTime()
    }

    /**
     * 设置渲染线程是否调整帧
     */
    fun setPlaybackEnabled(enabled: Boolean) {
        playbackController.setAdjustFrame(enabled)
    }

    /**
     * 设置缓冲时间，控制播放延迟/速度
     */
    fun setPlaybackSpeed(ms: Int) {
        playbackController.setMediaCodecBufferTime(ms)
    }

    /**
     * 设置渲染线程的同步监听器
     */
    fun setOutput(listener: TimeTracker?) {
        playbackController.setSyncListener(listener)
    }

    /**
     * 清理所有解码相关资源
     */
    fun reset() {
        // With NONE and zero sizes, the next onFrame with a known encode type always counts as a
        // switch. All three decoders are shut down, whichever one was active.
        decoderType = DecodeType.NoneType.NONE
        lastWidth = 0
        lastHeight = 0

        setOutput(null)
        playbackController.stop()

        mjpegDecoder.stop()
        mediaCodecDecoder.reset()
        softDecoder.close()
    }
}
