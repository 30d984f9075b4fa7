/*
 * Renders up to four channels of planar YUV 4:2:0 video with OpenGL ES 2.0, either one selected
 * channel over the whole surface or each channel in its own quarter. Producer threads hand frames
 * to feedFrame, which copies them into a per-channel pending slot. On the GL thread, onDrawFrame
 * latches each pending frame into a display copy under the object lock, uploads its Y, U and V
 * planes as three luminance textures, and lets the fragment shader convert them to RGB.
 * onSurfaceCreated must run before drawing to build the program, and onSurfaceChanged must run to
 * create textures, vertex buffers and viewports. Latched frames can also be written as JPEG files,
 * with records kept in a local database and events posted through EventBus.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import app.common.BitmapUtil;
import app.common.CodecUtil;
import app.common.StorageUtils;
import app.privilin.HitRect;

import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.util.LogHelper;

import db.LocalDatabase;
import db.DatabaseException;
import org.greenrobot.eventbus.EventBus;
import db.QueryBuilder;
import db.WhereClause;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YuvRenderer implements GLSurfaceView.Renderer {

	/**
	 * Per-channel slot. A non-zero width and height mean a new frame is waiting in rawData.
	 * displayWidth and displayHeight describe the frame already latched into yuvBytes. buffer is
	 * the direct staging buffer for texture uploads, and pixels is scratch space for bitmap
	 * conversion in saveSnapshot.
	 */
	class FrameBuffer {
		private ByteBuffer buffer;
		private int width = 0;
		private int height = 0;
		private int displayWidth = 0;
		private int displayHeight = 0;
		byte[] rawData = null;//存储的是传过来的原始yuv数据，比如:1280*720*1.5
		private byte[] yuvBytes = null;
		private int[] pixels = null;
	}

	private HttpDeviceImageBean lastImage;

	/**
	 * Channel drawn when multiView is false; it indexes frames unchecked, so it must be 0 to 3.
	 */
	private int selectedIndex;
	/**
	 * Number of remaining draw calls that clear the colour buffer first; resetFrame and
	 * setMultiView set it to 15.
	 */
	private int clearCountdown;

	private boolean multiView;

	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;

	/**
	 * Stays 0 until onSurfaceCreated links the shaders, and createProgram also returns 0 on
	 * failure.
	 */
	private int program = 0;
	private int textureY;
	private int textureU;
	private int textureV;

	/**
	 * Always four slots; frameCount decides how many of them are fed and drawn, so it must be 1 to
	 * 4.
	 */
	FrameBuffer[] frames = new FrameBuffer[4];//YUV数据帧的缓存
	/**
	 * Null until updateViewports runs from onSurfaceChanged; setViewport and getViewport read
	 * them.
	 */
	HitRect[] viewports = new HitRect[4];

	private int frameCount;
	private Context context;

	/**
	 * All four slots and their large arrays are allocated here, before any surface exists.
	 */
	public YuvRenderer(int channelCount, Context _context, int frameNum) {
		frameCount = frameNum;
		initFrames(frames);
		context = _context;
	}

	/**
	 * Attribute indices 0 and 1 are bound before linking, because the binding takes effect only at
	 * link time and uploadTextures feeds indices 0 and 1 directly. Returns 0 if program creation
	 * or linking fails.
	 */
	private int createProgram(String vertexSource, String fragmentSource) {
		int vshader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fshader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

		int program = GLES20.glCreateProgram();
		if (program == 0)
			return 0;

		GLES20.glAttachShader(program, vshader);
		GLES20.glAttachShader(program, fshader);
		GLES20.glBindAttribLocation(program, 0, "position");
		GLES20.glBindAttribLocation(program, 1, "TexCoordIn");
		GLES20.glLinkProgram(program);

		int[] link = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
		if (link[0] != GLES20.GL_TRUE) {
			GLES20.glDeleteProgram(program);
			return 0;
		}

		return program;
	}

	/**
	 * On a compile error the shader is deleted and 0 is returned, which createProgram cannot tell
	 * apart from a failed glCreateShader.
	 */
	private int compileShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader == 0)
			return 0;

		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);

		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0) {
			GLES20.glDeleteShader(shader);
			return 0;
		}

		return shader;
	}

	// 更新缓存
	private void latchFrame(int channel) {
		// Holding the lock keeps feedFrame from rewriting rawData mid-copy. Resetting width to 0
		// afterwards reopens the slot for the next frame. For 1280x720, len is 1280*720*3/2 =
		// 1,382,400 bytes.
		synchronized (this) {
			if (frames[channel].width > 0) {

				// 拷贝原始数据rawData到yuvBytes里面
				int len = frames[channel].width * frames[channel].height * 3 / 2;

				System.arraycopy(frames[channel].rawData, 0, frames[channel].yuvBytes, 0, len);

				// 更新宽高
				frames[channel].displayWidth = frames[channel].width;
				frames[channel].displayHeight = frames[channel].height;

				// 清空，标识已处理完毕
				frames[channel].width = 0;
				frames[channel].height = 0;
			}
		}
	}

	// 根据宽高尺寸，填充纹理数据，渲染到指定窗口
	private void uploadTextures(byte[] yuvBytes, int width, int height, int channel) {
		// Planes sit back to back in yuvBytes. For 1280x720, Y fills bytes 0 to 921,599, U starts
		// at 921,600 and V at 1,152,000, and the frame ends at 1,382,400. Each fillBuffer call
		// copies from the plane offset to the end of the whole array, but glTexImage2D reads only
		// width*height bytes for Y and a quarter of that for U and V. The same staging buffer is
		// reused for all three planes, since GL reads client data during the call.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureY);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width,
						height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
						fillBuffer(yuvBytes, 0, yuvBytes.length, channel));
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
						GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
						GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
						GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
						GLES20.GL_CLAMP_TO_EDGE);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureU);
		// The U plane is half width and half height, on texture unit 1.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
						width / 2, height / 2, 0, GLES20.GL_LUMINANCE,
						GLES20.GL_UNSIGNED_BYTE, fillBuffer(yuvBytes,
										width * height, yuvBytes.length
														- width
														* height, channel));
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
						GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
						GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
						GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
						GLES20.GL_CLAMP_TO_EDGE);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureV);
		// The V plane starts at width*height*5/4, right after Y plus the quarter-size U plane, on
		// unit 2.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
						width / 2, height / 2, 0, GLES20.GL_LUMINANCE,
						GLES20.GL_UNSIGNED_BYTE, fillBuffer(
										yuvBytes,
										width * height * 5 / 4,
										yuvBytes.length - width * height * 5
														/ 4, channel));
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
						GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
						GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
						GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
						GLES20.GL_CLAMP_TO_EDGE);

		// Uniform locations are looked up on every draw, and the samplers are pointed at units 0,
		// 1 and 2 to match the glActiveTexture calls above.
		GLES20.glUseProgram(program);
		int inputImageTextureY = GLES20.glGetUniformLocation(program, "SamplerY");
		int inputImageTextureU = GLES20.glGetUniformLocation(program, "SamplerU");
		int inputImageTextureV = GLES20.glGetUniformLocation(program, "SamplerV");

		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(0);

		GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0,
						texCoordBuffer);
		GLES20.glEnableVertexAttribArray(1);

		GLES20.glUniform1i(inputImageTextureY, 0);
		GLES20.glUniform1i(inputImageTextureU, 1);
		GLES20.glUniform1i(inputImageTextureV, 2);

		// Four strip vertices cover the current viewport with the textured quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * In multi view the channel's quarter is used, so viewports must already be built; otherwise
	 * the full surface size from onSurfaceChanged is used.
	 */
	private void setViewport(GL10 gl, int channel) {
		if (multiView) {
			HitRect viewport = viewports[channel];
			gl.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
		} else {
			gl.glViewport(0, 0, surfaceWidth, surfaceHeight);
		}
	}

	/**
	 * Maps 0→2, 1→3, 2→0, 3→1, swapping top and bottom rows. For example, getViewport(0) returns
	 * the rectangle with y = 0, which is the bottom-left quarter in GL coordinates and the
	 * top-left one in a top-origin coordinate system. Indexes outside 0 to 3 produce an
	 * out-of-range slot.
	 */
	private int mapIndex(int index) {
		if (index % 2 == 0)
			return 2 - index;
		else
			return 4 - index;
	}

	/**
	 * Each slot gets 1920*1080*3 = 6,220,800 bytes per byte array and 4,147,200 ints. A 1080p YUV
	 * frame needs only 3,110,400 bytes, so a frame must fit within this capacity.
	 */
	private void initFrames(FrameBuffer[] buffers) {
		// 初始化buffer
		final int bufferSize = 1920 * 1080 * 3;
		for (int i = 0; i < 4; i++) {
			buffers[i] = new FrameBuffer();
			if (buffers[i].buffer == null)
				buffers[i].buffer = ByteBuffer.allocateDirect(bufferSize);
			if (buffers[i].rawData == null)
				buffers[i].rawData = new byte[bufferSize];
			if (buffers[i].yuvBytes == null)
				buffers[i].yuvBytes = new byte[bufferSize];
			if (buffers[i].pixels == null)
				buffers[i].pixels = new int[bufferSize * 2 / 3];
		}
	}

	/**
	 * Clears the channel's staging buffer, copies size bytes from offset, and rewinds to 0 so GL
	 * reads from the start. size must fit the 6,220,800-byte capacity.
	 */
	private ByteBuffer fillBuffer(byte[] yuv, int offset, int size, int i) {
		((Buffer) frames[i].buffer).clear();
		frames[i].buffer.order();
		frames[i].buffer.put(yuv, offset, size);
		((Buffer) frames[i].buffer).position(0);
		return frames[i].buffer;
	}

	/**
	 * GL client arrays need a direct buffer in native byte order; each float takes 4 bytes, and
	 * the position is rewound so GL reads from the first vertex.
	 */
	private FloatBuffer toFloatBuffer(float[] a) {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(a.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = byteBuffer.asFloatBuffer();
		buffer.put(a);
		((Buffer) buffer).position(0);
		return buffer;
	}

	private int surfaceWidth = 0;
	private int surfaceHeight = 0;

	public int feedFrame(byte[] yuv, int width, int height, int channel) {
		synchronized (this) {
			// The channel wraps by frameCount; with frameCount 4, channel 6 becomes 2. A negative
			// channel stays negative and fails as an index.
			channel = channel % frameCount;
			// A frame that arrives while the slot still holds an unlatched frame is dropped. In
			// single view, only the selected channel is latched, so other channels keep their
			// first pending frame. The yuv array must hold at least width*height*3/2 bytes, and
			// the return value is always 0.
			if (frames[channel].width <= 0) {
				int len = width * height * 3 / 2;
				System.arraycopy(yuv, 0, frames[channel].rawData, 0, len);
				frames[channel].width = width;
				frames[channel].height = height;
			}
		}
		return 0;
	}

	/**
	 * 清空指定通道的帧数据
	 */
	public void clearFrame(int channel) {
		// Zeroing width discards a pending frame, and zeroing displayWidth stops drawing and
		// saving from the latched copy. Unlike feedFrame, channel is not wrapped and must be 0 to
		// 3.
		LogHelper.logInfo("itl-4", "removeOne：" + channel);
		synchronized (this) {
			frames[channel].width = 0;
			frames[channel].displayWidth = 0;
			frames[channel].rawData = new byte[1920 * 1080 * 3];
		}
	}

	public HitRect getViewport(int index) {
		int channel = mapIndex(index);
		return viewports[channel];
	}

	/**
	 * @param imageUrl  保存目录
	 * @param filename 文件名
	 * @param append 结尾
	 * @param channel 通道
	 */
	public void saveFrameAsJpeg(String imageUrl, String filename, String append, int channel) {
		// Writes the channel's latched frame as a quality-100 JPEG to external storage root +
		// imageUrl + filename + append. The parts are joined with no separators, so imageUrl must
		// begin and end with "/". Nothing happens if storage is not writable or the channel has no
		// latched frame.
		LogHelper.logInfo("itl-f", "进入imageShort");
		if (StorageUtils.isExternalStorageWritable()) {
			if (frames[channel] != null && frames[channel].displayWidth != 0 && frames[channel].displayHeight != 0) {
				LogHelper.logInfo("itl-f", "YuvData8宽高都不是空，开始保存图片文件");
				// Scratch pixel array passed to the converter, sized for a 1080p frame.
				int[] out = new int[1920 * 1080 * 2];
				Bitmap bitmap;
				synchronized (this) {
					bitmap = BitmapUtil.yuvToBitmapInto(out, frames[channel].yuvBytes, frames[channel].displayWidth, frames[channel].displayHeight);
				}
				LogHelper.logDebug("savebmp", "imageShort");
				String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + imageUrl;
				File fileFolder = new File(dir);
				// For example, imageUrl "/MireLia/LastBmp/", filename "cam1-0" and an empty append
				// give <root>/MireLia/LastBmp/cam1-0.
				String filepath = dir + filename + append;
				File file = new File(filepath);
				LogHelper.logDebug("savebmp", "filepath：" + filepath);
				try {
					if (!fileFolder.exists()) {
						fileFolder.mkdirs();
					}
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream fOut = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
					} finally {
						fOut.close();
					}
					if (!TextUtils.isEmpty(append)) {//说明当前不是最后一张截图
						LogHelper.logInfo("itl-f","当前截图保存成功！");
						final TestEvent testEvent = new TestEvent("com.auvilink.short.success");
						Bundle bundle = new Bundle();
						bundle.putParcelable("photo_bitmap", bitmap);
						testEvent.set_bundle(bundle);
						EventBus.getDefault().post(testEvent);
					}

					// Files in the snapshot directory are not handed to the media scanner; all
					// other saves are scanned as image/jpeg.
					if (!"/MireLia/LastBmp/".equals(imageUrl)) {
						final String[] paths = new String[]{filepath};
						final String[] mimeTypes = new String[]{"image/jpeg"};
						MediaScannerConnection.scanFile(
										AppConst.getInstance().getApplicationContext(),
										paths, mimeTypes, null);
					}
				} catch (Exception e) {
					// On any failure, the possibly partial file is removed so saveSnapshot's size
					// check sees no file.
					e.printStackTrace();
					file.delete();
				}
			}
		}
	}

	// 调整窗口大小
	public void updateViewports(int renderWidth, int renderHeight) {
		// top left
		viewports[0] = new HitRect(0, renderHeight / 2, renderWidth / 2, renderHeight / 2);
		// top right
		viewports[1] = new HitRect(renderWidth / 2, renderHeight / 2, renderWidth / 2,
						renderHeight / 2);
		// bottom left
		viewports[2] = new HitRect(0, 0, renderWidth / 2, renderHeight / 2);
		// bottom right
		viewports[3] = new HitRect(renderWidth / 2, 0, renderWidth / 2, renderHeight / 2);
	}

	// 绘制调用
	@Override
	public void onDrawFrame(GL10 gl) {
		// glClear ignores the viewport, so this blanks the whole surface for each of the remaining
		// countdown frames after a layout change or reset.
		if(clearCountdown > 0){
			GLES20.glClearColor(0f, 0f, 0f, 0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			clearCountdown--;
		}

		// A channel with no latched frame is skipped, leaving its quarter untouched.
		if (multiView) {
			for (int channel = 0; channel < frameCount; channel++) {

				// 更新缓存
				latchFrame(channel);

				setViewport(gl, channel);

				// 填充yuv纹理数据，渲染

				if (frames[channel].yuvBytes.length != 0
								&& frames[channel].displayWidth != 0
								&& frames[channel].displayHeight != 0) {

					uploadTextures(frames[channel].yuvBytes,
									frames[channel].displayWidth,
									frames[channel].displayHeight, channel);
				}
			}
		} else {
			latchFrame(selectedIndex);
			setViewport(gl, selectedIndex);

			if (frames[selectedIndex].yuvBytes.length != 0
							&& frames[selectedIndex].displayWidth != 0
							&& frames[selectedIndex].displayHeight != 0)
				uploadTextures(frames[selectedIndex].yuvBytes,
								frames[selectedIndex].displayWidth,
								frames[selectedIndex].displayHeight, selectedIndex);
		}
	}

	// 横竖屏切换调用
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Everything size-dependent is rebuilt here. glDeleteTextures ignores the zero names
		// present on the first call.
		updateViewports(width, height);

		GLES20.glDeleteTextures(3, new int[]{textureY, textureU, textureV}, 0);
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		textureY = textures[0];
		int[] textures2 = new int[1];
		GLES20.glGenTextures(1, textures2, 0);
		textureU = textures2[0];
		int[] textures3 = new int[1];
		GLES20.glGenTextures(1, textures3, 0);
		textureV = textures3[0];

		vertexBuffer = toFloatBuffer(vertexCoords);
		texCoordBuffer = toFloatBuffer(texCoords);

		// A zero viewport until onDrawFrame sets the real one through setViewport.
		gl.glViewport(0, 0, 0, 0);

		surfaceWidth = width;
		surfaceHeight = height;
	}

	// Surface创建时编译着色器
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The fragment shader centres U and V by subtracting 0.5, then multiplies by a
		// column-major matrix: R = Y + 1.13983V, G = Y − 0.39465U − 0.58060V, B = Y + 2.03211U.
		program = createProgram(
						"attribute vec4 position;attribute vec2 TexCoordIn;varying vec2 TexCoordOut;void main(void) {gl_Position = "
										+ "position;TexCoordOut = TexCoordIn;}",
						"varying lowp vec2 TexCoordOut;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;void"
										+ " main(void) {mediump vec3 yuv;lowp vec3 rgb;yuv.x = texture2D(SamplerY, TexCoordOut).r;yuv.y = texture2D(SamplerU, TexCoordOut).r"
										+ " - 0.5;yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;rgb = mat3( 1,        1,         1,            "
										+ "0,       -0.39465,   2.03211,            1.13983, -0.58060,   0) * yuv;gl_FragColor = vec4(rgb, 1);}");
	}

	/**
	 * A full clip-space quad in strip order: bottom-left, bottom-right, top-left, top-right.
	 */
	private final float vertexCoords[] = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
	/**
	 * t runs from 1 at the bottom to 0 at the top, so the first image row, at t = 0, is drawn at
	 * the top.
	 */
	private final float texCoords[] = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

	/**
	 * Same as clearFrame, plus 15 full clears so the old picture disappears from the surface.
	 */
	public void resetFrame(int channel) {
		LogHelper.logInfo("itl-4", "removeOne：" + channel);
		clearFrame(channel);
		clearCountdown = 15;
	}

	/**
	 * 将各通道当前的画面保存起来，并且更新数据库的数据
	 * @param deviceId
	 */
	public void saveSnapshot(final String deviceId) {
		// Runs on a new thread and only when the camera manager knows deviceId. Each channel with
		// a latched frame is saved as /MireLia/LastBmp/<deviceId>-<i>, with a database record
		// under that id. For example, deviceId "cam1" and channel 2 give the id and file name
		// "cam1-2".
		if(TextUtils.isEmpty(deviceId)){
			return;
		}

		new Thread() {
			@Override
			public void run() {
				if(CameraManager.getInstance().getCamera(deviceId) != null){

					for(int i = 0; i < 5; i++){

						// The final pass, i == 4, writes a device-level record whose path is the
						// directory plus deviceId, after all per-channel records, then ends the
						// thread.
						if(i == 4){
							final String imgString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/LastBmp/" + deviceId;
							lastImage = new HttpDeviceImageBean();
							lastImage.setDeviceId(deviceId);
							lastImage.setImageUrl(imgString);
							lastImage.setSaveTime(String.valueOf(System.currentTimeMillis()));
							saveLastImage(lastImage);
							return;
						}

						if(frames[i].yuvBytes != null && frames[i].displayWidth != 0 && frames[i].displayHeight != 0 ){
							final Bitmap bitmap = BitmapUtil.yuvToBitmapInto(frames[i].pixels, frames[i].yuvBytes, frames[i].displayWidth, frames[i].displayHeight);

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							if (bitmap != null){
								saveFrameAsJpeg("/MireLia/LastBmp/", deviceId+"-"+i, "", i);
								String picturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/LastBmp" + "/" + deviceId+"-"+i;
								lastImage = new HttpDeviceImageBean();
								lastImage.setDeviceId(deviceId+"-"+i);
								lastImage.setImageUrl(picturePath);
								lastImage.setSaveTime(String.valueOf(System.currentTimeMillis()));
								String byteArray = CodecUtil.toHexString(baos.toByteArray());
								LogHelper.logDebug("savebmp", "String" + byteArray.length());
								// A record is stored only when saveFrameAsJpeg produced a
								// non-empty file.
								if (new File(picturePath).length() > 0) {
									saveLastImage(lastImage);
								}
								bitmap.recycle();
							}
						}
					}


				}

			}
		}.start();
	}
	
	// 更新数据库表的截屏文件信息
	private void saveLastImage(HttpDeviceImageBean lastImage) {
		// Keeps one record per deviceId in the "lastimg" database by deleting any match before
		// saving. The success event, carrying the id, path and time, is posted only if no database
		// exception occurs.
		try {
			LocalDatabase mDbManager = LocalDatabase.open(context, "lastimg");
			mDbManager.setTransactionEnabled(true);
			mDbManager.setDebugEnabled(false);
			HttpDeviceImageBean img = mDbManager.findFirst(QueryBuilder.from(HttpDeviceImageBean.class).where("deviceId", "=", lastImage.getDeviceId()));
			if (img == null) {
				mDbManager.save(lastImage);
			} else {
				mDbManager.delete(HttpDeviceImageBean.class, WhereClause.of("deviceId", "==", lastImage.getDeviceId()));
				mDbManager.save(lastImage);
			}
			//save success
			final TestEvent testEvent = new TestEvent("com.auvilink.save.success");
			Bundle bundle = new Bundle();
			bundle.putString("deviceId", lastImage.getDeviceId());
			bundle.putString("imagePath", lastImage.getImageUrl());
			bundle.putString("saveTime", lastImage.getSaveTime());
			testEvent.set_bundle(bundle);
			EventBus.getDefault().post(testEvent);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Also starts 15 full clears, so content from the previous layout does not stay visible.
	 */
	public void setMultiView(boolean multiView) {
		this.multiView = multiView;
		clearCountdown = 15;
	}

	/**
	 * Takes effect on the next draw and is not range-checked.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * 保存截图的信息，存入数据库
	 */
	protected void saveCaptureInfo(ScreenCaptureBean lastInfo) {
		// Uses the same one-record-per-deviceId replace as saveLastImage, in the "captureimginfo"
		// database, but posts no event.
		try {
			LocalDatabase mDbManager = LocalDatabase.open(context, "captureimginfo");
			mDbManager.setTransactionEnabled(true);
			mDbManager.setDebugEnabled(false);
			ScreenCaptureBean image = mDbManager.findFirst(QueryBuilder.from(ScreenCaptureBean.class).where("deviceId", "=", lastInfo.getDeviceId()));
			if (image == null) {
				mDbManager.save(lastInfo);
			} else {
				mDbManager.delete(ScreenCaptureBean.class, WhereClause.of("deviceId", "==", lastInfo.getDeviceId()));
				mDbManager.save(lastInfo);
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
}
