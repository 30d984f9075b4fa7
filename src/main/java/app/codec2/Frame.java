package app.codec2;

/**
 * A decoded I420 picture on its way to the renderer. flags carries the frame rate that the stream
 * reported (0 when it gave none); VideoRenderThread paces itself by it.
 */
public class Frame {
    public final byte[] data;
    public final int width;
    public final int height;
    public final long timestampUs;
    public final int flags;

    public Frame(byte[] data, int width, int height, long timestampUs, int flags) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.timestampUs = timestampUs;
        this.flags = flags;
    }

    /** Copies the picture (width*height*3/2 bytes) out of a buffer that the decoder reuses. */
    public static Frame copyOf(byte[] buffer, int width, int height, long timestampUs, int flags) {
        byte[] data = new byte[width * height * 3 / 2];
        System.arraycopy(buffer, 0, data, 0, data.length);
        return new Frame(data, width, height, timestampUs, flags);
    }

    public Frame copy() {
        return new Frame(data.clone(), width, height, timestampUs, flags);
    }
}
