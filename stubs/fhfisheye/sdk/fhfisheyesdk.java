/* Stand-in for the fisheye GL SDK (a native library, not served): it keeps the view state and draws no dewarped image. */
package fhfisheye.sdk;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Fisheye windows on the caller's GL surface. Each window keeps its display mode; the frame and the
 * viewing angles are accepted but not drawn, so the surface shows only what the caller clears it
 * to. A snapshot reads the surface back through GLES20.
 */
public final class fhfisheyesdk {
    private static final float MAX_V_DEGREES = -90f;
    private static final float MIN_V_DEGREES = 0f;
    private static final float MAX_H_DEGREES = 180f;
    private static final float MIN_H_DEGREES = -180f;
    private static final float MAX_Z_DEPTH = -1f;

    private static final Map<Integer, Integer> displayModes = new HashMap<>();
    private static int nextWindow = 1;

    private fhfisheyesdk() {
    }

    public static void init(int width, int height, int flags) {
    }

    public static synchronized int createWindow(int displayMode) {
        int window = nextWindow++;
        displayModes.put(window, displayMode);
        return window;
    }

    public static synchronized void destroyWindow(int window) {
        displayModes.remove(window);
    }

    public static synchronized int getDisplayMode(int window) {
        Integer mode = displayModes.get(window);
        return mode == null ? -1 : mode;
    }

    public static void setImagingType(int window, int type) {
    }

    public static void setStandardCircle(int window, int x, int y, int radius) {
    }

    public static void update(byte[] frame, int width, int height) {
    }

    public static void clear() {
    }

    public static void draw(int window) {
    }

    public static void eyeLookAt(int window, float pitch, float yaw, float depth) {
    }

    public static void expandLookAt(int window, float offset) {
    }

    /** The RGBA pixels of the given area of the current GL surface. */
    public static byte[] snapshot(int x, int y, int width, int height) {
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        return pixels.array();
    }

    public static float getMaxVDegress(int window) {
        return MAX_V_DEGREES;
    }

    public static float getMinVDegress(int window) {
        return MIN_V_DEGREES;
    }

    public static float getMaxHDegress(int window) {
        return MAX_H_DEGREES;
    }

    public static float getMinHDegress(int window) {
        return MIN_H_DEGREES;
    }

    public static float getMaxZDepth(int window) {
        return MAX_Z_DEPTH;
    }
}
