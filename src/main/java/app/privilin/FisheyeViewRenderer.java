/*
 * Base for the fisheye view modes: it wraps a native p2ptransdk handle and holds the view
 * rectangle, camera and eye values that subclasses pass to the engine. Gesture input lives in
 * static fields shared by every instance; other code sets pending flags and coordinates, and the
 * GL thread consumes them through the handlePending, applyTouchUpdate, updatePinchZoom and
 * updateInertia helpers, which call the abstract hooks. setup must run before draw or updateImage
 * so the handle exists, and deleteHandle frees it.
 */
package app.privilin;

import com.prinero.util.LogHelper;

import javax.microedition.khronos.opengles.GL10;

import p2ptran.sdk.ImageInfo;
import p2ptran.sdk.VariableInfo;
import p2ptran.sdk.p2ptransdk;

public abstract class FisheyeViewRenderer {
    /**
     * Static gesture state is one set for all views; resetState clears part of it when
     * createRenderer swaps views.
     */
    public static float velocityX, velocityY, friction;
    public static float touchX, touchY;
    public static float scrollX, scrollY;
    public static float pinchX, pinchY;
    public static float pinchStartX, pinchStartY;
    public static float pointerX, pointerY;
    public static float offsetX, offsetY;
    public static boolean pendingDown, pendingUp, pinchPending, pinchActive;
    public float zoom = 0.3f;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int viewX = 0;
    public int viewY = 0;
    public int eyeX = 0;
    public int eyeY = 0;
    public int eyeZ = 0;
    /**
     * Native handle from p2ptransdk.create; 0 means none.
     */
    public long handle = 0;
    public int mode = 0;
    public int imageType = 0;
    public VariableInfo variables = new VariableInfo();
    float viewLeft = 0;
    float viewTop = 0;
    float viewRight = 0;
    float viewBottom = 0;
    float viewAngle = 80;
    float cameraX = 0;
    float cameraY = 0;
    float cameraZ = 0;
    float lastDistance = 0;
    /**
     * needsRedraw marks fisheyeOn as not yet applied; applyFisheyeMode clears it.
     */
    boolean needsRedraw = false;
    boolean fisheyeOn = false;

    public abstract void onLayout(GL10 gl, int x, int y, int w, int h);

    public abstract void onFisheyeMode(int enabled);

    public abstract void onRelease();

    public abstract void onPointerDown(float x, float y);

    public abstract void onPointerUp(float x, float y);

    public abstract void onDrag(float x, float y);

    public abstract void drawFrame(GL10 gl, byte[] data, int width, int height);

    /**
     * Creates the handle for the current mode, then sends the view angle and camera position and
     * reads the engine's variables back into variables.
     */
    public int setup(GL10 gl, int x, int y, int w, int h) {
        viewX = x;
        viewY = y;
        viewWidth = w;
        viewHeight = h;
        handle = p2ptransdk.create(mode);
        p2ptransdk.setviewangle(handle, viewAngle);
        p2ptransdk.setcamera(handle, cameraX, cameraY, cameraZ);
        p2ptransdk.getvariables(handle, variables);
        return 0;
    }

    /**
     * Calls onFisheyeMode with 1 or 0 once per change; later calls do nothing until needsRedraw is
     * set again.
     */
    public int applyFisheyeMode() {
        if (!needsRedraw) return 0;
        if (fisheyeOn) {
            onFisheyeMode(1);
        } else {
            onFisheyeMode(0);
        }
        needsRedraw = false;
        return 0;
    }

    /**
     * Repeat calls do nothing because handle is zeroed after deletion.
     */
    public int deleteHandle() {
        if (handle != 0) {
            p2ptransdk.delete(handle);
            handle = 0;
        }
        return 0;
    }

    /**
     * Each pending press is delivered once at the last touchX/touchY, then its flag is cleared.
     */
    public int handlePendingDown() {
        if (pendingDown) {
            onPointerDown(touchX, touchY);
            pendingDown = false;
        }
        return 0;
    }

    public int handlePendingUp() {
        if (pendingUp) {
            onPointerUp(touchX, touchY);
            pendingUp = false;
        }
        return 0;
    }

    /**
     * Pointer values are divided by 10, so pointerX 50 arrives as 5; they go to onDrag normally
     * and to onScrollMove while pinchActive.
     */
    public int applyTouchUpdate() {
        if (!pinchActive) {
            onDrag(pointerX / 10.0f, pointerY / 10.0f);
            return 0;
        }
        onScrollMove(pointerX / 10.0f, pointerY / 10.0f);
        return 0;
    }

    /**
     * Sets the window and view rectangle before drawing; showFrame 1 also outlines the window.
     */
    public int draw(int x, int y, int w, int h, float winScale, int drawMode, int showFrame) {
        long handleA = handle;
        p2ptransdk.setwin(handle, x, y, w, h, winScale);
        p2ptransdk.setview(handle, viewLeft, viewTop, viewRight, viewBottom);
        p2ptransdk.drawimage(handleA, drawMode);
        if (showFrame == 1) {
            p2ptransdk.drawframe(x, y, w, h);
        }
        return 0;
    }

