/*
 * Fixed snapshot of four zoom values behind the ZoomState interface, set once in the constructor
 * and only read afterwards. Equality compares against any ZoomState through its getters, and
 * hashing combines the same four bit patterns, so the two agree.
 */
package app.camera3;

import androidx.camera.core.ZoomState;

final class ImmutableZoomState implements ZoomState {
    private final float zoomRatio;
    private final float maxZoomRatio;
    private final float minZoomRatio;
    private final float linearZoom;

    /**
     * Arguments come in the order zoom ratio, max, min, linear; max comes before min, so callers
     * must not swap them.
     */
    ImmutableZoomState(float zoomRatio, float maxZoomRatio, float minZoomRatio, float zoomLinear) {
        this.zoomRatio = zoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.linearZoom = zoomLinear;
    }

    @Override
    public float getMaxZoomRatio() {
        return this.maxZoomRatio;
    }

    @Override
    public float getLinearZoom() {
        return this.linearZoom;
    }

    @Override
    public float getMinZoomRatio() {
        return this.minZoomRatio;
    }

    @Override
    public float getZoomRatio() {
        return this.zoomRatio;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ZoomState) {
            ZoomState that = (ZoomState) obj;
            // Comparing floatToIntBits values makes NaN equal to NaN and 0.0f unequal to -0.0f,
            // unlike ==.
            if (Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(that.getZoomRatio()) && Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(that.getMaxZoomRatio()) && Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(that.getMinZoomRatio()) && Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(that.getLinearZoom())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        // Starts from zoomRatio's bits XOR 1000003, then for each later field multiplies the
        // running value by 1000003 and XORs in that field's bits.
        return ((((((Float.floatToIntBits(this.zoomRatio) ^ 1000003) * 1000003) ^ Float.floatToIntBits(this.maxZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.minZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.linearZoom);
    }

    public String toString() {
        return "ImmutableZoomState{zoomRatio=" + this.zoomRatio + ", maxZoomRatio=" + this.maxZoomRatio + ", minZoomRatio=" + this.minZoomRatio + ", linearZoom=" + this.linearZoom + "}";
    }
}
