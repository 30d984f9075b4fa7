/*
 * Draws planar YUV 4:2:0 frames (a Y plane, then a quarter-size U plane, then V) on a
 * GLSurfaceView, using a shader that converts them to RGB, and applies zoom and pan by moving the
 * GL viewport. Producer threads hand frames to setFrame, which copies them into a pending buffer
 * under the object lock. On the GL thread, onDrawFrame calls commitFrame to move that data into
 * frameData, sets the viewport from calcViewRect, and uploads three luminance textures. panBy and
 * zoomAt change the scale and offsets that calcViewRect reads. The save methods convert the
 * current frame to a Bitmap on worker threads, write JPEGs, record each device's latest image in a
 * local database and post EventBus events.
 */
package com.prinero.auvilink.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.util.LogHelper;

import app.common.BitmapUtil;
import app.gallery.MediaStoreHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import db.DbHelper;
import db.DatabaseException;
import org.greenrobot.eventbus.EventBus;
import db.ConditionBuilder;
import db.QueryBuilder;

/**
 * The GL thread calls the Renderer callbacks, while setFrame and the save methods run on other
 * threads, so frame handoff and frame conversion both synchronize on this instance.
 */
public class FrameRenderer
		implements GLSurfaceView.Renderer {

    /**
     * 6,220,800 bytes, twice the 3,110,400 bytes (w*h*3/2) that one 1920x1080 4:2:0 frame needs. A
     * frame whose w*h*3/2 is larger than this makes the arraycopy in setFrame throw
     * IndexOutOfBoundsException.
     */
    private static final int BUFFER_SIZE = 1920*1080*3;
	/**
	 * Static, so every instance shares it. wrapYuvBuffer refills it for each plane, which works
	 * only because the three uploads in uploadYuvTextures run one after another on the GL thread.
	 */
	private static ByteBuffer yuvDirectBuffer = null;//直接缓冲区 存放yuv数据
	private int textureY;
	private int textureU;
	private int textureV;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private int program = 0; //OpenGLES程序句柄
	/**
	 * Slot filled by setFrame and drained by commitFrame. Its contents are valid only while
	 * pendingWidth is greater than 0.
	 */
	static byte[] pendingFrameData = null;//要绘制的原始yuv数据
	/**
	 * Zero means the slot is empty. setFrame writes only into an empty slot, and commitFrame sets
	 * this back to zero after taking the frame.
	 */
	private int pendingWidth = 0; //要绘制的图片宽度
	private int pendingHeight = 0;//要绘制的图片高度
	/**
	 * The frame currently on screen. The GL thread redraws it every frame, and the save threads
	 * convert it while holding the object lock.
	 */
	private static byte[] frameData = null;
	private	int frameWidth = 0;
	private int frameHeight = 0;
	/**
	 * Counts frames drawn since lastFpsTime and drops back to 0 once more than 1000 ms have
	 * passed.
	 */
	private int fpsCounter = 0;
	private long lastFpsTime = 0;
	private int surfaceWidth = 0;
	private int surfaceHeight = 0;
	/**
	 * Pixel shifts added to the computed rectangle. offsetX is added to left and right; offsetY is
	 * subtracted from top and bottom.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * zoomAt keeps this between 1 and maxScale. 1 means no zoom.
	 */
	private float scale = 1.0f;
	private float maxScale = 5.0f;
	/**
	 * Chooses the layout in calcViewRect: 0 fills the surface and crops, 1 fits inside it, and any
	 * other value stretches over the whole surface.
	 */
	private int mode = 1;
	/**
	 * Scratch array that every save method passes to BitmapUtil.yuvToBitmapInto, each time under
	 * the object lock, so two conversions never use it at once.
	 */
	private static int[] argbBuffer = null;//用于保存argb数据
	private Context context;

	/**
	 * Last record built by saveLastBitmap or saveNumberedBitmap. It is assigned on their worker
	 * threads just before saveLastImage runs.
	 */
	private HttpDeviceImageBean currentImage;

	/** 属性数据数组中组件的数量。一个顶点有x,y二组件。 */
	private final static int POSITION_COMPONENT_COUNT = 2;
	// 代表一个矩形：左下，右下，左上，右上
	final float[] vertexCoords = { -1, -1, 1, -1, -1, 1, 1, 1, };
	/**
	 * The bottom vertices take t=1 and the top vertices t=0. The first uploaded row (t=0)
	 * therefore appears at the top of the viewport, so the image is not upside down.
	 */
	final float[] texCoords = { 0, 1, 1, 1, 0, 0, 1, 0 };

    /** 初始化一个视频渲染器 */
    public FrameRenderer(int mode, Context context) {
        super();
        // The static buffers are allocated only on first construction; later instances reuse them,
        // while mode and context belong to each instance.
        if (null == yuvDirectBuffer) {
            yuvDirectBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
        }

        if (null==pendingFrameData) {
            pendingFrameData = new byte[BUFFER_SIZE];
        }
        if (null==frameData) {
            frameData = new byte[BUFFER_SIZE];
        }
        if (null==argbBuffer) {
        	argbBuffer = new int[1920*1080*2];
		}
        this.mode = mode;
        this.context = context;
    }

	/**
	 * Computes the destination rectangle by overwriting viewRc in place and returning it. viewRc
	 * enters holding the surface size. Every branch divides by frameWidth or frameHeight, so
	 * callers must first make sure both are non-zero.
	 */
	private Rect calcViewRect(Rect viewRc, int frameWidth, int frameHeight, float scale, int offsetX, int offsetY) {

		switch (mode) {
		// Fill mode: the frame covers the whole surface at scale 1 and its overflow on one axis is
		// cropped.
		case 0: {
			int w = viewRc.right - viewRc.left;
			int h = viewRc.bottom - viewRc.top;

			int centerX = w / 2;
			int centerY = h / 2;

			int left = 0;
			int top = 0;
			int right = 0;
			int bottom = 0;

			// 按宽度铺满时图像的半高
			int ih = centerX * frameHeight / frameWidth;

			// Example with surface 1080x1920 and frame 1920x1080: ih=540*1080/1920=303, which is
			// less than 960. Then iw=960*1920/1080=1706, giving left=-1166, right=2246, top=0,
			// bottom=1920, so the image fills the height and spills past both sides.
			if (ih < centerY) {
				// 按高度铺满时图像的半宽
				int iw = centerY * frameWidth / frameHeight;
				left = centerX - (int) (iw * scale);
				right = centerX + (int) (iw * scale);
				top = centerY - (int) (centerY * scale);
				bottom = centerY + (int) (centerY * scale);
			} else {
				// Example with surface 1920x1080 and frame 640x480: ih=720, so cy=1080-720=360,
				// top=-360 and bottom=1080. The image fills the width, and at scale 1 its bottom
				// edge sits on the surface's bottom edge.
				int cy = h - ih;
				left = centerX - (int) (centerX * scale);
				right = centerX + (int) (centerX * scale);
				top = cy - (int) (ih * scale);
				bottom = cy + (int) (ih * scale);
			}

			left = left + offsetX;
			right = right + offsetX;
			top = top - offsetY;
			bottom = bottom - offsetY;

			viewRc.left = left;
			viewRc.right = right;
			viewRc.top = top;
			viewRc.bottom = bottom;

			return viewRc;

		}
		// Fit mode: the whole frame is visible at scale 1, with bars on one axis. The
		// do/while(false) body runs exactly once.
		case 1: {
			int w = viewRc.right - viewRc.left;
			int h = viewRc.bottom - viewRc.top;

			int centerX = w / 2;
			int centerY = h / 2;

			int left = 0;
			int top = 0;
			int right = 0;
			int bottom = 0;

			do {
				int vw, vh;

				// Tests whether the frame, scaled to the surface height, is narrower than the
				// surface. Surface 1920x1080 with frame 640x480 gives 1440 < 1920, so vw=720 and
				// vh=540, and the rectangle is 240..1680 by 0..1080.
				if (h * frameWidth / frameHeight < w) {
					vw = h * frameWidth / frameHeight / 2;
					vh = centerY;
				} else {
					vw = centerX;
					vh = w * frameHeight / frameWidth / 2;
				}

				left = centerX - vw;
				right = centerX + vw;
				top = centerY - vh;
				bottom = centerY + vh;

				// Each edge's distance from the surface centre is multiplied by scale. At scale 2
				// the example above becomes left=-480, right=2400, top=-540, bottom=1620.
				left = centerX - (int) ((centerX - left) * scale);
				left = left + offsetX;
				right = centerX + (int) ((right - centerX) * scale);
				right = right + offsetX;
				top = centerY - (int) ((centerY - top) * scale);
				top = top - offsetY;
				bottom = centerY + (int) ((bottom - centerY) * scale);
				bottom = bottom - offsetY;

			} while (false);

			viewRc.left = left;
			viewRc.right = right;
			viewRc.top = top;
			viewRc.bottom = bottom;

			return viewRc;

		}

		// Stretch mode ignores the frame's aspect ratio. right=centerX*2 is one pixel short of w
		// when w is odd.
		default: {
			int w = viewRc.right - viewRc.left;
			int h = viewRc.bottom - viewRc.top;

			int centerX = w / 2;
			int centerY = h / 2;

			int left = 0;
			int top = 0;
			int right = centerX * 2;
			int bottom = centerY * 2;

			left = centerX - (int) ((centerX - left) * scale);
			left = left + offsetX;
			right = centerX + (int) ((right - centerX) * scale);
			right = right + offsetX;
			top = centerY - (int) ((centerY - top) * scale);
			top = top - offsetY;
			bottom = centerY + (int) ((bottom - centerY) * scale);
			bottom = bottom - offsetY;

			viewRc.left = left;
			viewRc.right = right;
			viewRc.top = top;
			viewRc.bottom = bottom;

			return viewRc;
		}
		}

	}
	/** 创建着色程序，成功则返回程序句柄 */
	private int createProgram(String vertexSource, String fragmentSource) {
		/*创建顶点着色器*/
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		/*创建片段着色器*/
		int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

		int program = GLES20.glCreateProgram();//创建着色程序
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, fragmentShader);
			// Attribute indices are bound before glLinkProgram because a binding takes effect only
			// at link time. uploadYuvTextures feeds vertex data to the fixed indices 0 and 1.
			GLES20.glBindAttribLocation(program, 0, "position");
			GLES20.glBindAttribLocation(program, 1, "TexCoordIn");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			// When linking fails the program is deleted and 0 is returned. glUseProgram(0) in the
			// draw path then leaves no program bound.
			if (linkStatus[0] != GLES20.GL_TRUE) {
				LogHelper.logError("OpenGLRenderereFw2"
						, "Could not link program: ");
				LogHelper.logError("OpenGLRenderere", GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}
	/**
	 * 编译着色器, 成功则返回对应类型的着色器句柄，失败返回0
	 *
	 * @param shaderType GL_VERTEX_SHADER(vertex shader) GL_FRAGMENT_SHADER(fragment shader)
	 * @param source     着色器程序源码
	 * @return 着色器句柄，失败返回0
	 */
	private int compileShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			// A shader that fails to compile comes back as 0. Attaching it makes the link in
			// createProgram fail, so the program handle also ends up 0.
			if (compiled[0] == 0) {
				LogHelper.logError("OpenGLRenderereFw2", "Could not compile shader " + shaderType + ":");
				LogHelper.logError("OpenGLRenderereFw2", GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}
	/** 当有新数据帧时，替换帧数据 */
	private void commitFrame(){
		// Takes the same lock as setFrame, so the copy never sees a half-written pending frame.
		// Example: 640x480 copies 460,800 bytes. When nothing new is pending, frameData keeps the
		// previous frame and it is drawn again.
		synchronized (this){
			if(pendingWidth>0){
				int length = pendingWidth*pendingHeight*3/2;
				System.arraycopy(pendingFrameData,0,frameData,0,length);
				frameWidth = pendingWidth;
				frameHeight = pendingHeight;
				// Marks the slot empty, which lets setFrame accept the next frame.
				pendingWidth = pendingHeight = 0;
			}
		}
	}
	private ByteBuffer wrapYuvBuffer(byte[]data,int offset,int len){
		// clear() resets position and limit so put writes from index 0, and position(0) makes GL
		// read from the start of the buffer.
		yuvDirectBuffer.clear();
		yuvDirectBuffer.order();
		// len is the rest of the array from offset, not just one plane. GL reads only the plane's
		// own width*height bytes from the front.
		yuvDirectBuffer.put(data,offset,len);
		yuvDirectBuffer.position(0);
		return yuvDirectBuffer;
	}

	/**
	 * Plane offsets: Y at 0, U at w*h, V at w*h*5/4. The chroma planes are w/2 by h/2. Example
	 * 640x480: Y is 307,200 bytes at 0, U is 76,800 bytes at 307,200, and V starts at 384,000.
	 */
	private void uploadYuvTextures(byte[] yuv,int width,int height ){
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureY);
		// GL_LUMINANCE stores one byte per texel, which the fragment shader reads back through .r.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0, GLES20.GL_LUMINANCE,width,height,0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, wrapYuvBuffer(yuv,0,yuv.length));
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		GLES20.glActiveTexture( GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureU);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0, GLES20.GL_LUMINANCE,width/2,height/2,0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, wrapYuvBuffer(yuv,width*height,yuv.length-width*height));
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		GLES20.glActiveTexture( GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureV);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0, GLES20.GL_LUMINANCE,width/2,height/2,0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, wrapYuvBuffer(yuv,width*height*5/4,yuv.length-width*height*5/4));
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		// glClear is not limited by the viewport, so this blanks the whole surface. That covers
		// the bars left outside the rectangle in fit mode.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glUseProgram(program);
		final int uniformY = GLES20.glGetUniformLocation(program, "SamplerY");
		final int uniformU = GLES20.glGetUniformLocation(program, "SamplerU");
		final int uniformV = GLES20.glGetUniformLocation(program, "SamplerV");

		//绘制三角形顶点位置
		GLES20.glVertexAttribPointer(0,POSITION_COMPONENT_COUNT,GLES20.GL_FLOAT,false,0,vertexBuffer);
		GLES20.glEnableVertexAttribArray(0);
		//绘制纹理
		GLES20.glVertexAttribPointer(1, POSITION_COMPONENT_COUNT, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
		GLES20.glEnableVertexAttribArray(1);

		// Texture units 0, 1 and 2 match the glActiveTexture calls above, one per plane.
		GLES20.glUniform1i(uniformY,0); //y->0
		GLES20.glUniform1i(uniformU,1); //u->1
		GLES20.glUniform1i(uniformV,2); //v->2
		// The four vertices, in bottom-left, bottom-right, top-left, top-right order, form two
		// triangles that cover the whole viewport.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
	/** 根据缩放与偏移设置视口 */
	private void applyViewport(GL10 gl) {
		Rect dstRect = calcViewRect(new Rect(0, 0, surfaceWidth, surfaceHeight), frameWidth, frameHeight, scale, offsetX, offsetY);
		// Passes the rectangle's top as the viewport's lower y, so the rectangle's vertical values
		// run in GL's bottom-up direction.
		gl.glViewport(dstRect.left, dstRect.top, dstRect.width(), dstRect.height());
	}

	/** 将float数组转换为直接缓冲区 */
	private FloatBuffer toFloatBuffer(float[] a) {
		// GL reads vertex data in native byte order, which needs 4 bytes per float in a direct
		// buffer.
		FloatBuffer result = ByteBuffer.allocateDirect(4 * a.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
		result.put(a).position(0);
		return result;
	}


	@Override
	public void onDrawFrame(GL10 gl) {
		// Taking the pending frame first means the newest submitted frame is the one drawn.
		commitFrame();
		// Nothing is drawn until the first frame has been committed, because frameWidth and
		// frameHeight start at 0.
		if (frameData!=null && frameWidth!=0 && frameHeight!=0) {
			//FPS
			long currentFpsTime = (long)System.currentTimeMillis();
			if(currentFpsTime - lastFpsTime > 1000){
				fpsCounter = 0;
				lastFpsTime = currentFpsTime;
			}else{
				fpsCounter++;
			}
			// The viewport is set before the draw, so each frame is drawn with the rectangle
			// computed from the current size, zoom and pan.
			applyViewport(gl);
			//onUpdateSurface
			uploadYuvTextures(frameData,frameWidth,frameHeight);
		}//end of if
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Pan is reset when the surface size changes, but scale is kept.
		offsetX = 0;
		offsetY = 0;
		int[] ayWin = new int[1];
		int[] auWin = new int[1];
		int[] avWin = new int[1];
		// Textures are generated anew on every surface change, after the old ones are deleted, and
		// uploadYuvTextures uses these handles.
		GLES20.glDeleteTextures(3, new int[]{textureY, textureU, textureV}, 0);
		GLES20.glGenTextures(1, ayWin, 0);
		GLES20.glGenTextures(1, auWin, 0);
		GLES20.glGenTextures(1, avWin, 0);
		textureY = ayWin[0];
		textureU = auWin[0];
		textureV = avWin[0];
		vertexBuffer = toFloatBuffer(vertexCoords);
		texCoordBuffer = toFloatBuffer(texCoords);

		// The viewport stays empty until the next onDrawFrame sets it from calcViewRect using the
		// size stored below.
		gl.glViewport(0, 0, 0, 0);
		surfaceWidth = width;
		surfaceHeight = height;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The vertex shader passes positions and texture coordinates through unchanged. The
		// fragment shader samples the three planes, centres U and V by subtracting 0.5, and
		// multiplies by a fixed matrix to get RGB.
		final String glVertexShader
				= "attribute"+" vec4 position;"		//顶点位置
				+"attribute"+" vec2 TexCoordIn;"	//材质坐标
				+"varying"+" vec2 TexCoordOut;"
				+"void main(void) {"
				+ "gl_Position = position;"
				+ "TexCoordOut = TexCoordIn;"
				+ "}";
		final String glFragmentShader
				= "varying lowp vec2 TexCoordOut;"
				+ "uniform sampler2D SamplerY;"
				+ "uniform sampler2D SamplerU;"
				+ "uniform sampler2D SamplerV;"
				+ "void main(void) "
				+ "{"
				+ "mediump vec3 yuv;"
				+ "lowp vec3 rgb;"
				+ "yuv.x = texture2D(SamplerY, TexCoordOut).r;"
				+ "yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;"
				+ "yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;"
				+ "rgb = mat3( 1,        1,         1," + //要注意GLSL ES的矩阵是列主序(column major)存储
				"            0,       -0.39465,   2.03211," + //图片矩阵是行主序的，所以在写矩阵时需注意按列主序写
				"            1.13983, -0.58060,   0) * yuv;"
				+ "gl_FragColor = vec4(rgb, 1);"
				+ "}";

		// The program is rebuilt each time a GL context is created. A handle of 0 means compiling
		// or linking failed.
		program = createProgram(glVertexShader, glFragmentShader);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		LogHelper.logInfo("OpenGLRender", "onSurfaceCreated()");
		LogHelper.logDebug("GL","GL_RENDERER = " + gl.glGetString(GL10.GL_RENDERER));
		LogHelper.logDebug("GL","GL_VENDOR = " + gl.glGetString(GL10.GL_VENDOR));
		LogHelper.logDebug("GL","GL_VERSION = " + gl.glGetString(GL10.GL_VERSION));
		LogHelper.logInfo("GL","GL_EXTENSIONS = " + gl.glGetString(GL10.GL_EXTENSIONS));
	}
	/** 还原缩放 */
	public int resetZoom() {
		// Always returns 0. The next drawn frame picks up the reset values.
		scale = 1.0f;
		offsetX = 0;
		offsetY = 0;
		return 0;
	}
	/** 提交一帧yuv数据 */
	public int setFrame(byte[] frame, int w, int h) {
		//新提交的数据帧
		synchronized (this) {
			if(pendingWidth<=0){
				int length = (w*h)*3/2;
				System.arraycopy(frame,0,pendingFrameData,0,length);
				pendingWidth	 = w;
				pendingHeight = h;
			}
		}
		return 0;
	}
	// 获取绘制形式
	public int getMode() {
		return mode;
	}


	/**拖拽**/
	public int panBy(int deltaX, int deltaY) {
		// Computes the rectangle the proposed offsets would give, then trims the deltas so no edge
		// moves inside the surface. Example with a 1920-wide surface at scale 2 in fit mode: left
		// starts at -480, and deltaX=600 would give left=120, so deltaX becomes 480.
		boolean horizontal = true;

		if (frameWidth > 0 && frameHeight > 0) {
			Rect dstRect = calcViewRect(new Rect(0, 0, surfaceWidth, surfaceHeight), frameWidth, frameHeight, scale, offsetX + deltaX, offsetY + deltaY);

			if (dstRect.left > 0) {
				deltaX = deltaX - dstRect.left;
			}

			if (dstRect.right < surfaceWidth) {
				deltaX = deltaX + (surfaceWidth - dstRect.right);
			}

			// Because offsetY is subtracted, these vertical corrections carry the opposite signs
			// of the horizontal ones. At scale 1 in fit mode, deltaY=100 gives bottom=980, so
			// deltaY is trimmed to 0.
			if (dstRect.bottom < surfaceHeight) {
				deltaY = deltaY - (surfaceHeight - dstRect.bottom);
			}

			if (dstRect.top > 0) {
				deltaY = deltaY + (dstRect.top);
			}

			// Horizontal panning is allowed only when the scaled image is at least as wide as the
			// surface. Example: 1080*640/480*1=1440 < 1920, so offsetX stays unchanged.
			horizontal = surfaceHeight * frameWidth / frameHeight * scale >= surfaceWidth;
		}

		if (horizontal) {
			offsetX = offsetX + deltaX;
		}

		offsetY = offsetY + deltaY;
		return 0;

	}

	//缩放

	public int zoomAt(float k, PointF p) {

		// Multiplies the current scale by k. Going past maxScale clamps it and keeps the offsets;
		// going below 1 resets both zoom and pan.
		float oldScale = scale;
		scale = scale * k;

		if (scale > maxScale) {
			scale = maxScale;
			return 0;
		}

		if (scale < 1) {
			scale = 1;
			offsetX = 0;
			offsetY = 0;

			return 0;
		}

		// Keeps the point p fixed on screen. p0 is p relative to the image centre, which is
		// stretched by the scale ratio, and the offset absorbs the difference. Example: surface
		// width 1920, scale 1 to 2, p.x=1460 gives p0.x=500, p1.x=1000 and offsetX=-500.
		PointF p0 = new PointF();
		p0.x = p.x - offsetX - surfaceWidth / 2;
		p0.y = p.y - offsetY - surfaceHeight / 2;
		PointF p1 = new PointF();
		p1.x = p0.x * scale / oldScale;
		p1.y = p0.y * scale / oldScale;

		offsetX = (int) (p0.x - p1.x + offsetX);
		offsetY = (int) (p0.y - p1.y + offsetY);
		return 0;
	}
	/**保存当前帧图片**/
	public void saveBitmap(final String picturePath, final String imgName, final String imageSuffix){
		// Runs on a new thread so the JPEG encoding and the file or MediaStore writes stay off the
		// caller's thread. picturePath and imageSuffix are used only on the legacy-storage branch.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (frameData !=null && frameWidth !=0 && frameHeight != 0) {
					Bitmap image;
					// Holding the lock stops commitFrame from overwriting frameData or argbBuffer
					// while the conversion reads them.
					synchronized (FrameRenderer.this) {
						image = BitmapUtil.yuvToBitmapInto(argbBuffer, frameData, frameWidth, frameHeight);
					}

					LogHelper.logInfo("itl-q：","isStorageLegacy"+MediaStoreHelper.isLegacyStorage());
					// On scoped storage the image goes through MediaStore into DCIM/MireLia/.
					// Otherwise it is written as a file under external storage and then scanned.
					if (!MediaStoreHelper.isLegacyStorage()) {
						LogHelper.logInfo("itl-q：","分区存储保存图片的名字"+imgName);
						ContentValues values = new ContentValues();

						values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+"/MireLia/");  //相对路径
						values.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName); //图像名
						values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "文件描述：这是一张图片"); //描述
						values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg"); //类型默认image-jpeg

						Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

						ContentResolver contentResolver = context.getContentResolver();
						Uri insertUri = contentResolver.insert(external, values);
						LogHelper.logInfo("itl-q：","分区存储保存图片"+insertUri.toString());
						LogHelper.logInfo("itl-10：", insertUri.toString());
						OutputStream os = null;
						try {
							os = contentResolver.openOutputStream(insertUri);
							if (image != null) {
								image.compress(Bitmap.CompressFormat.JPEG, 100, os);
							}

							// The success event carries the Bitmap itself and is posted even when
							// the image is null and nothing was compressed.
							TestEvent mEvent=new TestEvent("com.auvilink.short.success");
							Bundle bundle=new Bundle();
							bundle.putParcelable("photo_bitmap", image);
							mEvent.set_bundle(bundle);
							EventBus.getDefault().post(mEvent);

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							if (os != null) {
								try {
									os.flush();
									os.close();
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						}
					} else {  //传统存储
						// Paths are joined by plain concatenation, so picturePath must begin and
						// end with a slash. Example: root + "/MireLia/LastBmp/" + imgName +
						// suffix.
						String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + picturePath;
						File file = new File(savePath);
						String filepath = savePath + imgName + imageSuffix;
						File imageFile = new File(filepath);

						LogHelper.logDebug("itl-8","filepath："+filepath);
						FileOutputStream outStream = null;
						try {
							if (!file.exists()) {
								file.mkdirs();
							}
							if (!imageFile.exists()) {
								imageFile.createNewFile();
							}
							outStream = new FileOutputStream(imageFile);
							image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
							outStream.flush();
							outStream.close();

							// The success event is posted only when a suffix was supplied.
							if (!TextUtils.isEmpty(imageSuffix)) {
								TestEvent mEvent=new TestEvent("com.auvilink.short.success");
								Bundle bundle=new Bundle();
								bundle.putParcelable("photo_bitmap", image);
								mEvent.set_bundle(bundle);
								EventBus.getDefault().post(mEvent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Pictures under /MireLia/LastBmp/ are not added to the media library.
						if (!"/MireLia/LastBmp/".equals(picturePath)) {
							// 扫描新添的图片文件, 更新到媒体库
							String[] paths = new String[]{filepath};
							String[] mimeTypes = new String[]{"image/jpeg"};
							MediaScannerConnection.scanFile(AppConst.getInstance().getApplicationContext(), paths, mimeTypes, null);
						}
					}
				}
			}
		}).start();
	}
	/**保存一个设备最近一次拍照的图片**/
	public void saveLastBitmap(final String thirdName) {
		// Returns at once for a null or empty name. Otherwise the work runs only if CameraManager
		// still knows that camera and a frame has been drawn.
		if (TextUtils.isEmpty(thirdName)) {
			return;
		}
		new Thread() {

			@Override
			public void run() {
				if (CameraManager.getInstance().getCamera(thirdName) != null) {
					if (frameData !=null && frameWidth !=0 && frameHeight != 0) {
						Bitmap image;
						synchronized (FrameRenderer.this) {
							image = BitmapUtil.yuvToBitmapInto(argbBuffer, frameData, frameWidth, frameHeight);
						}
						//保存图片至本地
						if (null != image) {
							File parent = context.getExternalFilesDir("LastBmp");
							String bmpPath = Objects.requireNonNull(parent).getAbsolutePath() + "/";
							String imgName = thirdName;
							File file = new File(bmpPath);
							// Written to the app-specific LastBmp directory as <thirdName>.last at
							// JPEG quality 20. Saving again for the same device replaces the
							// earlier file.
							String filepath = bmpPath + imgName + ".last";
							File imageFile = new File(filepath);

							FileOutputStream outStream = null;
							try {
								if (!file.exists()) {
									file.mkdirs();
								}
								if (!imageFile.exists()) {
									imageFile.createNewFile();
								}
								outStream = new FileOutputStream(imageFile);
								image.compress(Bitmap.CompressFormat.JPEG, 20, outStream);
								outStream.flush();
								outStream.close();
								// The Bitmap is recycled only after it has been written, because
								// it is not used again.
								image.recycle();
								LogHelper.logInfo("itl-devlist",thirdName + "退出播放时 保存了" + filepath);
							} catch (Exception e) {
								e.printStackTrace();
								// When writing fails, returning here skips the database record, so
								// no save event is posted.
								return;
							}

							//insert初始化
							currentImage = new HttpDeviceImageBean();
							currentImage.setDeviceId(thirdName);
							currentImage.setImageUrl(filepath);
							currentImage.setSaveTime(String.valueOf(System.currentTimeMillis()));
							saveLastImage(currentImage);
						}

					}
				}
			}
		}.start();
	}
	/**如果本地文件名一样，保存会出现替换**/
	public void saveNumberedBitmap(final String thirdName, final int nNum) {
		if (TextUtils.isEmpty(thirdName)) {
			return;
		}
		new Thread() {

			@Override
			public void run() {
				if (CameraManager.getInstance().getCamera(thirdName) != null) {
					if (frameData !=null && frameWidth !=0 && frameHeight != 0) {
						Bitmap image;
						synchronized (FrameRenderer.this) {
							image = BitmapUtil.yuvToBitmapInto(argbBuffer, frameData, frameWidth, frameHeight);
						}

						//保存图片至本地
						if (null != image) {
							File parent = context.getExternalFilesDir("LastBmp");
							String bmpPath = Objects.requireNonNull(parent).getAbsolutePath() + "/";
							// Example: thirdName "cam1" with nNum 3 gives cam1-3.last. Different
							// numbers keep separate files for the same device.
							String imgName = thirdName + "-" + nNum;
							File file = new File(bmpPath);
							String filepath = bmpPath + imgName + ".last";
							File imageFile = new File(filepath);

							FileOutputStream outStream = null;
							try {
								if (!file.exists()) {
									file.mkdirs();
								}
								if (!imageFile.exists()) {
									imageFile.createNewFile();
								}
								outStream = new FileOutputStream(imageFile);
								image.compress(Bitmap.CompressFormat.JPEG, 20, outStream);
								outStream.flush();
								outStream.close();
								image.recycle();
								LogHelper.logInfo("itl-path",thirdName + "退出播放时 保存了" + filepath);
							} catch (Exception e) {
								e.printStackTrace();
							}

							//insert初始化
							currentImage = new HttpDeviceImageBean();
							currentImage.setDeviceId(thirdName);
							// The stored path is bmpPath plus thirdName, without the number or
							// extension. The record is written even when the catch above ran.
							currentImage.setImageUrl(bmpPath+thirdName);
							currentImage.setSaveTime(String.valueOf(System.currentTimeMillis()));
							saveLastImage(currentImage);
						}

					}
				}
			}
		}.start();
	}
	/**
	 * Keeps one row per deviceId in the "lastimg" database: an existing row is deleted and the new
	 * record saved. The save event fires only after the database calls succeed.
	 */
	private void saveLastImage(HttpDeviceImageBean currentImage) {
		try {
			DbHelper db = DbHelper.create(context, "lastimg");
			db.setAllowTransaction(true);
			db.setDebug(false);
			HttpDeviceImageBean deviceImage = db.findFirst(QueryBuilder.from(HttpDeviceImageBean.class)
					.where("deviceId", "=", currentImage.getDeviceId()));
			if (deviceImage == null) {
				db.save(currentImage);
			} else {
				db.delete(HttpDeviceImageBean.class, ConditionBuilder.build("deviceId", "=="
						, currentImage.getDeviceId()));
				db.save(currentImage);

			}

			// Listeners receive the device id, path and save time as strings rather than the bean.
			TestEvent mEvent=new TestEvent("com.auvilink.save.success");
			Bundle bundle=new Bundle();
			bundle.putString("deviceId", currentImage.getDeviceId());
			bundle.putString("imagePath", currentImage.getImageUrl());
			bundle.putString("saveTime", currentImage.getSaveTime());
			mEvent.set_bundle(bundle);
			EventBus.getDefault().post(mEvent);
			return;
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same replace-one-row-per-deviceId pattern as saveLastImage, using the "captureimginfo"
	 * database, but it posts no event.
	 */
	protected void saveCaptureInfo(ScreenCaptureBean bitmapInfo) {
		try {
			DbHelper db = DbHelper.create(context, "captureimginfo");
			db.setAllowTransaction(true);
			db.setDebug(false);
			ScreenCaptureBean captureBitmapInfo = db.findFirst(QueryBuilder.from(ScreenCaptureBean.class)
					.where("deviceId", "=", bitmapInfo.getDeviceId()));
			if (captureBitmapInfo == null) {
				db.save(bitmapInfo);
			} else {
				db.delete(ScreenCaptureBean.class, ConditionBuilder.build("deviceId", "==", bitmapInfo.getDeviceId()));
				db.save(bitmapInfo);
			}

		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The new mode takes effect at the next calcViewRect call. Scale and offsets are left
	 * unchanged.
	 */
	public void setMode(int newMode) {
		mode = newMode;
	}
}