    public int enableMask(int enable) {
        p2ptransdk.enablemask(handle, enable);
        return 0;
    }

    /**
     * init and release act on the engine as a whole, not on this view's handle.
     */
    public int initEngine() {
        p2ptransdk.init(1);
        return 0;
    }

    public int setMask(float left, float top, float right, float bottom) {
        p2ptransdk.setmask(handle, left, top, right, bottom);
        return 0;
    }

    public abstract void onScrollMove(float dx, float dy);

    /**
     * Only the axis with the larger absolute velocity (Y on a tie) loses friction toward zero,
     * snapping to 0 if it crosses zero or friction is below 5. Each whole 1000 of remaining speed
     * makes one onStep call: velocityX 3500 with friction 200 becomes 3300 and gives three
     * onStep(0, -1) calls. Positive X steps with -1, positive Y with 1. Friction then drops by 5
     * per call, so the glide ends.
     */
    public int updateInertia() {
        int steps = 0, axis = 0, dir = 0;
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX > 0) {
                velocityX -= friction;
                if (velocityX < 0 || friction / 1000.0f < 0.005f) velocityX = 0;
                steps = (int) velocityX / 1000;
                axis = 0;
                dir = -1;
            } else if (velocityX < 0) {
                velocityX += friction;
                if (velocityX > 0 || friction / 1000.0f < 0.005f) velocityX = 0;
                steps = (int) -velocityX / 1000;
                axis = 0;
                dir = 1;
            }
        } else {
            if (velocityY > 0) {
                velocityY -= friction;
                if (velocityY < 0 || friction / 1000.0f < 0.005f) velocityY = 0;
                steps = (int) velocityY / 1000;
                axis = 1;
                dir = 1;
            } else if (velocityY < 0) {
                velocityY += friction;
                if (velocityY > 0 || friction / 1000.0f < 0.005f) velocityY = 0;
                steps = (int) -velocityY / 1000;
                axis = 1;
                dir = -1;
            }
        }
        for (int i = 0; i < steps; i++) {
            onStep(axis, dir);
        }
        if (friction > 0) {
            friction -= 5f;
        }
        return 0;
    }

    public abstract void onStep(int direction, int value);

    public int releaseEngine() {
        p2ptransdk.release();
        return 0;
    }

    public abstract void onZoomStep(int direction);

    /**
     * Also zeroes lastDistance so the next pinch starts from a fresh baseline.
     */
    public int resetState() {
        velocityX = 0;
        velocityY = 0;
        friction = 0;
        lastDistance = 0;
        pendingDown = false;
        pendingUp = false;
        return 0;
    }

    /**
     * Consumes one pending pinch sample. The first sample only stores the distance between the
     * pinch start and current points; later ones compare with the previous sample, e.g. 100 then
     * 120 gives ratio 1.2 and onZoomStep(1). viewBottom is then clamped to 0..1.
     */
    public int updatePinchZoom() {
        if (!pinchPending) {
            return 0;
        }
        float distance = pinchX - pinchStartX;
        float height = pinchY - pinchStartY;
        float diagonal = (float) Math.sqrt(distance * distance + height * height);
        LogHelper.logDebug("Fisheye", "value="+diagonal);
        if (lastDistance == 0) {
            lastDistance = diagonal;
        } else {
            float ratio = diagonal / lastDistance;
            if (ratio > 1.0f) {
                onZoomStep(1);
            } else if (ratio < 1.0f) {
                onZoomStep(-1);
            }
            if (viewBottom > 1.0f) {
                viewBottom = 1.0f;
            }
            if (viewBottom < 0.0f) {
                viewBottom = 0;
            }
            lastDistance = diagonal;
        }
        pinchPending = false;
        return 0;
    }

    /**
     * The radius is stored as eyeZ, which updateImage sends as rEye.
     */
    public int setEye(int x, int y, int r) {
        eyeX = x;
        eyeY = y;
        eyeZ = r;
        return 0;
    }

    /**
     * Hands the frame with the type and eye values set earlier to the native engine.
     */
    public int updateImage(byte[] data, int width, int height) {
        ImageInfo info = new ImageInfo();
        info.type = imageType;
        info.xEye = eyeX;
        info.yEye = eyeY;
        info.rEye = eyeZ;
        info.nWidth = width;
        info.nHeight = height;
        // 类型 0 每像素 3 字节，其他类型行宽等于图像宽度
        if (info.type == 0) {
            info.nWidthStep = width * 3;
        } else {
            info.nWidthStep = width;
        }
        p2ptransdk.updateimage(info, data);
        return 0;
    }
}
