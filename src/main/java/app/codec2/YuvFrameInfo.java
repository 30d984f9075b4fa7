/*
 * Carries one decoded frame's bytes with its codec buffer index and layout values (format, stride,
 * slice height, size), plus rotation, timestamp and flags. The constructor stores each argument as
 * given.
 */
package app.codec2;

public class YuvFrameInfo {
    public byte[] data;
    public long timestamp;
    public int index;
    public int width;
    public int height;
    public int flags;
    public int format;
    public int sliceHeight;
    public int stride;
    public int size;

    public int rotation;

    public YuvFrameInfo(int index,
                        byte[] data,
                        int flags,
                        long timestamp,
                        int rotation,
                        int format,
                        int width,
                        int height,
                        int size,
                        int stride,
                        int sliceHeight) {
        this.size = size;
        this.sliceHeight = sliceHeight;
        this.stride = stride;
        this.height = height;
        this.width = width;
        this.format = format;
        this.rotation = rotation;
        this.timestamp = timestamp;
        this.flags = flags;
        this.data = data;
        this.index = index;
    }

    /**
     * Uses only width and height, not stride or sliceHeight, so 1280x720 gives 1382400 even when
     * the codec pads rows.
     */
    public int getFrameSize(){
        return  width *height *3/2;
    }
}
