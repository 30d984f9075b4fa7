/*
 * Renders planar YUV 4:2:0 frames to an Android SurfaceTexture with OpenGL ES 2.0 on a dedicated
 * thread, converting them to RGB in a fragment shader. Producers call feedFrame, which copies a
 * frame into pendingData under the object's monitor and calls notify. The thread started by start2
 * runs initEgl and then loops on drawFrame, which waits for a pending frame, copies it to
 * frameCopy, uploads the Y, U and V planes as three luminance textures, sets the viewport from
 * zoom and pan, and swaps buffers. For positive drawType, a cropped texture-coordinate set is used
 * and a 1920x1080 caption bitmap is alpha-blended over the video. moveBy, zoomAt and resetZoom
 * change the pan and scale that the viewport math reads, and onSurfaceDestroyed or destroy end the
 * loop so that run releases the SurfaceTexture and EGL objects.
 */
package video.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

import com.prinero.auvilink.mirelia.helper.FontHelper;
import com.prinero.util.LogHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import app.bytes.ByteSlice;

public class YuvTextureRenderer implements Runnable {
    /**
     * Full-screen quad in clip space, ordered for a triangle strip: bottom-left, bottom-right,
     * top-left, top-right.
     */
    final float[] vertexData = new float[]{
            -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Texture coordinates paired with vertexData; t is 1 at the bottom vertices, so row 0 of the
     * uploaded frame appears at the top of the screen.
     */
    final float[] texCoordData = new float[]{
            0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Crop coordinate sets for drawType 1, 2 and 3, built from density in the constructor and
     * wrapped into texCoordsRot1..3 by initEgl.
     */
    final float[] rotatedTexCoords0;
    final float[] rotatedTexCoords1;
    final float[] rotatedTexCoords2;

    /**
     * Values 1, 2 and 3 select a cropped coordinate set and any other value selects the full
     * frame; any positive value also creates the overlay bitmap and picks the blending shader.
     */
    protected int drawType;
    /**
     * Fraction of the frame the crop keeps; for positive drawType it also shrinks the frame size
     * used in the viewport, pan and video-size math.
     */
    protected float density;
    /**
     * Given at construction or in start2, and copied into viewWidth and viewHeight by initEgl.
     */
    protected int surfaceWidth, surfaceHeight;
    private int program = 0;//Shader program.
    /**
     * A positive pendingWidth is the hand-off flag: feedFrame sets it, and drawFrame resets it to
     * 0 once the frame has been copied out.
     */
    private int pendingWidth = 0;//width of the frame waiting to be uploaded
    private int pendingHeight = 0;//height of the frame waiting to be uploaded
    /**
     * Size of the frame held in frameCopy; it stays 0 until the first frame is drawn, which
     * hasFrameSize checks.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Pan offsets in view pixels; computeViewport adds panX to both horizontal edges and subtracts
     * panY from both vertical edges.
     */
    private int panX;
    private int panY;
    /**
     * Zoom factor applied to the viewport half-extents; zoomAt keeps it between 1 and maxScale.
     */
    private float scale;
    private float maxScale;
    protected SurfaceTexture surfaceTexture;
    /**
     * Texture names created by initEgl and bound to texture units 0 to 3 in uploadFrame.
     */
    private int texY;
    private int texU;
    private int texV;
    private int texOverlay;
    private FloatBuffer vertexCoords;
    private FloatBuffer texCoords;
    private FloatBuffer texCoordsRot1;
    private FloatBuffer texCoordsRot2;
    private FloatBuffer texCoordsRot3;
    /**
     * Viewport mode read by computeViewport: 0 fills the view height, 1 fits the whole frame, any
     * other value stretches to the view. The constructor starts it at 1.
     */
    private int rotation;
    /**
     * Guarded by this object's monitor and sized by feedFrame.
     */
    byte[] pendingData = null;//frame waiting to sent to opengl
    private byte[] frameCopy = null;//frame copy for current draw
    /**
     * Direct buffer reused for every plane upload; feedFrame sizes it to at least one full frame.
     */
    private ByteBuffer byteBuffer;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private EGLContext eglContext;
    /**
     * Volatile because caller threads write it while the render loop reads it outside the lock.
     */
    private volatile boolean running = false;
    private Paint textPaint;
    private Paint rectPaint;
    /**
     * Created only by initOverlay, so it is non-null only after a positive drawType has been set.
     */
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private String overlayText;
    private PointF textPosition;
    private RectF textRect;

    public YuvTextureRenderer(int drawType, float density) {
        this(drawType, density, null, 0, 0);
    }

    /**
     * surfaceTexture may be null here; start2 supplies one before rendering begins.
     */
    public YuvTextureRenderer(int drawType, float density, SurfaceTexture surfaceTexture, int width, int height) {
        scale = 1;
        maxScale = 5;
        rotation = 1;
        this.drawType = drawType;
        this.density = density;
        // Crop coordinates that keep a density-sized window of the frame. With density 0.8:
        // margin = 0.2, t runs 0.1..0.9 (vertically centred) in all three. The s window is 0..0.8
        // (left part) for drawType 1, 0.2..1.0 (right part) for drawType 2, and 0.1..0.9 (centre)
        // for drawType 3.
        float margin = 1.0f - density;
        float upper = 1.0f - (margin / 2.0f);
        float lower = (margin / 2.0f) + 0.0f;
        this.rotatedTexCoords0 = new float[]{0.0f, upper, density * 1.0f, upper, 0.0f, lower, 1.0f * density, lower};
        this.rotatedTexCoords1 = new float[]{margin, upper, 1.0f, upper, margin, lower, 1.0f, lower};
        float halfMargin = margin / 2.0f;
        this.rotatedTexCoords2 = new float[]{halfMargin, upper, upper, upper, halfMargin, halfMargin, upper, halfMargin};
        // Runs after density is assigned, because initOverlay and computeTextPosition both read
        // it.
        this.setDrawType(drawType);
        this.surfaceTexture = surfaceTexture;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /**
     * Copies count bytes from data, starting at start, into the shared direct buffer and rewinds
     * it so glTexImage2D reads from the first byte. Each call overwrites the buffer, so every
     * plane must be uploaded before the next call.
     */
    private ByteBuffer loadFrameBuffer(byte[] data, int start, int count) {
        byteBuffer.clear();
        byteBuffer.order();
        byteBuffer.put(data, start, count);
        byteBuffer.position(0);
        return byteBuffer;
    }

    /**
     * GL reads vertex data from direct buffers in native byte order, at 4 bytes per float. The
     * position is rewound so glVertexAttribPointer starts at the first value.
     */
    private FloatBuffer toFloatBuffer(float[] values) {
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(values.length * 4);
        allocateDirect.order(ByteOrder.nativeOrder());
        FloatBuffer asFloatBuffer = allocateDirect.asFloatBuffer();
        asFloatBuffer.put(values);
        asFloatBuffer.position(0);
        return asFloatBuffer;
    }

    /**
     * Writes the viewport into dr and returns it. In every mode, zoom scales the half-extents
     * around the centre, x is added to both horizontal edges and y is subtracted from both
     * vertical edges. frameWidth and frameHeight must be non-zero, which callers check through
     * hasFrameSize.
     */
    private Rect computeViewport(Rect dr, int frameWidth, int frameHeight, float zoom, int x, int y) {
        int rotation = this.rotation;
        if (rotation != 0) {
            if (rotation != 1) {
                // Stretch to the whole view
                int width = dr.right - dr.left;
                int height = dr.bottom - dr.top;
                int centerX = width / 2;
                int centerY = height / 2;
                // Example: a 1000x800 view with zoom 2 and x 0 gives halfWidth 1000, so left is
                // -500 and right is 1500.
                int halfWidth = (int) (centerX * zoom);
                dr.left = (centerX - halfWidth) + x;
                dr.right = centerX + halfWidth + x;
                int halfHeight = (int) (centerY * zoom);
                dr.top = (centerY - halfHeight) - y;
                dr.bottom = centerY + halfHeight - y;
                return dr;
            }
            // Fit the frame inside the view keeping its aspect ratio
            int width = dr.right - dr.left;
            int height = dr.bottom - dr.top;
            int centerX = width / 2;
            int centerY = height / 2;
            // Example: in a 1000x1000 view, a 1920x1080 frame gives fitWidth 1777, which is not
            // below 1000. halfHeight is then 281 and halfWidth is 500, so at zoom 1 the viewport
            // is left 0, right 1000, top 219, bottom 781.
            int fitWidth = (height * frameWidth) / frameHeight;
            int halfWidth;
            int halfHeight;
            if (fitWidth < width) {
                halfWidth = fitWidth / 2;
                halfHeight = centerY;
            } else {
                halfHeight = width * frameHeight / frameWidth / 2;
                halfWidth = centerX;
            }
            int scaledWidth = (int) (halfWidth * zoom);
            dr.left = (centerX - scaledWidth) + x;
            dr.right = centerX + scaledWidth + x;
            int scaledHeight = (int) (halfHeight * zoom);
            dr.top = (centerY - scaledHeight) - y;
            dr.bottom = centerY + scaledHeight - y;
            return dr;
        }
        // Fill the view height, the frame may overflow horizontally
        int width = dr.right - dr.left;
        int height = dr.bottom - dr.top;
        int centerX = width / 2;
        int centerY = height / 2;
        // Example: a 1000x1000 view with a 1920x1080 frame gives halfHeight 281 < 500, then
        // halfWidth 888 and overflow 388. The viewport is left -388, right 1388, top 0, bottom
        // 1000.
        int halfHeight = (centerX * frameHeight) / frameWidth;
        int halfWidth;
        int overflow;
        if (halfHeight < centerY) {
            halfWidth = (centerY * frameWidth) / frameHeight;
            int fullWidth = (height * frameWidth) / frameHeight;
            overflow = halfWidth - centerX;
            halfHeight = centerY;
            // Moves the centre to halfWidth; overflow is subtracted below, so the left edge lands
            // at minus the overflow.
            centerX = halfWidth;
        } else {
            // Here the frame is taller than the view at full width. Example: a 1000x1000 view with
            // a 1000x2000 frame gives halfHeight 1000 and centerY 0, so top is -1000 and bottom is
            // 1000.
            centerY = height - halfHeight;
            int fullWidth = (height * frameWidth) / frameHeight;
            overflow = 0;
            halfWidth = centerX;
        }
        dr.left = (centerX - overflow - ((int) (halfWidth * zoom))) + x;
        dr.right = centerX - overflow + ((int) (halfWidth * zoom)) + x;
        int scaledHeight = (int) (halfHeight * zoom);
        dr.top = (centerY - scaledHeight) - y;
        dr.bottom = centerY + scaledHeight - y;
        return dr;
    }

    /**
     * Attribute indices 0 and 1 are bound before linking, because uploadFrame feeds position and
     * texture coordinates through those fixed indices. Returns 0 if the program cannot be created,
     * or if linking fails (the program is then deleted).
     */
    private int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glBindAttribLocation(program, 0, "position");
            GLES20.glBindAttribLocation(program, 1, "TexCoordIn");
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != 1) {
                LogHelper.logError("BaseTextureRender", "Could not link program: ");
                LogHelper.logError("BaseTextureRender", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                return 0;
            }
        }
        return program;
    }

    /**
     * Returns 0 if the shader cannot be created; if compilation fails, the shader is deleted and 0
     * is returned.
     */
    private int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                LogHelper.logError("BaseTextureRender", "Could not compile shader " + type + ":");
                LogHelper.logError("BaseTextureRender", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Uploads an I420 frame and draws it. The Y plane of width*height bytes goes to unit 0, the
     * quarter-size U plane to unit 1, the quarter-size V plane to unit 2, and the overlay bitmap
     * to unit 3. Example: for 1920x1080, U starts at 2,073,600 and V at 2,592,000, each 960x540.
     */
    private void uploadFrame(byte[] data, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texY);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, loadFrameBuffer(data, 0, data.length));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texU);
        // Chroma planes are half size in each direction; integer division rounds odd sizes down.
        int chromaWidth = width / 2;
        int chromaHeight = height / 2;
        int lumaSize = width * height;
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, chromaWidth, chromaHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, loadFrameBuffer(data, lumaSize, data.length - lumaSize));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texV);
        // V follows Y and U, and U is a quarter of the luma size, so V starts at lumaSize * 5 / 4.
        int vOffset = (lumaSize * 5) / 4;
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, chromaWidth, chromaHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, loadFrameBuffer(data, vOffset, data.length - vOffset));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The overlay is redrawn on every frame: it is cleared to transparent, then the
        // translucent box and the caption are drawn only when overlayText is non-empty, and the
        // result is uploaded to unit 3.
        if (this.overlayBitmap != null) {
            this.overlayCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (!TextUtils.isEmpty(this.overlayText)) {
                this.overlayCanvas.drawRect(this.textRect, this.rectPaint);
                Canvas canvas = this.overlayCanvas;
                String text = this.overlayText;
                PointF position = this.textPosition;
                canvas.drawText(text, position.x, position.y, this.textPaint);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texOverlay);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.overlayBitmap, 0);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // Clears to transparent black, so any area outside the current viewport shows nothing.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        int samplerYLocation = GLES20.glGetUniformLocation(this.program, "SamplerY");
        int samplerULocation = GLES20.glGetUniformLocation(this.program, "SamplerU");
        int samplerVLocation = GLES20.glGetUniformLocation(this.program, "SamplerV");
        FloatBuffer coords;
        // The crop chosen here also applies to the overlay, since the shader samples every texture
        // at the same TexCoordOut.
        if (this.drawType == 1) {
            coords = this.texCoordsRot1;
        } else if (this.drawType == 2) {
            coords = this.texCoordsRot2;
        } else if (this.drawType == 3) {
            coords = this.texCoordsRot3;
        } else {
            coords = this.texCoords;
        }
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, this.vertexCoords);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glUniform1i(samplerYLocation, 0);
        GLES20.glUniform1i(samplerULocation, 1);
        GLES20.glUniform1i(samplerVLocation, 2);
        // SamplerT exists only in the overlay shader, and unit 3 has content only when the bitmap
        // exists.
        if (drawType > 0 && this.overlayBitmap != null) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, "SamplerT"), 3);
        }
        // The four strip vertices cover the quad, which GL maps onto the current viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * For positive drawType, the frame size is scaled by density so the aspect ratio matches the
     * cropped region. Example: 1920x1080 at density 0.8 becomes 1536x864. Nothing happens before
     * the first frame.
     */
    private void updateViewport() {
        if (hasFrameSize()) {
            int width = this.frameWidth;
            int height = this.frameHeight;
            if (this.drawType > 0) {
                width = (int) (((float) width) * this.density);
                height = (int) (((float) height) * this.density);
            }
            Rect computeViewport = computeViewport(new Rect(0, 0, this.viewWidth, this.viewHeight), width, height, this.scale, this.panX, this.panY);
            GLES20.glViewport(computeViewport.left, computeViewport.top, computeViewport.width(), computeViewport.height());
        }
    }

    /**
     * Requests a single config. Throws IllegalArgumentException if eglChooseConfig fails, and
     * returns null if nothing matches.
     */
    private EGLConfig chooseEglConfig() {
        int[] numConfigs = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] eglConfigAttribs = eglConfigAttribs();
        if (!EGL14.eglChooseConfig(this.eglDisplay, eglConfigAttribs, 0, configs, 0, configs.length, numConfigs, 0)) {
            throw new IllegalArgumentException("Failed to choose config:" + GLUtils.getEGLErrorString(EGL14.eglGetError()));
        }
        if (numConfigs[0] > 0) {
            return configs[0];
        }
        return null;
    }

    /**
     * Deletes the GL objects while the context is still current, then destroys the surface,
     * unbinds, destroys the context, releases the thread and terminates the display.
     */
    private void releaseEgl() {
        GLES20.glDeleteProgram(this.program);
        GLES20.glDeleteTextures(1, new int[]{this.texY, this.texU, this.texV, this.texOverlay}, 0);
        EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(this.eglDisplay);
    }

    private boolean hasFrameSize() {
        return this.frameWidth > 0 && this.frameHeight > 0;
    }

    /**
     * Also requests 8-bit RGBA, no depth or stencil buffer, and 4x multisampling; the list ends
     * with EGL_NONE.
     */
    private int[] eglConfigAttribs() {
        // 12610 is EGL_RECORDABLE_ANDROID
        return new int[]{12339, 4, EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_STENCIL_SIZE, 0, EGL14.EGL_RENDERABLE_TYPE, 4, 12610, 1, EGL14.EGL_SAMPLE_BUFFERS, 1, EGL14.EGL_SAMPLES, 4, EGL14.EGL_NONE};
    }

    /**
     * Runs on the render thread and needs surfaceTexture to be set. A failure to create the
     * surface or to make the context current is only printed, and setup continues.
     */
    private void initEgl() {
        this.eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1);
        LogHelper.logDebug("BaseTextureRender", "initEGL version: " + Arrays.toString(version));
        EGLConfig chooseEglConfig = chooseEglConfig();
        this.eglSurface = EGL14.eglCreateWindowSurface(this.eglDisplay, chooseEglConfig, this.surfaceTexture, new int[]{EGL14.EGL_NONE}, 0);
        EGLContext eGLContext = EGL14.EGL_NO_CONTEXT;
        this.eglContext = EGL14.eglCreateContext(this.eglDisplay, chooseEglConfig, eGLContext, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        try {
            if (this.eglSurface == null || this.eglSurface == EGL14.EGL_NO_SURFACE) {
                LogHelper.logError("BaseTextureRender", "initEGL eglSurface err: " + this.eglSurface + ", " + EGL14.EGL_NO_SURFACE + ", " + GLUtils.getEGLErrorString(EGL14.eglGetError()));
                throw new RuntimeException("GL error:" + GLUtils.getEGLErrorString(EGL14.eglGetError()));
            } else if (!EGL14.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                throw new RuntimeException("GL Make current Error" + GLUtils.getEGLErrorString(EGL14.eglGetError()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The program is built only after the context is made current, since GL calls need a
        // current context.
        onSurfaceCreated2();
        this.panX = 0;
        this.panY = 0;
        int[] yTextures = new int[1];
        int[] uTextures = new int[1];
        int[] vTextures = new int[1];
        int[] overlayTextures = new int[1];
        GLES20.glGenTextures(1, yTextures, 0);
        GLES20.glGenTextures(1, uTextures, 0);
        GLES20.glGenTextures(1, vTextures, 0);
        GLES20.glGenTextures(1, overlayTextures, 0);
        this.texY = yTextures[0];
        this.texU = uTextures[0];
        this.texV = vTextures[0];
        this.texOverlay = overlayTextures[0];
        // The crop arrays built in the constructor are wrapped here, once the GL context exists.
        this.vertexCoords = toFloatBuffer(this.vertexData);
        this.texCoords = toFloatBuffer(this.texCoordData);
        this.texCoordsRot1 = toFloatBuffer(this.rotatedTexCoords0);
        this.texCoordsRot2 = toFloatBuffer(this.rotatedTexCoords1);
        this.texCoordsRot3 = toFloatBuffer(this.rotatedTexCoords2);
        // A zero-size viewport hides output until drawFrame calls updateViewport with the first
        // frame size.
        GLES20.glViewport(0, 0, 0, 0);
        this.viewWidth = this.surfaceWidth;
        this.viewHeight = this.surfaceHeight;
    }

    /**
     * Places the caption baseline and its background box in the 1920x1080 bitmap's pixels,
     * starting from x 15 and y 45 and shifted into the cropped window. Example at density 0.8:
     * drawType 2 gives x 399 and y 153; drawType 3 gives 207 and 153, which the divide by 0.9
     * turns into about 230 and 170.
     */
    private void computeTextPosition() {
        float density20 = 5400 / 360.0f;
        float density15 = 16200 / 360.0f;
        if (this.drawType == 2) {
            density20 += 0.0f + (1920 * (1.0f - this.density));
        } else if (this.drawType == 3) {
            density20 += (1920 * (1.0f - this.density)) / 2.0f;
        }
        density15 += (1080 * (1.0f - this.density)) / 2.0f;
        if (this.drawType == 3) {
            density20 /= 0.9f;
            density15 /= 0.9f;
        }
        // The box width is measured on a fixed sample string rather than on overlayText, so it
        // does not change with the caption. The box top sits 0.8 of the font height above the
        // baseline and the box is one font height tall.
        float measureText = this.textPaint.measureText("2024-01-01 23:59:59");
        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        float height = (fm.bottom - fm.top);
        float textTop = height * 0.8f;
        float textBottom = height * 1.0f;
        float textLeft = density20;
        float textRight = density20 + measureText;
        float top = density15 - textTop;
        float bottom = density15 - textTop + textBottom;
        this.textPosition = new PointF(density20, density15);
        this.textRect = new RectF(textLeft, top, textRight, bottom);
    }

    /**
     * The bitmap, canvas and text paint are created once, while rectPaint is rebuilt on every
     * call. For drawType 3 the text size is 32 / density² + 1, for example 51 at density 0.8, to
     * offset the enlarged crop.
     */
    private void initOverlay() {
        if (this.overlayBitmap == null) {
            this.overlayBitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
            this.overlayCanvas = new Canvas(this.overlayBitmap);
            int textSize = 32;
            this.overlayBitmap.eraseColor(0);
            this.textPaint = new Paint();
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setTypeface(FontHelper.getDefaultTypeface());
            if (this.drawType == 3) {
                textSize = ((int) (32.0f / this.density / this.density)) + 1;
            }
            this.textPaint.setTextSize(textSize);
            this.textPaint.setAntiAlias(true);
            this.textPaint.setARGB(255, 255, 255, 255);
        }
        this.rectPaint = new Paint();
        // Half-transparent black, used for the box behind the caption.
        this.rectPaint.setColor(Color.parseColor("#80000000"));
    }

    /**
     * One pass of the render loop. If a frame is pending, it is copied into frameCopy, its size is
     * published, the pending flag is cleared so feedFrame accepts the next frame, and the frame is
     * uploaded and drawn, all under the lock. Otherwise the thread blocks in wait() until
     * feedFrame, onSurfaceDestroyed or destroy calls notify.
     */
    public void drawFrame() {
        boolean updateFrame = false;
        synchronized (this) {
            if (this.pendingWidth > 0) {
                //upload brightness data
                byte[] pending = this.pendingData;
                // An I420 frame has 1.5 bytes per pixel; for example, 1280x720 gives 1,382,400.
                int pendingSize = this.pendingWidth * this.pendingHeight * 3 / 2;
                System.arraycopy(pending, 0, this.frameCopy, 0, pendingSize);
                this.frameWidth = this.pendingWidth;
                this.frameHeight = this.pendingHeight;
                this.pendingWidth = 0;
                this.pendingHeight = 0;
                int width = this.frameWidth;
                int height = this.frameHeight;
                // The upload and draw happen while the lock is held, so feedFrame and the getters
                // block until they finish.
                if (this.frameCopy != null && width != 0 && height != 0) {
                    uploadFrame(this.frameCopy, width, height);
                    updateViewport();
                    updateFrame = true;
                }
            }
            else if (this.running) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The swap happens outside the lock and is skipped when nothing was drawn or running was
        // cleared meanwhile.
        if (updateFrame && this.running) {
            if (!EGL14.eglSwapBuffers(this.eglDisplay, this.eglSurface)) {
                LogHelper.logError("BaseTextureRender", this.drawType + "_onDrawFrame eglSwapBuffers error: " + this.eglDisplay + ", " + this.eglSurface);
            }
        }
    }

    /**
     * Sets running before starting the thread so the loop in run is entered. Each call starts
     * another thread.
     */
    public void start2(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTexture = surfaceTexture;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.running = true;
        new Thread(this).start();
    }

    /**
     * Resets the pan and hides output until the next frame recomputes the viewport; glViewport
     * affects only the context current on the calling thread.
     */
    public void onSurfaceChanged(int width, int height) {
        this.panX = 0;
        this.panY = 0;
        GLES20.glViewport(0, 0, 0, 0);
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Builds the shader program. Both shaders offset and scale luma, centre chroma at 0.5, and
     * apply a 3x3 matrix to get RGB; for positive drawType, SamplerT is also blended over the
     * result by its alpha. The shader choice is fixed once this runs, so a later setDrawType
     * changes coordinates and overlay but not the program.
     */
    public void onSurfaceCreated2() {
        this.program = createProgram("attribute vec4 position;" + "attribute vec2 TexCoordIn;" + "varying vec2 TexCoordOut;" + "void main(void) {" + "gl_Position = position;" + "TexCoordOut = TexCoordIn;" + "}", this.drawType > 0 ? "varying lowp vec2 TexCoordOut;" + "uniform sampler2D SamplerY;" + "uniform sampler2D SamplerU;" + "uniform sampler2D SamplerV;" + "uniform sampler2D SamplerT;" + "void main(void) {" + "mediump vec3 yuv;" + "lowp vec3 rgb;" + "yuv.x = (texture2D(SamplerY, TexCoordOut).r - 0.0625) * 1.164;" + ";yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;" + "yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;" + "rgb = mat3( 1,        1,         1," + "            0,       -0.187,   1.856," + "          1.570, -0.467,   0) * yuv;" + "lowp vec4 texColor = texture2D(SamplerT, TexCoordOut);" + "gl_FragColor = texColor * texColor.a + vec4(rgb, 1) * (1.0 - texColor.a);" + "}" : "varying lowp vec2 TexCoordOut;" + "uniform sampler2D SamplerY;" + "uniform sampler2D SamplerU;" + "uniform sampler2D SamplerV;" + "void main(void) {" + "mediump vec3 yuv;" + "lowp vec3 rgb;" + "yuv.x = (texture2D(SamplerY, TexCoordOut).r - 0.0625) * 1.164;" + "yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;" + "yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;" + "rgb = mat3( 1,        1,         1," + "            0,       -0.187,   1.856," + "            1.570, -0.467,   0) * yuv;" + "gl_FragColor = vec4(rgb, 1);" + "}");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        LogHelper.logInfo("BaseTextureRender", "onSurfaceCreated() drawType:" + this.drawType);
    }

    /**
     * Clears running and wakes the render thread, so run leaves its loop and releases its
     * resources.
     */
    public void onSurfaceDestroyed() {
        LogHelper.logDebug("BaseTextureRender", "onSurfaceDestroyed: ");
        synchronized (this) {
            this.running = false;
            notify();
        }
    }

    /**
     * A positive value creates the overlay (only once) and recomputes the caption position for the
     * new crop.
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
        if (drawType > 0) {
            initOverlay();
            computeTextPosition();
        }
    }

    /**
     * Takes effect the next time updateViewport runs.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void onSurfaceReady() {
    }

    public void onSurfaceReleased() {
    }

    /**
     * Returns 1 before the first frame, otherwise 0. It computes the viewport the move would
     * produce and corrects dx and dy by any gap this opens between the viewport and the view
     * edges. Example: with a 1000x1000 view, a 1920x1080 frame and scale 1, a dx of 50 gives left
     * 50, so dx becomes 0.
     */
    public int moveBy(int dx, int dy) {
        if (!hasFrameSize()) {
            return 1;
        }
        int width = frameWidth;
        int height = frameHeight;
        if (drawType > 0) {
            width = (int) (((float) width) * this.density);
            height = (int) (((float) height) * this.density);
        }
        Rect computeViewport = computeViewport(new Rect(0, 0, this.viewWidth, this.viewHeight), width, height, this.scale, this.panX + dx, this.panY + dy);
        if (computeViewport.left > 0) {
            dx -= computeViewport.left;
        }
        if (computeViewport.right < this.viewWidth) {
            dx += this.viewWidth - computeViewport.right;
        }
        if (computeViewport.bottom < this.viewHeight) {
            dy -= this.viewHeight - computeViewport.bottom;
        }
        if (computeViewport.top > 0) {
            dy += computeViewport.top;
        }
        // Horizontal panning applies only when the frame, scaled to the view height and zoom, is
        // at least as wide as the view; vertical panning always applies.
        if ((this.viewHeight * width) / height * this.scale >= ((float) this.viewWidth)) {
            this.panX += dx;
        }
        this.panY += dy;
        updateViewport();
        return 0;
    }

    /**
     * Returns 1 before the first frame, otherwise 0. Above maxScale the scale is clamped without
     * re-panning, and below 1 zoom and pan are reset; neither branch updates the viewport here.
     * Otherwise pan shifts so the focus point stays put. Example: a 1000-wide view with panX 0,
     * focus x 700 and scale 1 to 2 gives offset 200, scaled offset 400, and panX -200.
     */
    public int zoomAt(float factor, PointF focus) {
        if (!hasFrameSize()) {
            return 1;
        }
        float oldScale = this.scale;
        this.scale *= factor;
        if (this.scale > this.maxScale) {
            this.scale = this.maxScale;
        } else if (this.scale < 1.0f) {
            resetZoom();
        } else {
            PointF offset = new PointF();
            offset.x = focus.x - ((float) this.panX) - ((float) (this.viewWidth / 2));
            offset.y = focus.y - ((float) this.panY) - ((float) (this.viewHeight / 2));
            PointF scaledOffset = new PointF();
            scaledOffset.x = (offset.x * this.scale) / oldScale;
            scaledOffset.y = (offset.y * this.scale) / oldScale;
            this.panX = (int) (((float) this.panX) + (offset.x - scaledOffset.x));
            this.panY = (int) (((float) this.panY) + (offset.y - scaledOffset.y));
            updateViewport();
        }
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Does not touch the viewport; the next drawn frame applies the reset.
     */
    public int resetZoom() {
        this.scale = 1.0f;
        this.panX = 0;
        this.panY = 0;
        return 0;
    }

    /**
     * Takes an I420 frame of width x height. All three buffers grow to max(data.length,
     * width*height*3/2) when shorter than data.length, and they never shrink. If a frame is still
     * pending, the new frame and its text are dropped. Always returns 0.
     */
    public int feedFrame(byte[] data, int width, int height, String text) {
        synchronized (this) {
            int bufferSize = Math.max(data.length, width * height * 3 / 2);
            if (this.byteBuffer == null) {
                this.byteBuffer = ByteBuffer.allocateDirect(bufferSize);
            } else if (this.byteBuffer.capacity() < data.length) {
                this.byteBuffer = ByteBuffer.allocateDirect(bufferSize);
            }
            if (this.pendingData == null) {
                this.pendingData = new byte[bufferSize];
            } else if (this.pendingData.length < data.length) {
                // pendingData keeps its old contents when grown, while frameCopy below is replaced
                // by a fresh array.
                this.pendingData = Arrays.copyOf(this.pendingData, bufferSize);
            }
            if (this.frameCopy == null) {
                this.frameCopy = new byte[bufferSize];
            } else if (this.frameCopy.length < data.length) {
                this.frameCopy = new byte[bufferSize];
            }
            if (this.pendingWidth <= 0) {
                //Only record request when no pending frame data
                System.arraycopy(data, 0, this.pendingData, 0, data.length);
                this.pendingWidth = width;
                this.pendingHeight = height;
                this.overlayText = text;
                // Wakes the render thread waiting in drawFrame.
                notify();
            }
        }
        return 0;
    }

    /**
     * Called by run once the loop has exited.
     */
    protected void releaseSurfaceTexture() {
        this.surfaceTexture.release();
        this.surfaceTexture.setOnFrameAvailableListener(null);
    }

    /**
     * Ends the render loop and drops the frame buffers and the overlay; after this, uploadFrame
     * skips the overlay because the bitmap is null.
     */
    public void destroy() {
        LogHelper.logDebug("BaseTextureRender", "destroy: ");
        synchronized (this) {
            this.running = false;
            this.overlayCanvas = null;
            this.textPaint = null;
            if (this.overlayBitmap != null) {
                this.overlayBitmap.recycle();
                this.overlayBitmap = null;
            }
            this.pendingData = null;
            this.frameCopy = null;
            this.byteBuffer = null;
            notify();
        }
    }

    public int[] getPanOffset() {
        return new int[]{this.panX, this.panY};
    }

    /**
     * Returns the displayed video size in view pixels multiplied by scale, or zeros before the
     * first frame. It fits the height unless that width leaves 5 px or less, in which case it fits
     * the width. Example: a 1000x1000 view with a 1920x1080 frame gives 1000x562.
     */
    public int[] getVideoSize() {
        if (this.frameHeight == 0 || this.frameWidth == 0) {
            return new int[]{0, 0};
        }
        int frameWidth = this.frameWidth;
        int frameHeight2 = this.frameHeight;
        if (this.drawType > 0) {
            frameWidth = (int) (((float) frameWidth) * this.density);
            frameHeight2 = (int) (((float) frameHeight2) * this.density);
        }
        int videoHeight = this.viewHeight;
        int videoWidth = (videoHeight * frameWidth) / frameHeight2;
        if (this.viewWidth - videoWidth <= 5) {
            videoHeight = (frameHeight2 * this.viewWidth) / frameWidth;
            videoWidth = this.viewWidth;
        }
        return new int[]{(int) (((float) videoWidth) * this.scale), (int) (((float) videoHeight) * this.scale)};
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Thread body: EGL setup, the onGlReady hook, the draw loop until running is false, then
     * release, all on this thread.
     */
    @Override
    public void run() {
        initEgl();
        onGlReady();
        LogHelper.logDebug("BaseTextureRender", "OpenGL init OK. start draw...");
        while (this.running) {
            drawFrame();
        }
        LogHelper.logDebug("BaseTextureRender", "OpenGL deinit OK");
        releaseSurfaceTexture();
        releaseEgl();
    }

    /**
     * Hook for subclasses; runs on the render thread once the context is current.
     */
    protected void onGlReady() {
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Returns null for a non-positive drawType, even if a bitmap exists.
     */
    public Bitmap getOverlayBitmap() {
        synchronized (this) {
            if (this.drawType <= 0) {
                return null;
            }
            return this.overlayBitmap;
        }
    }

    public String getOverlayText() {
        String text;
        synchronized (this) {
            text = this.overlayText;
        }
        return text;
    }

    /**
     * Returns null before the first frame or after destroy. The array and the size are read
     * together under the lock, so they belong to the same frame.
     */
    public ByteSlice getYuvFrame() {
        ByteSlice byteSlice;
        synchronized (this) {
            byte[] frame = this.frameCopy;
            if (frame == null || this.frameWidth == 0 || this.frameHeight == 0) {
                byteSlice = null;
            } else {
                byteSlice = new ByteSlice(frame, this.frameWidth, this.frameHeight);
            }
        }
        return byteSlice;
    }

}
