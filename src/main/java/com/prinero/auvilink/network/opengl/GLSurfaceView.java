/*
 * Draws frames through a DefaultYuvRenderer in an OpenGL ES 2 view, without touch handling.
 * saveFrame gives a frame to the renderer and asks for one draw, startRecording switches to
 * on-demand rendering, and getYUV returns a snapshot of the renderer. destroy releases the
 * renderer and drops the reference, so other calls that use it belong before destroy.
 */
package com.prinero.auvilink.network.opengl;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinero.auvilink.network.GestureCallback;
import com.prinero.auvilink.network.VideoRender;

import app.bytes.DefaultYuvRenderer;
import app.bytes.FrameCallback;
import app.bytes.ByteSlice;

public class GLSurfaceView extends android.opengl.GLSurfaceView implements SurfaceHolder.Callback , VideoRender {
	private DefaultYuvRenderer drawer;
	public GLSurfaceView(Context context) {
		this(context, 0, 0.5f);
	}
	
	public GLSurfaceView(Context context, int displayMode, float scale) {
        super(context);
        // The ES 2 context has to be requested before setRenderer.
        setEGLContextClientVersion(2);
        drawer = new DefaultYuvRenderer(displayMode, scale);
        setRenderer(drawer);
    }


	@Override
	public void destroy() {
		// The null check lets destroy be called more than once.
		if(null != drawer) {
			drawer.release();
		}
		drawer =null;		
	}



	@Override
	public View getView() {
		return this;
	}


	@Override
	public void setOnSingleTouchListener(FrameCallback listener) {

	}

	@Override
	public void setIGestureInterface(GestureCallback callback) {

	}

	@Override
	public int setMode(int state) {
		return 0;
	}

	@Override
	public int stop(){
		return 0;
	}

	@Override
	public int saveFrame(byte[] buf, int ml, int rotation, int ms, int bSave, String targetFilePath) {
		// ml and rotation become the renderer's second and third frame arguments; the draw is
		// requested right away.
		drawer.setFrame(buf, ml, rotation, targetFilePath);
		requestRender();
		return 0;
	}

	@Override
	public int startRecording(boolean save, String targetpicFilename, boolean autosave) {
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		return 0;
	}

	@Nullable
	@Override
	public ByteSlice getYUV() {
		return drawer.snapshot();
	}
}
