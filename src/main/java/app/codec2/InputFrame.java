/*
 * Mutable holder for one frame fed to a codec.
 */
package app.codec2;

public class InputFrame extends FrameHeader {

    public int type;
    public byte[] data;
    public long timestamp;
    public int size;
    public int flags;

    public int offset;
}
