/*
 * Concrete renderer that passes its display mode and ratio straight to YuvRenderer.
 */
package app.bytes;

public class DefaultYuvRenderer extends YuvRenderer {
    public DefaultYuvRenderer(int type, float ratio) {
        super(type, ratio);
    }
}
