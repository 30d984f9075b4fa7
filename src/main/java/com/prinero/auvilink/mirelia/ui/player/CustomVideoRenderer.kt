/*
 * Decodes video through MediaCodec into byte buffers instead of a surface, and hands each rendered
 * frame to a FrameSink as an I420-sized array with a millisecond timestamp. onOutputFormatChanged
 * records the decoder's color format, size, stride and slice height, and renderOutputBufferV21
 * uses them to copy output buffers before the base renderer releases them.
 * getMediaCodecConfiguration passes no surface, setOutputSurfaceV23 ignores surface switches, and
 * canReuseCodec refuses reuse, so a format change sets up a new decoder in the same mode.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.content.Context
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Handler
import android.util.Log
import android.view.Surface
import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.prinero.auvilink.network.FrameSink

@UnstableApi
class CustomVideoRenderer(
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: VideoRendererEventListener?,
    maxDroppedFramesToNotify: Int,
    private val streamNotifier: FrameSink
) : MediaCodecVideoRenderer(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify
){

    /**
     * All stay -1 until a MediaFormat arrives; frames are not copied while width or height is
     * still non-positive.
     */
    private var colorFormat = -1
    private var frameWidth = -1
    private var frameHeight = -1
    private var frameStride = -1
    private var frameSliceHeight = -1
    private var videoOffset: Long = 0

    fun setVideoOffset(offset: Long){
        videoOffset = offset
    }
    override fun getName(): String {
        return "CustomVideoRenderer"
    }

    override fun onOutputFormatChanged(
        format: Format,
        mediaFormat: MediaFormat?
    ) {
        if (mediaFormat != null) {
            colorFormat = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT)
            frameWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH)
            frameHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT)
            // Rows may be padded. With no stride key the stride equals the width, and a reported
            // stride is never taken below the width; for example, width 1280 with stride 1536
            // gives 1536.
            frameStride = (if (mediaFormat.containsKey(MediaFormat.KEY_STRIDE)) mediaFormat.getInteger(MediaFormat.KEY_STRIDE) else frameWidth).coerceAtLeast(frameWidth)
            frameSliceHeight = (if (mediaFormat.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) mediaFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT) else frameHeight).coerceAtLeast(frameHeight)
        }
        Log.d("CustomVideoRenderer", "onOutputFormatChanged: $colorFormat, ${frameWidth}x$frameHeight")
        super.onOutputFormatChanged(format, mediaFormat)
    }

    override fun renderOutputBufferV21(
        codec: MediaCodecAdapter,
        index: Int,
        presentationTimeUs: Long,
        releaseTimeNs: Long
    ) {

        val outputBuffer = codec.getOutputBuffer(index)
        if (outputBuffer != null && frameWidth > 0 && frameHeight > 0) {
            // A full Y plane plus quarter-size U and V planes; for example, 1280x720 gives
            // 1,382,400 bytes.
            val frameSize = frameWidth * frameHeight * 3 / 2
            val frameData = ByteArray(frameSize)
            if (colorFormat == android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar){
                // NV12 转为 I420：交错的 UV 拆成独立的 U、V 平面
                val yIndex = 0
                var uIndex = frameWidth * frameHeight
                // For a 4x2 frame, Y fills bytes 0..7, U starts at 8 and V at 10, and the frame
                // ends at 12.
                var vIndex = frameWidth * frameHeight * 5 / 4
                val base = outputBuffer.position()
                for (row in 0 until frameHeight) {
                    outputBuffer.position(base + row * frameStride)
                    outputBuffer.get(frameData, yIndex + row * frameWidth, frameWidth)
                }
                val uvFrame = ByteArray((frameWidth * frameHeight) / 2)
                // The interleaved UV plane starts after sliceHeight padded rows of Y, not after
                // height rows.
                val uvBase = base + frameStride * frameSliceHeight
                for (row in 0 until frameHeight / 2) {
                    outputBuffer.position(uvBase + row * frameStride)
                    outputBuffer.get(uvFrame, row * frameWidth, frameWidth)
                }
                // Even bytes of uvFrame go to U and odd ones to V; for 4x2, U0 V0 U1 V1 become U
                // at 8 and 9 and V at 10 and 11.
                for (j in 0 until (frameWidth * frameHeight) / 4) {
                    frameData[uIndex++] = uvFrame[2 * j]
                    frameData[vIndex++] = uvFrame[2 * j + 1]
                }
            }else{
                // Other color formats are copied unchanged, filling frameData from the buffer's
                // current position.
                outputBuffer.get(frameData)
            }
            val videoTimeOffset = videoOffset
            val newPtsMs = videoTimeOffset + (presentationTimeUs / 1000)
            // A zero or negative offset reports 0. An offset of 5000 with presentationTimeUs
            // 2,000,000 gives 5000 + 2000 = 7000 ms.
            val ptsMs = if (videoTimeOffset > 0) newPtsMs else 0
            streamNotifier.submitVideo(frameData,frameWidth, frameHeight, 0,frameSize, ptsMs,0)
        }


        // The base call releases the buffer back to the codec, so the copy above must happen
        // first.
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
    }

    override fun getMediaCodecConfiguration(
        codecInfo: MediaCodecInfo,
        format: Format,
        crypto: MediaCrypto?,
        codecOperatingRate: Float
    ): MediaCodecAdapter.Configuration {
        val codecMimeType = codecInfo.codecMimeType
        val codecMaxValues = getCodecMaxValues(codecInfo, format, getStreamFormats())
        val mediaFormat = getMediaFormat(
            format, codecMimeType, codecMaxValues, codecOperatingRate, /* deviceNeedsNoPostProcessWorkaround= */ false,
            /* tunnelingAudioSessionId= */ 0
        )
        // A null surface puts the decoder in byte-buffer output mode, which lets getOutputBuffer
        // return readable frames.
        return MediaCodecAdapter.Configuration.createForVideoDecoding(
            codecInfo,
            mediaFormat,
            format,
            null,
            crypto
        )
    }

    override fun setOutputSurfaceV23(codec: MediaCodecAdapter, surface: Surface) {
        // 不切换解码器的输出 Surface
    }

    override fun canReuseCodec(
        codecInfo: MediaCodecInfo,
        oldFormat: Format,
        newFormat: Format
    ): DecoderReuseEvaluation {
        // Only the discardReasons from the codec's own check are kept; the result is always
        // REUSE_RESULT_NO.
        val evaluation = codecInfo.canReuseCodec(oldFormat, newFormat)
        return DecoderReuseEvaluation(
            codecInfo.name,
            oldFormat,
            newFormat,
            DecoderReuseEvaluation.REUSE_RESULT_NO,  // 默认不复用
            evaluation.discardReasons
        )
    }
}
