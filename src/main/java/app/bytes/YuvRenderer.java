/*
 * Draws planar YUV420 video frames with OpenGL ES 2.0, converting them to RGB in a fragment shader
 * and, in display modes above 0, blending in a bitmap that carries a text box. A caller hands
 * frames in through setFrame, which copies them into a single pending slot under the object lock.
 * On the GL thread onDrawFrame moves that slot into the working frame, sets the viewport from the
 * zoom and pan state, uploads the three planes as luminance textures and draws one quad.
 * onSurfaceCreated must build the program, and onSurfaceChanged must create the textures and
 * vertex buffers and record the surface size, before a frame can be drawn. Modes 1, 2 and 3 sample
 * only a left, right or centered part of the frame scaled by the ratio, while pan, zoomAt and
 * resetZoom change the offsets and scale that computeViewport turns into a viewport.
 */
package app.bytes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.text.TextUtils;

import com.prinero.auvilink.mirelia.helper.FontHelper;
import com.prinero.util.LogHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class YuvRenderer implements GLSurfaceView.Renderer {
    final float[] centerTexCoords;
    final float[] leftTexCoords;
    final float[] rightTexCoords;
    /**
     * Full-frame coordinates in vertex order: the bottom vertices get v=1 and the top ones v=0, so
     * the first uploaded row, at v=0, shows at the top of the screen.
     */
    final float[] texCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Corners in strip order (bottom-left, bottom-right, top-left, top-right), so
     * GL_TRIANGLE_STRIP with 4 vertices yields two triangles covering the viewport.
     */
    final float[] vertexCoords = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * 0 samples the whole frame with no overlay; 1, 2 and 3 pick the left, right and center
     * texture crops and enable the overlay.
     */
    protected int displayMode;
    protected float aspect;
    private byte[] frameData;
    /**
     * Filled by setFrame and drained into frameData by copyPendingFrame; both sides touch it only
     * while holding the object lock.
     */
    byte[] pendingData;
    private Canvas overlayCanvas;
    private String overlayText;
    private PointF textOrigin;
    private RectF textBounds;
    private Paint textPaint;
    private Bitmap overlayBitmap;
    private Paint boxPaint;
    private int program = 0;
    /**
     * Nonzero means the pending slot holds a frame not yet taken by the GL thread; setFrame
     * refuses new frames until it is reset to 0.
     */
    private int pendingWidth = 0;
    private int pendingHeight = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Pan offsets in surface pixels, added to x and subtracted from y in computeViewport.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private float scale = 1.0f;
    private float maxScale = 5.0f;
    /**
     * 0 covers the surface, 1 fits inside it keeping the aspect ratio, any other value stretches
     * to the whole surface.
     */
    private int scaleMode = 1;
    /**
     * Direct buffer reused for every plane upload through wrapFrame.
     */
    private ByteBuffer frameBuffer;
    private int texIdY;
    private int texIdU;
    private int texIdV;
    private int texIdOverlay;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordFullBuffer;
    private FloatBuffer leftTexBuffer;
    private FloatBuffer rightTexBuffer;
    private FloatBuffer centerTexBuffer;

    public YuvRenderer(int type, float ratio) {
        int i;
        this.displayMode = type;
        this.aspect = ratio;
        // All three buffers get this size, and each must hold the width*height*3/2 bytes of any
        // frame passed to setFrame; mode 0 gets twice the size of the other modes.
        if (type == 0) {
            i = 6220800;
        } else {
            i = 3110400;
        }
        if (this.frameBuffer == null) {
            this.frameBuffer = ByteBuffer.allocateDirect(i);
        }
        if (this.pendingData == null) {
            this.pendingData = new byte[i];
        }
        if (this.frameData == null) {
            this.frameData = new byte[i];
        }
        // For ratio 0.8: margin 0.2, half 0.1, so left spans u 0 to 0.8, right u 0.2 to 1, center
        // u 0.1 to 0.9, and all three span v 0.1 to 0.9.
        float margin = 1.0f - ratio;
        float half = margin / 2.0f;
        float top = 1.0f - half;
        float right = ratio * 1.0f;
        float bottom = half + 0.0f;
        this.leftTexCoords = new float[]{0.0f, top, right, top, 0.0f, bottom, right, bottom};
        this.rightTexCoords = new float[]{margin, top, 1.0f, top, margin, bottom, 1.0f, bottom};
        this.centerTexCoords = new float[]{half, top, top, top, half, half, top, half};
        // For a mode above 0 this builds the overlay bitmap and the text layout, which need aspect
        // already set.
        setDisplayMode(type);
    }

    /**
     * Centers the image on the surface, scales its half-extents by scale, then adds offsetX to x
     * and subtracts offsetY from y; the passed Rect is overwritten and returned, and width and
     * height must be nonzero.
     */
    private Rect computeViewport(Rect rect, int width, int height, float scale, int offsetX, int offsetY) {
        int rectW = rect.right - rect.left;
        int rectH = rect.bottom - rect.top;
        int halfW = rectW / 2;
        int halfH = rectH / 2;
        if (this.scaleMode == 0) {
            // Mode 0: grow the image until it covers the surface
            int zoomH = halfW * height / width;
            int zoomW;
            int extraW;
            // Portrait 500x1000 surface with a 1920x1080 image: halfW 250, zoomH 140 < halfH 500,
            // so zoomW 888, extraW 638, giving left -638, right 1138, top 0, bottom 1000, wider
            // than the surface.
            if (zoomH < halfH) {
                zoomW = halfH * width / height;
                extraW = zoomW - halfW;
                zoomH = halfH;
                halfW = zoomW;
            } else {
                halfH = rectH - zoomH;
                extraW = 0;
                zoomW = halfW;
            }
            rect.left = halfW - extraW - (int) (zoomW * scale) + offsetX;
            rect.right = halfW - extraW + (int) (zoomW * scale) + offsetX;
            int scaledH = (int) (zoomH * scale);
            rect.top = halfH - scaledH - offsetY;
            rect.bottom = halfH + scaledH - offsetY;
            return rect;
        }
        if (this.scaleMode == 1) {
            // Mode 1: fit the image inside the surface keeping its aspect ratio
            int fitW = rectH * width / height;
            int zoomW;
            int zoomH;
            if (fitW < rectW) {
                zoomW = fitW / 2;
                zoomH = halfH;
            } else {
                zoomH = rectW * height / width / 2;
                zoomW = halfW;
            }
            int scaledW = (int) (zoomW * scale);
            rect.left = halfW - scaledW + offsetX;
            rect.right = halfW + scaledW + offsetX;
            int scaledH = (int) (zoomH * scale);
            rect.top = halfH - scaledH - offsetY;
            rect.bottom = halfH + scaledH - offsetY;
            return rect;
        }
        // Other modes: stretch to the whole surface
        int scaledW = (int) (halfW * scale);
        rect.left = halfW - scaledW + offsetX;
        rect.right = halfW + scaledW + offsetX;
        int scaledH = (int) (halfH * scale);
        rect.top = halfH - scaledH - offsetY;
        rect.bottom = halfH + scaledH - offsetY;
        return rect;
    }

    /**
     * Compiles both stages, links them and returns the program id, or 0 when creation or linking
     * fails.
     */
    private int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, pixelShader);
        // Bindings take effect only at link time, so they must come before glLinkProgram; indices
        // 0 and 1 match the glVertexAttribPointer calls in uploadTextures.
        GLES20.glBindAttribLocation(program, 0, "position");
        GLES20.glBindAttribLocation(program, 1, "TexCoordIn");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // Returns 0 on failure, so callers see no usable program.
        if (linkStatus[0] == 1) {
            return program;
        }
        LogHelper.logError("OpenGLRenderereFw2", "Could not link program: ");
        LogHelper.logError("OpenGLRenderere", GLES20.glGetProgramInfoLog(program));
        GLES20.glDeleteProgram(program);
        return 0;
    }

    /**
     * Runs at the start of each draw; when nothing is pending frameData and its size are left as
     * they were, so the last frame is drawn again.
     */
    private void copyPendingFrame() {
        synchronized (this) {
            if (this.pendingWidth > 0) {
                // YUV420 planar: width * height * 3 / 2 bytes
                System.arraycopy(this.pendingData, 0, this.frameData, 0, this.pendingWidth * this.pendingHeight * 3 / 2);
                this.frameWidth = this.pendingWidth;
                this.frameHeight = this.pendingHeight;
                // Clearing the slot lets setFrame accept the next frame.
                this.pendingWidth = 0;
                this.pendingHeight = 0;
            }
        }
    }

    /**
     * Binds Y, U and V to texture units 0, 1 and 2 and the overlay to unit 3, then sets the
     * program's samplers to those units and draws; the program and textures must already exist.
     */
    private void uploadTextures(byte[] rawdata, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texIdY);
        // The luma plane starts at offset 0 and is full size.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, wrapFrame(rawdata, 0, rawdata.length));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texIdU);
        // The U plane starts after the width*height luma bytes, at 2073600 for 1920x1080, and is a
        // quarter-size texture; GL reads only (width/2)*(height/2) of the bytes passed.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, wrapFrame(rawdata, width * height, rawdata.length - (width * height)));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texIdV);
        // The V plane starts at width*height*5/4, at 2592000 for 1920x1080.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, wrapFrame(rawdata, ((width * height) * 5) / 4, rawdata.length - (((width * height) * 5) / 4)));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (this.overlayBitmap != null) {
            // The overlay is cleared and redrawn each frame, so an empty overlay text leaves only
            // a transparent bitmap.
            this.overlayCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (!TextUtils.isEmpty(this.overlayText)) {
                this.overlayCanvas.drawRect(this.textBounds, this.boxPaint);
                this.overlayCanvas.drawText(this.overlayText, this.textOrigin.x, this.textOrigin.y, this.textPaint);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texIdOverlay);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.overlayBitmap, 0);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        int SamplerY = GLES20.glGetUniformLocation(this.program, "SamplerY");
        int SamplerU = GLES20.glGetUniformLocation(this.program, "SamplerU");
        int SamplerV = GLES20.glGetUniformLocation(this.program, "SamplerV");
        // Mode 0 and any value outside 1 to 3 sample the whole frame.
        FloatBuffer texCoords = this.texCoordFullBuffer;
        if (this.displayMode == 1) {
            texCoords = this.leftTexBuffer;
        } else if (this.displayMode == 2) {
            texCoords = this.rightTexBuffer;
        } else if (this.displayMode == 3) {
            texCoords = this.centerTexBuffer;
        }
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glUniform1i(SamplerY, 0);
        GLES20.glUniform1i(SamplerU, 1);
        GLES20.glUniform1i(SamplerV, 2);
        // SamplerT exists only in the fragment shader chosen for modes above 0, and the overlay
        // texture only once the bitmap exists.
        if (!(this.displayMode <= 0 || this.overlayBitmap == null)) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, "SamplerT"), 3);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Does nothing before the first frame; in modes above 0 it sizes the image by the crop, so
     * 1920x1080 at aspect 0.8 becomes 1536x864.
     */
    private void updateViewport(GL10 gl) {
        if (this.frameWidth != 0 && this.frameHeight != 0) {
            int imgW = this.frameWidth;
            int imgH = this.frameHeight;
            if (this.displayMode > 0) {
                imgW = (int) (((float) this.frameWidth) * this.aspect);
                imgH = (int) (((float) this.frameHeight) * this.aspect);
            }
            Rect vp = computeViewport(new Rect(0, 0, this.surfaceWidth, this.surfaceHeight), imgW, imgH, this.scale, this.offsetX, this.offsetY);
            // The Rect's left and top are passed as GL x and y.
            gl.glViewport(vp.left, vp.top, vp.width(), vp.height());
        }
    }

    /**
     * Places the text baseline and its background box inside the 1920x1080 overlay bitmap,
     * shifting them so they stay within the part of the texture that the current mode samples.
     */
    private void computeOverlayLayout() {
        float s = 5400 / 360.0f;
        if (this.displayMode == 2) {
            // With aspect 0.8, mode 2 adds 384 because its crop starts at u 0.2, and mode 3 adds
            // 192.
            s += 1920 * (1.0f - this.aspect);
        } else if (this.displayMode == 3) {
            s += 1920 * (1.0f - this.aspect) / 2.0f;
        }
        // The vertical shift is 108 for aspect 0.8, matching the rows the crop leaves out at v
        // below 0.1.
        float y = 1080 * (1.0f - this.aspect) / 2.0f + 16200 / 360.0f;
        if (this.displayMode == 3) {
            s /= 0.9f;
            y /= 0.9f;
        }
        // The box width comes from a fixed sample string in the current paint, and its top sits
        // 0.8 of the text height above the baseline.
        float boxWidth = this.textPaint.measureText("2024-01-01 23:59:59");
        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        float boxHeight = fm.bottom - fm.top;
        float boxTop = y - 0.8f * boxHeight;
        this.textOrigin = new PointF(s, y);
        this.textBounds = new RectF(s, boxTop, boxWidth + s, boxHeight + boxTop);
    }

    /**
     * The bitmap, canvas and text paint are made only on the first call; boxPaint is rebuilt on
     * each call.
     */
    private void initOverlay() {
        int textSize;
        if (this.overlayBitmap == null) {
            this.overlayBitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
            this.overlayCanvas = new Canvas(this.overlayBitmap);
            this.overlayBitmap.eraseColor(0);
            this.textPaint = new Paint();
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setTypeface(FontHelper.getDefaultTypeface());
            if (this.displayMode == 3) {
                // With aspect 0.8 in mode 3: 32 / 0.64 = 50, plus 1 gives 51.
                textSize = ((int) (32.0f / this.aspect / this.aspect)) + 1;
            } else {
                textSize = 32;
            }
            this.textPaint.setTextSize((float) textSize);
            this.textPaint.setAntiAlias(true);
            this.textPaint.setARGB(255, 255, 255, 255);
        }
        this.boxPaint = new Paint();
        this.boxPaint.setColor(Color.parseColor("#80000000"));
    }

    /**
     * Every call clears and refills the same buffer, which works across the three planes because
     * glTexImage2D copies the data before it returns; length must not exceed the buffer's
     * capacity.
     */
    private ByteBuffer wrapFrame(byte[] data, int offset, int length) {
        ((Buffer) this.frameBuffer).clear();
        this.frameBuffer.order();
        this.frameBuffer.put(data, offset, length);
        ((Buffer) this.frameBuffer).position(0);
        return this.frameBuffer;
    }

    /**
     * glVertexAttribPointer needs a direct, native-order buffer, and its position is reset to 0 so
     * GL reads from the first float.
     */
    private FloatBuffer toFloatBuffer(float[] src) {
        ByteBuffer bb = ByteBuffer.allocateDirect(src.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(src);
        ((Buffer) fb).position(0);
        return fb;
    }

    /**
     * Before a frame exists only the offsets change, and dx is always applied; the method always
     * returns 0.
     */
    public int pan(int dx, int dy) {
        boolean adjust = true;
        if (this.frameWidth > 0 && this.frameHeight > 0) {
            int imgW = this.frameWidth;
            int imgH = this.frameHeight;
            if (this.displayMode > 0) {
                imgW = (int) (((float) this.frameWidth) * this.aspect);
                imgH = (int) (((float) this.frameHeight) * this.aspect);
            }
            Rect rcContent = computeViewport(new Rect(0, 0, this.surfaceWidth, this.surfaceHeight), imgW, imgH, this.scale, this.offsetX + dx, this.offsetY + dy);
            // keep the content edges from leaving the surface
            if (rcContent.left > 0) {
                dx -= rcContent.left;
            }
            if (rcContent.right < this.surfaceWidth) {
                dx += this.surfaceWidth - rcContent.right;
            }
            if (rcContent.bottom < this.surfaceHeight) {
                dy -= this.surfaceHeight - rcContent.bottom;
            }
            if (rcContent.top > 0) {
                dy += rcContent.top;
            }
            // horizontal panning only when the content is at least as wide as the surface
            if (!(this.surfaceHeight * imgW / imgH * this.scale >= this.surfaceWidth)) {
                adjust = false;
            }
        }
        if (adjust) {
            this.offsetX += dx;
        }
        this.offsetY = dy + this.offsetY;
        return 0;
    }

    /**
     * scale is a factor applied to the current scale, and pt is the focus in surface pixels; the
     * result is capped at maxScale and floored at 1.
     */
    public int zoomAt(float scale, PointF pt) {
        float lastScale = this.scale;
        this.scale = scale * lastScale;
        if (this.scale > this.maxScale) {
            this.scale = this.maxScale;
            // At the cap the offsets are left as they were.
            return 0;
        } else if (this.scale < 1.0f) {
            // Falling below 1 also re-centers the image.
            this.scale = 1.0f;
            this.offsetX = 0;
            this.offsetY = 0;
            return 0;
        } else {
            // Keeps the point under pt fixed: with a 1000-wide surface, offsetX 0 and pt.x 750,
            // ptRef.x is 250; going from scale 1 to 2 gives ptNewRef.x 500, so offsetX becomes
            // -250.
            PointF ptRef = new PointF();
            ptRef.x = pt.x - ((float) this.offsetX);
            ptRef.x -= (float) (this.surfaceWidth / 2);
            ptRef.y = pt.y - ((float) this.offsetY);
            ptRef.y -= (float) (this.surfaceHeight / 2);
            PointF ptNewRef = new PointF();
            ptNewRef.x = (ptRef.x * this.scale) / lastScale;
            ptNewRef.y = (ptRef.y * this.scale) / lastScale;
            this.offsetX = (int) ((ptRef.x - ptNewRef.x) + ((float) this.offsetX));
            this.offsetY = (int) ((ptRef.y - ptNewRef.y) + ((float) this.offsetY));
            return 0;
        }
    }

    public int resetZoom() {
        this.scale = 1.0f;
        this.offsetX = 0;
        this.offsetY = 0;
        return 0;
    }

    /**
     * If the previous frame has not been drawn yet the new one is dropped; either way the method
     * returns 0, and time becomes the overlay text for the next upload.
     */
    public int setFrame(byte[] data, int width, int height, String time) {
        synchronized (this) {
            if (this.pendingWidth > 0) {
                return 0;
            }
            System.arraycopy(data, 0, this.pendingData, 0, width * height * 3 / 2);
            this.pendingWidth = width;
            this.pendingHeight = height;
            this.overlayText = time;
            return 0;
        }
    }

    /**
     * Recycles the overlay bitmap and drops the frame arrays; onDrawFrame and snapshot check
     * frameData for null.
     */
    public void release() {
        if (this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
            this.overlayBitmap = null;
        }
        synchronized (this) {
            this.pendingWidth = 0;
            this.pendingHeight = 0;
            this.pendingData = null;
            this.frameData = null;
        }
        this.frameBuffer = null;
    }

    /**
     * Returns a fresh array, so callers can't change the offsets through it.
     */
    public int[] getOffset() {
        int[] offset = new int[]{this.offsetX, this.offsetY};
        return offset;
    }

    /**
     * Size of the image at the current scale, fitted by height unless the width would miss the
     * surface width by 5 pixels or less: for a 1000x500 surface and a 1920x1080 image the width is
     * 888, 112 short, so the result is 888x500 times the scale.
     */
    public int[] getDisplaySize() {
        int[] displaySize;
        if (this.frameHeight == 0 || this.frameWidth == 0) {
            displaySize = new int[]{0, 0};
            return displaySize;
        }
        int imgW = this.frameWidth;
        int imgH = this.frameHeight;
        if (this.displayMode > 0) {
            imgW = (int) (((float) this.frameWidth) * this.aspect);
            imgH = (int) (((float) this.frameHeight) * this.aspect);
        }
        int dispH = this.surfaceHeight;
        int dispW = (this.surfaceHeight * imgW) / imgH;
        if (this.surfaceWidth - dispW <= 5) {
            dispH = (imgH * this.surfaceWidth) / imgW;
            dispW = this.surfaceWidth;
        }
        displaySize = new int[]{(int) (((float) dispW) * this.scale), (int) (((float) dispH) * this.scale)};
        return displaySize;
    }

    public int getScaleMode() {
        return this.scaleMode;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Draws nothing until a frame has arrived with a nonzero size.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        copyPendingFrame();
        if (this.frameData != null && this.frameWidth != 0 && this.frameHeight != 0) {
            updateViewport(gl);
            uploadTextures(this.frameData, this.frameWidth, this.frameHeight);
        }
    }

    /**
     * Resets the pan, recreates the four textures and the vertex buffers, and records the surface
     * size used by the viewport, pan and zoom code.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.offsetX = 0;
        this.offsetY = 0;
        int[] texIds = new int[1];
        int[] texIds2 = new int[1];
        int[] texIds3 = new int[1];
        int[] texIds4 = new int[1];
        // Ids of 0, as on the first call, are ignored by glDeleteTextures.
        GLES20.glDeleteTextures(4, new int[]{this.texIdY, this.texIdU, this.texIdV, this.texIdOverlay}, 0);
        GLES20.glGenTextures(1, texIds, 0);
        GLES20.glGenTextures(1, texIds2, 0);
        GLES20.glGenTextures(1, texIds3, 0);
        GLES20.glGenTextures(1, texIds4, 0);
        this.texIdY = texIds[0];
        this.texIdU = texIds2[0];
        this.texIdV = texIds3[0];
        this.texIdOverlay = texIds4[0];
        this.vertexBuffer = toFloatBuffer(this.vertexCoords);
        this.texCoordFullBuffer = toFloatBuffer(this.texCoords);
        this.leftTexBuffer = toFloatBuffer(this.leftTexCoords);
        this.rightTexBuffer = toFloatBuffer(this.rightTexCoords);
        this.centerTexBuffer = toFloatBuffer(this.centerTexCoords);
        // The viewport stays empty until the next draw computes one from a frame.
        gl.glViewport(0, 0, 0, 0);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /**
     * Modes above 0 get a fragment shader that also samples the overlay and mixes it by its alpha
     * over the video color; program stays 0 if building fails.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.program = createProgram("attribute vec4 position;attribute vec2 TexCoordIn;varying vec2 TexCoordOut;void main(void) {gl_Position = position;TexCoordOut = TexCoordIn;}", this.displayMode > 0 ? "varying lowp vec2 TexCoordOut;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;uniform sampler2D SamplerT;void main(void) {mediump vec3 yuv;lowp vec3 rgb;yuv.x = texture2D(SamplerY, TexCoordOut).r;yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;rgb = mat3( 1,        1,         1,            0,       -0.39465,   2.03211,            1.13983, -0.58060,   0) * yuv;lowp vec4 texColor = texture2D(SamplerT, TexCoordOut);gl_FragColor = texColor * texColor.a + vec4(rgb, 1) * (1.0 - texColor.a);}" : "varying lowp vec2 TexCoordOut;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;void main(void) {mediump vec3 yuv;lowp vec3 rgb;yuv.x = texture2D(SamplerY, TexCoordOut).r;yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;rgb = mat3( 1,        1,         1,            0,       -0.39465,   2.03211,            1.13983, -0.58060,   0) * yuv;gl_FragColor = vec4(rgb, 1);}");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        LogHelper.logInfo("OpenGLRender", "onSurfaceCreated()");
        LogHelper.logDebug("GL", "GL_RENDERER = " + gl.glGetString(7937));
        LogHelper.logDebug("GL", "GL_VENDOR = " + gl.glGetString(7936));
        LogHelper.logDebug("GL", "GL_VERSION = " + gl.glGetString(7938));
        LogHelper.logInfo("GL", "GL_EXTENSIONS = " + gl.glGetString(7939));
    }

    /**
     * Returns null until a frame has been copied in; otherwise it wraps the working frame array
     * and its current size.
     */
    public ByteSlice snapshot() {
        if (this.frameData == null || this.frameWidth == 0 || this.frameHeight == 0) {
            return null;
        }
        return new ByteSlice(this.frameData, this.frameWidth, this.frameHeight);
    }

    private int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        // On failure the shader is deleted and 0 is returned.
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] != 0) {
            return shader;
        }
        LogHelper.logError("OpenGLRenderereFw2", "Could not compile shader " + shaderType + ":");
        LogHelper.logError("OpenGLRenderereFw2", GLES20.glGetShaderInfoLog(shader));
        GLES20.glDeleteShader(shader);
        return 0;
    }

    /**
     * Applies on the next draw or pan through computeViewport.
     */
    public void setScaleMode(int v) {
        this.scaleMode = v;
    }

    /**
     * Also called from the constructor; modes above 0 build the overlay and its layout, which
     * depend on aspect.
     */
    public void setDisplayMode(int v) {
        this.displayMode = v;
        if (v > 0) {
            initOverlay();
            computeOverlayLayout();
        }
    }
}
