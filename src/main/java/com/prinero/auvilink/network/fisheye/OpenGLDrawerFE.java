/*
 * Shows decoded fisheye video on a GLSurfaceView through a FisheyeRenderer, and maps
 * player-controller calls, touch gestures and gyroscope readings onto the renderer's view state.
 * startRecord registers the gyroscope listener, resumes the renderer and switches to on-demand
 * drawing. Each writeFrame hands the frame to the renderer and starts a 60 ms redraw timer if none
 * is running. getFrameCount undoes all of this. onTouch handles two-finger pinch zoom itself and
 * passes other input to a GestureDetector, where onDown snapshots the angles that onScroll then
 * offsets. Pitch, yaw, zoom and quadrant angles are static fields on FisheyeRenderer, so every
 * instance shares them.
 */
package com.prinero.auvilink.network.fisheye;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.prinero.auvilink.network.GestureCallback;
import com.prinero.auvilink.network.PlayerController;
import com.prinero.util.LogHelper;

import fhfisheye.sdk.fhfisheyesdk;

import java.util.Timer;
import java.util.TimerTask;

import fisheye.FisheyeRenderer;

import app.bytes.FrameCallback;

public class OpenGLDrawerFE extends GLSurfaceView implements SurfaceHolder.Callback, PlayerController, View.OnTouchListener,
		android.view.GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	public OpenGLDrawerFE(Context context) {
		super(context);
		System.gc();
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
		gestureDetector.setOnDoubleTapListener(this);
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		this.setOnTouchListener(this);
		setLongClickable(true);
		// GLSurfaceView needs the ES 2 context version set before setRenderer is called.
		setEGLContextClientVersion(2);
		renderer = new FisheyeRenderer(0, metrics, context);
		setRenderer(renderer);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	}

	@Override
	public int startRecord(boolean bmp, String path, boolean flag) {
		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		renderer.onResume();
		// In RENDERMODE_WHEN_DIRTY a frame is drawn only when requestRender is called, so the
		// redraw timer started in writeFrame sets the frame rate.
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		return 0;
	}

	@Override
	public int writeFrame(byte[] vop, int len, int flag, int ts, int pack, String uid) {
		// The timer starts lazily on the first frame, with a 60 ms delay and period, which gives
		// about 16 redraws per second.
		renderer.submitFrame(vop, len, flag);
		if (timer == null) {
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// The timer thread posts message 1 to the Handler, so requestFrame runs on the
					// thread that built this view.
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
				}
			};
			timer.schedule(timerTask, 60, 60);

		}
		return 0;
	}

	@Override
	public void setBitName(String name) {

		renderer.fileName = name;
	}
    Timer timer = null;
   
    TimerTask timerTask = null;
    
    Handler handler=new Handler(){
    	

    	@Override
    	public void handleMessage(Message msg) {
    		if (msg.what == 1)
			requestFrame();
    		super.handleMessage(msg);
    	}
    };
    
	/**
	 * Returns without drawing once getFrameCount has cleared the timer, so messages still queued
	 * after a stop do not redraw.
	 */
	int requestFrame() {
		if (timer == null) {
			return 0;
		}

		this.requestRender();

		return 0;
	}

	@Override
	public void setUuid(String uid) {
		uuid = uid;
	}

	@Override
	public int getFrameCount() {
		// Acts as the stop call. Clearing timer lets the next writeFrame start a fresh one, and
		// zeroing lastTimestamp makes gyro integration skip the first new event instead of using a
		// huge time gap.
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		renderer.onPause();
		sensorManager.unregisterListener(sensorListener);
		lastTimestamp = 0;
		return 0;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public int getPlayState(int st) {
		// The renderer applies the preset and its result is returned unchanged.
		return renderer.applyPreset(st);
	}

	@Override
	public void setIGestureInterface(GestureCallback igi) {

	}

	@Override
	public void setSaveBmp(boolean high) {

	}

	@Override
	public void stopRecord(boolean bmp, String path, boolean flag) {
		LogHelper.logInfo("itl-q", "鱼眼 Drawer 截图");
		// Only sets the renderer's snapshot flag from bmp; path and flag are ignored.
		renderer.snapshotRequested = bmp;

	}

	/**
	 * Set once a two-finger move is seen, so the leftover single-finger moves and the final
	 * ACTION_UP never reach the gesture detector as a scroll or fling.
	 */
	private boolean pinchActive = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any fling motion and resets lastSpan to 0, so the next pinch move
			// records a fresh starting span.
			renderer.setFlingVelocity(0.0f);
			renderer.onDrag(0.0f);
			lastSpan = 0f;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (pinchActive) {
				pinchActive = false;
				return false;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (event.getPointerCount() == 1 && pinchActive) {
				return false;
			}

			if (event.getPointerCount() == 2) {
				pinchActive = true;
				// The span is the distance between the two pointers. lastSpan is set only on the
				// first sample, so each move compares against the starting span and steps zoom by
				// a fixed 0.1. For example, with a start of 300 px and a current span of 330, the
				// ratio is 1.1 and zoomDepth grows by 0.1 on every move event.
				float t0x = event.getX(0) - event.getX(1);
				float t0y = event.getY(0) - event.getY(1);
				float newSpan = (float) Math.sqrt(t0x * t0x + t0y * t0y);
				float spanDelta = 0;
				if (lastSpan == 0) {
					lastSpan = newSpan; // 初始化
				} else {
					float spanRatio = newSpan / lastSpan;
					if (spanRatio > 1)
						spanDelta = 0.1f;
					else if (spanRatio < 1)
						spanDelta = -0.1f;
					FisheyeRenderer.zoomDepth += spanDelta;
					// zoomDepth is clamped to the range from getMaxZDepth up to 0.
					if (FisheyeRenderer.zoomDepth < fhfisheyesdk
							.getMaxZDepth(FisheyeRenderer.windowHandles[0]))
						FisheyeRenderer.zoomDepth = fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0]);
					else if (FisheyeRenderer.zoomDepth > 0)
						FisheyeRenderer.zoomDepth = 0;

				}
				return false;
			}
		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent down) {
		// In viewMode 3 the gyroscope listener steers the view, so no snapshot or quadrant is
		// taken.
		if (3 == renderer.viewMode)
			return false;

		// Snapshots the base values. onScroll adds the total offset from the down point to these
		// bases rather than summing per-event distances.
		savedA = FisheyeRenderer.expandOffset;
		savedX = FisheyeRenderer.pitch;
		savedY = FisheyeRenderer.yaw;
		for (int i = 0; i < 4; i++) {
			savedB0[i] = FisheyeRenderer.quadrantAngles[i];

		}
		// pick the screen quadrant that was touched
		if ((down.getX() <= FisheyeRenderer.screenWidth / 2) && (down.getY() <= FisheyeRenderer.screenHeight / 2)) {
			// For example, on a 1080x1920 screen a touch at (800, 1500) is right of 540 and below
			// 960, so it picks region 1. Points beyond the screen bounds leave touchRegion
			// unchanged.
			touchRegion = 2;
		} else if ((down.getX() <= FisheyeRenderer.screenWidth && down.getX() > FisheyeRenderer.screenWidth / 2)
				&& (down.getY() <= FisheyeRenderer.screenHeight / 2)) {
			touchRegion = 3;
		} else if ((down.getX() <= FisheyeRenderer.screenWidth / 2)
				&& (down.getY() <= FisheyeRenderer.screenHeight && down.getY() > FisheyeRenderer.screenHeight / 2)) {
			touchRegion = 0;
		} else if (down.getX() <= FisheyeRenderer.screenWidth && down.getX() > FisheyeRenderer.screenWidth / 2
				&& down.getY() <= FisheyeRenderer.screenHeight && down.getY() > FisheyeRenderer.screenHeight / 2) {
			touchRegion = 1;
		}
		renderer.quadrantIndex = touchRegion;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only flings faster than 2000 px/s act: horizontal speed sets the renderer's fling
		// velocity and vertical speed goes to onDrag.
		if (Math.abs(velocityX) > 2000) {
			renderer.setFlingVelocity(velocityX);
		}

		if (Math.abs(velocityY) > 2000) {
			renderer.onDrag(velocityY);
		}

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent sourceMotion, MotionEvent nowMotion, float distanceX, float distanceY) {

		// Display modes 0 and 6 turn drags into angles; every other mode moves expandOffset.
		if (renderer.displayMode == 0 || (6 == renderer.displayMode)) {
			float offsetX = nowMotion.getX() - sourceMotion.getX();
			float offsetY = nowMotion.getY() - sourceMotion.getY();
			// Moves under 2 px on both axes are ignored as jitter.
			if (Math.abs(offsetX) < 2 && Math.abs(offsetY) < 2)
				return false;
			if (renderer.viewMode == 0
					|| renderer.viewMode == 1) { // 第一种摆放模式：球面

				// Every 10 px of drag changes the angle by one unit. For example, dragging 50 px
				// down from a saved pitch of -30 gives -35 before clamping.
				FisheyeRenderer.pitch = savedX - offsetY / 10;
				FisheyeRenderer.yaw = savedY - offsetX / 10;

				// Only display mode 6 bounds yaw, to the SDK's horizontal min and max.
				if (6 == renderer.displayMode) {
					if (FisheyeRenderer.yaw >= fhfisheyesdk
							.getMaxHDegress(FisheyeRenderer.windowHandles[0]))
						FisheyeRenderer.yaw = fhfisheyesdk.getMaxHDegress(FisheyeRenderer.windowHandles[0]);
					if (FisheyeRenderer.yaw <= fhfisheyesdk
							.getMinHDegress(FisheyeRenderer.windowHandles[0]))
						FisheyeRenderer.yaw = fhfisheyesdk.getMinHDegress(FisheyeRenderer.windowHandles[0]);
				}

				// Pitch is held between getMaxVDegress as the lower bound and getMinVDegress as
				// the upper bound.
				if (FisheyeRenderer.pitch < fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]))
					FisheyeRenderer.pitch = fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]);
				else if (FisheyeRenderer.pitch > fhfisheyesdk.getMinVDegress(FisheyeRenderer.windowHandles[0]))
					FisheyeRenderer.pitch = fhfisheyesdk.getMinVDegress(FisheyeRenderer.windowHandles[0]);

			} else if (renderer.viewMode == 2) { // 第三种摆放模式：4个平面
				// Only the quadrant picked in onDown rotates.
				FisheyeRenderer.quadrantAngles[touchRegion] = savedB0[touchRegion] - offsetX / 10;

			}
			return false;
		}

		else {
			// For example, a 250 px horizontal drag changes expandOffset by 0.5 from its saved
			// value.
			float offsetX = (nowMotion.getX() - sourceMotion.getX()) / (float) 500.0;
			FisheyeRenderer.expandOffset = savedA - offsetX;
			return false;

		}
	}

	private int touchRegion = 0;

	private float savedX = -1, savedY = -1, savedA = -1;

	private float[] angles = new float[3];
	private String uuid = "";

	private long lastTimestamp;

	private float savedB0[] = new float[4];

	private float lastSpan = -1;

	private SensorEventListener sensorListener = new SensorEventListener() {

		private float Pitch;
		private float Roll;

		public void onSensorChanged(SensorEvent event) {
			float yaw = 0;
			float roll = 0;
			float pitch = 0;
			// integrate the gyroscope rates over the time since the last event
			if (lastTimestamp != 0) {
				// Sensor timestamps are in nanoseconds, so dT is in seconds and rad/s times s adds
				// radians. For example, 0.5 rad/s over 20 ms adds 0.01 rad. The first event after
				// a reset only records its timestamp.
				final float dT = (event.timestamp - lastTimestamp) * 0.000000001f;
				angles[0] += event.values[0] * dT;
				angles[1] += event.values[1] * dT;
				angles[2] += event.values[2] * dT;
				yaw = (float) Math.toDegrees(angles[0]);
				roll = (float) Math.toDegrees(angles[1]);
				pitch = (float) Math.toDegrees(angles[2]);
			}

			lastTimestamp = event.timestamp;

			Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// Rotation values 0 to 3 are the standard 0, 90, 180 and 270 degree display turns. The
			// axes are remapped so tilting moves the view relative to the screen.
			int rotation = display.getRotation();
			float Pitch = 0;
			float Roll = 0;
			if (1 == rotation) {
				Pitch = -roll;
				Roll = yaw;
			} else if (2 == rotation) {
				Pitch = -yaw;
				Roll = -roll;
			} else if (3 == rotation) {
				Pitch = roll;
				Roll = -yaw;
			} else {
				Pitch = yaw;
				Roll = roll;
			}
			this.Roll = Roll;
			this.Pitch = Pitch;

			// The gyro steers only in displayMode 0 with viewMode 3. Pitch is measured from the
			// SDK's vertical limit, and yaw from savedY as last stored by onDown in another view
			// mode.
			if (renderer.displayMode == 0 && 3 == renderer.viewMode) {
				savedX = fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]);
				FisheyeRenderer.pitch = savedX - Pitch;
				FisheyeRenderer.yaw = savedY - Roll;
				// Pitch is clamped to the range from getMaxVDegress up to 0.
				if (FisheyeRenderer.pitch < fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0])) {
					FisheyeRenderer.pitch = fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]);
					return;
				}
				if (FisheyeRenderer.pitch > 0) {
					FisheyeRenderer.pitch = 0;
				}
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	private GestureDetector gestureDetector = null;
	private FisheyeRenderer renderer = null;
	SensorManager sensorManager;
	Sensor sensor;

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// A double tap only raises the renderer's shared releasePending flag.
		FisheyeRenderer.releasePending = true;
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public int getChannelState(int arg0) {
		return 0;
	}

	@Override
	public void setOnSingleTouchListener(FrameCallback arg0) {
		touchListener=arg0;
	}

	FrameCallback touchListener;

	@Override
	public int seekTo(int arg0, int arg1, int arg2) {
		return 0;
	}
}
