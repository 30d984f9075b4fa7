/*
 * Decodes video through MediaCodec into output buffers rather than a surface, copies each decoded
 * frame into a packed YUV420P byte array and passes it to a FrameSink, then lets the parent
 * renderer finish the buffer. getMediaCodecConfiguration sets up the codec with no surface and
 * asks for planar colour. onOutputFormatChanged records the buffer layout that
 * renderOutputBufferV21 uses to read each frame. onProgress supplies the offset added to frame
 * timestamps. Codec reuse is always refused, so a new format gets a fresh codec configuration.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.content.Context
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Handler
import android.view.Surface

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

import com.prinero.auvilink.network.FrameSink
import com.prinero.util.LogHelper

class CodecVideoRenderer(
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: VideoRendererEventListener?,
    maxDroppedFramesToNotify: Int,
    private val streamNotify: FrameSink
) : MediaCodecVideoRenderer(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify
), PlaybackProgressListener {

    override fun getName(): String = "MyCodecVideoRenderer"
    /**
     * All layout fields below stay -1 until the first onOutputFormatChanged, and
     * renderOutputBufferV21 forwards nothing while width or height is not positive.
     */
    private var colorFormat: Int = -1  // 输出颜色格式
    private var frameWidth = -1     // 帧宽度
    private var frameHeight = -1    // 帧高度
    private var stride = -1         // 行跨度
    private var sliceHeight = -1    // 平面行数
    /**
     * Zero, the starting value, means onProgress has not given an offset yet, and frames are then
     * submitted with timestamp 0.
     */
    fun getStreamTimestampOffset(): Long = videoTimestampOffset
    private var videoTimestampOffset: Long = 0L

    /**
     * Sets the private detachedSurfaceSupported flag of the given codec info to false through
     * reflection before each configuration; any failure, such as the field not existing, is only
     * logged and configuration goes on.
     */
    private fun disableDetachedSurface(codecInfo: MediaCodecInfo) {
        try {
            // 获取 MediaCodecInfo 类的 Class 对象
            val field = MediaCodecInfo::class.java.getDeclaredField("detachedSurfaceSupported")
            field.isAccessible = true  // ✅ 关键！突破 private 限制

            // 设置实例字段的值（null 表示静态字段）
            field.setBoolean(codecInfo, false)
            LogHelper.logDebug("MyCodecVideoRenderer", "成功修改 detachedSurfaceSupported 为 false")
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.logDebug("MyCodecVideoRenderer", "detachedSurfaceSupported 反射修改失败: ${e.message}")
        }
    }

    override fun getMediaCodecConfiguration(
        codecInfo: MediaCodecInfo,
        format: Format,
        crypto: MediaCrypto?,
        codecOperatingRate: Float
    ): MediaCodecAdapter.Configuration {

        disableDetachedSurface(codecInfo)
        LogHelper.logDebug("MyCodecVideoRenderer", "getMediaCodecConfiguration: $codecInfo")
        val codecMimeType = codecInfo.codecMimeType
        val codecMaxValues = getCodecMaxValues(codecInfo, format, getStreamFormats())
        val mediaFormat = getMediaFormat(
            format,
            codecMimeType,
            codecMaxValues,
            codecOperatingRate,
            false,
            0
        )

        // The planar colour format is requested, but the codec may still report another; renderOutputBufferV21 uses
        // the format from onOutputFormatChanged.
        try {
            mediaFormat.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                CodecCapabilities.COLOR_FormatYUV420Planar
            )
            LogHelper.logDebug(
                "MyCodecVideoRenderer",
                "mediaFormat: ${
                    mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT)
                }"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No output surface is given at configure time; frames are read from output buffers in renderOutputBufferV21.
        var surface: Surface? = null
        return MediaCodecAdapter.Configuration.createForVideoDecoding(
            codecInfo,
            mediaFormat, format,
            surface, crypto
        )
    }

    /**
     * Left empty so a later surface change never reaches the codec, which keeps writing into the
     * output buffers that renderOutputBufferV21 reads.
     */
    override fun setOutputSurfaceV23(codec: MediaCodecAdapter, surface: Surface) {
        // 不处理输出 Surface 的切换
    }

    /**
     * 把输出帧转换为 YUV420P 后交给 streamNotify，再继续默认的渲染
     *
     * @param presentationTimeUs The presentation time in microseconds.
     * @param releaseTimeNs The release time in nanoseconds.
     */

    override fun renderOutputBufferV21(
        codec: MediaCodecAdapter,
        index: Int,
        presentationTimeUs: Long,
        releaseTimeNs: Long
    ) {
        // When the buffer is null or the output size is not yet known, the frame is not sent to
        // the sink but is still passed to super.
        val outputBuffer = codec.getOutputBuffer(index)
        if (outputBuffer != null && frameWidth > 0 && frameHeight > 0) {
            // Example: 1280x720 gives 921600 Y bytes plus 230400 U bytes and 230400 V bytes,
            // 1382400 in total.
            val frameData = ByteArray(frameWidth * frameHeight * 3 / 2)  // YUV420格式需要1.5倍大小
            // Only the semi-planar layout is repacked; any other colour format is copied as is,
            // filling exactly frameData.size bytes from the buffer position.
            if (colorFormat == CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                // 读取Y平面
                val ySize = frameWidth * frameHeight
                val base = outputBuffer.position()
                // A missing stride or slice height (-1), or a value smaller than the frame, falls
                // back to the frame width or height. Each row is read at its stride offset but
                // written packed at row * frameWidth, which drops any row padding.
                val rowStride = if (stride >= frameWidth) stride else frameWidth
                val planeRows = if (sliceHeight >= frameHeight) sliceHeight else frameHeight
                for (row in 0 until frameHeight) {
                    outputBuffer.position(base + row * rowStride)
                    outputBuffer.get(frameData, row * frameWidth, frameWidth)
                }
                // 读取UV平面并转换格式
                val uvBuffer = ByteArray(ySize / 2)
                for (row in 0 until frameHeight / 2) {
                    // The interleaved chroma plane starts after planeRows full rows. With stride
                    // 1280 and slice height 736 it begins 942080 bytes past base, and each of its
                    // frameHeight / 2 rows holds frameWidth bytes of alternating U and V.
                    outputBuffer.position(base + rowStride * planeRows + row * rowStride)
                    outputBuffer.get(uvBuffer, row * frameWidth, frameWidth)
                }
                // 处理NV12格式(UV交错)转YUV420P格式
                var uIndex = ySize
                var vIndex = ySize + ySize / 4
                // Even bytes go to the U plane right after the Y data and odd bytes to the V plane
                // a quarter of ySize further on; for 1280x720, U fills 921600 to 1151999 and V
                // starts at 1152000.
                for (i in 0 until ySize / 4) {
                    frameData[uIndex++] = uvBuffer[i * 2]       // U值
                    frameData[vIndex++] = uvBuffer[i * 2 + 1]   // V值
                }
            } else {
                // 直接复制所有数据
                outputBuffer.get(frameData)
            }

            // The timestamp is the progress offset plus the presentation time in milliseconds, for
            // example offset 5000 and 40000 us give 5040; with no positive offset it is 0.
            streamNotify.submitVideo(
                frameData,
                frameWidth,
                frameHeight,
                0,
                frameData.size,
                (if (getStreamTimestampOffset() > 0) getStreamTimestampOffset() + presentationTimeUs / 1000 else 0L),
                0
            )

        }
        // Runs after the copy so the buffer is still held while it is read; super then hands the
        // index on to the default rendering.
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
    }


    override fun canReuseCodec(
        codecInfo: MediaCodecInfo,
        oldFormat: Format,
        newFormat: Format
    ): DecoderReuseEvaluation {
        // The library's own evaluation is kept only for its discard reasons; the result is always
        // REUSE_RESULT_NO, so the old codec is never reused for a new format.
        val reuse = codecInfo.canReuseCodec(oldFormat, newFormat)
        return DecoderReuseEvaluation(
            codecInfo.name,
            oldFormat,
            newFormat,
            DecoderReuseEvaluation.REUSE_RESULT_NO,
            reuse.discardReasons
        )
    }

    override fun onOutputFormatChanged(format: Format, mediaFormat: MediaFormat?) {
        mediaFormat?.let {
            // A null MediaFormat keeps the previous layout; stride and slice height fall back to
            // -1 when the codec does not report them.
            colorFormat = it.getInteger(MediaFormat.KEY_COLOR_FORMAT)
            frameWidth = it.getInteger(MediaFormat.KEY_WIDTH)
            frameHeight = it.getInteger(MediaFormat.KEY_HEIGHT)
            stride = if (it.containsKey(MediaFormat.KEY_STRIDE)) it.getInteger(MediaFormat.KEY_STRIDE) else -1
            sliceHeight = if (it.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) it.getInteger(MediaFormat.KEY_SLICE_HEIGHT) else -1
        }
        LogHelper.logDebug(
            "MyCodecVideoRenderer",
            "onOutputFormatChanged: $colorFormat, ${frameWidth}x$frameHeight"
        )
        super.onOutputFormatChanged(format, mediaFormat)
    }

    /**
     * Used by renderOutputBufferV21 to turn presentation times into stream timestamps.
     */
    override fun onProgress(timestampOffset: Long) {
        // Any value is stored, but only a value above zero changes submitted timestamps.
        videoTimestampOffset = timestampOffset
    }
}
