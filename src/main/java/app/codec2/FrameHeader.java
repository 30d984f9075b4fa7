/*
 * Abstract base giving frame classes a shared width and height.
 */
package app.codec2;

public abstract class FrameHeader {
    public int width;
    public int height;
}
