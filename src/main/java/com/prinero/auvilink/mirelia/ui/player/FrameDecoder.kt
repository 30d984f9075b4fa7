/*
 * Wraps a native p2ptransdk frame decoder. Each sample is prefixed with a 28-byte little-endian
 * header and decoded natively, and the pixel buffer is copied out and queued as a VideoFrame with
 * the sample's time. FFmpegVideoRenderer consumes the queue of up to 20 frames from the front and
 * may push a frame back. End of stream counts only once the queue is drained, and release deletes
 * the native decoder.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.util.Log
import androidx.media3.common.Format
import androidx.media3.decoder.DecoderInputBuffer
import com.prinero.auvilink.network.PacketReader
import p2ptran.sdk.p2ptransdk
import java.nio.ByteBuffer
import java.nio.ByteOrder

class FrameDecoder(private val format: Format) {

    private val frames = ArrayDeque<VideoFrame>()
    /**
     * The first argument depends only on whether the MIME type is HEVC; every other type gets the
     * same value.
     */
    private val decoderHandle = p2ptransdk.P2PCreateFrameDecoder(
        if (format.sampleMimeType == "video/hevc") 3 else 1,
        100,
        512000
    )

    private val headerBuffer = PacketReader(2048)

    private var frameSequence = -1;
    private var endOfStream = false;

    private fun decodeFrame(data: ByteArray, isKeyFrame: Boolean, presentationTimeUs: Long) {
        val result = ByteArray(data.size + 28)
        // 创建一个 ByteBuffer
        val header = ByteBuffer.allocate(28)
        header.order(ByteOrder.LITTLE_ENDIAN)// 设置字节顺序为小端序
        header.putShort(0) // type
        header.putShort(1) // packtype
        header.putInt(0) // length
        header.putInt(0) // fullLength
        header.putShort((if (isKeyFrame) 1 else 2)) // frameType
        // Starting from -1, the sequence runs 0 to 15 and wraps: at 14 the test fails and it
        // becomes 15, at 15 the test passes and it resets to 0.
        if (frameSequence++ > 14) {
            frameSequence = 0;
        }
        header.put(1) // channelId
        header.put(frameSequence.toByte())// frameSequence
        header.putInt(format.width) // width
        header.putInt(format.height) // height
        header.putInt(0)// headerLength
        System.arraycopy(header.array(), 0, result, 0, header.array().size)
        System.arraycopy(data, 0, result, 28, data.size)

        p2ptransdk.P2PSetYOffset(decoderHandle, 0)
        val size = p2ptransdk.P2PFrameDecode(decoderHandle, result, 0, result.size)
        // A size of zero or less means no frame came out, so nothing is queued for this sample.
        if (size <= 0) {
            Log.d(
                "MyFFmpegVideoRenderer",
                "queueInputBuffer: 解码失败"
            )
            return
        }
        val headerLength = p2ptransdk.P2PGetResultHeaderLength(decoderHandle)
        headerBuffer.rewind()
        p2ptransdk.P2PGetResultHeader(decoderHandle, headerBuffer.data, headerLength)
        headerBuffer.readShort() // type
        headerBuffer.readShort() // packetType
        headerBuffer.readInt() // length
        headerBuffer.readInt() // fullLength
        // Frame type, channel id and sequence together fill 4 bytes, which are read as one int and
        // ignored.
        headerBuffer.readInt() // frameType, channelId, frameSequence
        val width = headerBuffer.readInt()
        val height = headerBuffer.readInt()
        val dataLength = headerBuffer.readInt()

        // Only buffers of width*height*3/2 bytes are accepted, e.g. 640x480 needs 460800; any
        // other length is released and skipped.
        if (dataLength != width * height * 3 / 2) {
            p2ptransdk.P2PReleaseResultData(decoderHandle)
            return
        }
        val pixelData = ByteArray(dataLength)
        p2ptransdk.P2PGetResultByteData(decoderHandle, pixelData, dataLength)
        p2ptransdk.P2PReleaseResultData(decoderHandle)

        // If 20 frames are already waiting, the decoded frame is discarded rather than queued.
        if (!isFull()) {
            frames.add(VideoFrame(width, height, pixelData, presentationTimeUs))
            Log.d(
                "MyFFmpegVideoRenderer",
                "queueInputBuffer: 解码一帧: $width x $height, time:${presentationTimeUs}"
            )
        }
    }

    fun queueInput(inputBuffer: DecoderInputBuffer) {
        // When data is null the packet is skipped and nothing is decoded.
        // readSource leaves the position at the sample's end; flip makes the sample what remains.
        inputBuffer.flip()
        val buffer = inputBuffer.data ?: return
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        decodeFrame(data, inputBuffer.isKeyFrame, inputBuffer.timeUs)
    }

    fun pollFrame() = frames.removeFirstOrNull() as? VideoFrame

    fun returnFrame(frame: VideoFrame) = frames.addFirst(frame)

    /**
     * Unlike flush, this also clears the end-of-stream flag, so decoding can resume after a seek
     * that follows the end.
     */
    fun reset() {
        frames.clear()
        endOfStream = false
    }

    fun flush() {
        frames.clear()
    }

    fun hasFrames() = frames.isEmpty().not()

    fun isFull() = frames.size >= 20

    fun signalEndOfStream() {
        endOfStream = true
    }

    /**
     * Stays false while frames remain queued, even after signalEndOfStream.
     */
    fun isEndOfStream() = endOfStream && frames.isEmpty()

    fun releaseFrame(frame: VideoFrame) {
    }

    /**
     * Deletes the native decoder; the instance decodes nothing after this.
     */
    fun release() {
        p2ptransdk.P2PDeleteFrameDecoder(decoderHandle)
    }
}
