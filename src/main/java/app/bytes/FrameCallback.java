/*
 * Single-method callback that receives a frame's width, height, format and strideY.
 */
package app.bytes;

public interface FrameCallback
{
    void onFrameReady(int width, int height, int format, int strideY);
}
