package com.prinero.auvilink.network;

/**
 * Callback interface for received frames.
 *
 */
public interface FrameCallback {
    /**
     * Called when a frame is received.
     *
     * @param sessionId    The session ID
     * @param frameType    The frame type
     * @param frameIndex   The frame index
     * @param timestamp    The frame timestamp
     * @param data         The frame data
     */
    void onFrame(long sessionId, int frameType, int frameIndex, int timestamp, byte[] data);
}
