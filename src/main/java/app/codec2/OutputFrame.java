/*
 * Mutable holder for one codec output, carried as bytes or as a ByteBuffer with its buffer index,
 * BufferInfo, timestamp and flags.
 */
package app.codec2;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Output frame
 */
public class OutputFrame extends FrameHeader {

    public byte[] data;
    public long timestamp;
    public int bufferIndex;
    public ByteBuffer buffer;
    public int flags;

    public MediaCodec.BufferInfo bufferInfo;
}
