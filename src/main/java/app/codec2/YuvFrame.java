/*
 * Copies one decoded 4:2:0 frame out of a codec ByteBuffer into its own array and wraps it as a
 * Frame, converting semi-planar data through CodecUtil first.
 */
package app.codec2;

import android.media.MediaCodecInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class YuvFrame {
    public byte[] data;
    public int flags;
    public int offset;
    public int length;
    public int width;
    public int height;
    public int colorFormat;
    public long timestamp;
    public int rotation;

    public YuvFrame(ByteBuffer buffer, int flags, int offset, int length,
                    int width, int height, int colorFormat,
                    long timestamp, int rotation) {
        // The copy is sized width*height*3/2, so a 640x480 frame takes 460800 bytes. Because limit
        // is offset+length, get throws BufferUnderflowException when length is smaller than that.
        // The buffer keeps the new position and limit.
        data = new byte[width * height * 3 / 2];
        ((Buffer) buffer).position(offset);
        ((Buffer) buffer).limit(offset + length);
        buffer.get(data, 0, data.length);
        this.flags = flags;
        this.offset = offset;
        this.length = length;
        this.width = width;
        this.height = height;
        this.colorFormat = colorFormat;
        this.timestamp = timestamp;
        this.rotation = rotation;
    }

    public byte[] getData() {
        return data;
    }


    public byte[] getI420Data() {
        return CodecUtil.convertToNv12(data, width, height);
    }
    public Frame toVideoFrame() {
        // Only the semi-planar format goes through getI420Data; any other format is wrapped as
        // copied.
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            return new Frame(getI420Data(), width, height, timestamp, rotation);
        } else {
            return new Frame(getData(), width, height, timestamp, rotation);
        }

    }
}
