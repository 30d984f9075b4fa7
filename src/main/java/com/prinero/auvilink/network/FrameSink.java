/*
 * Declares the two methods through which audio and video frame bytes are handed on.
 */
package com.prinero.auvilink.network;

public interface FrameSink {
    public int submitAudio(byte[] data, int offset, int size);

    public int submitVideo(byte[] data, int offset, int size, int nalOffset, int channel, long timestamp, int frameType);
}
