/*
 * Shows a video stream through a CaptureRenderer and steers the fisheye view from touch and the
 * gyroscope by writing static fields of FisheyeViewRenderer, which every instance shares. Each
 * writeFrame pushes the frame along with the width, height and format last stored by seekTo. The
 * first writeFrame after the timer is cleared starts a 40 ms timer whose messages make the handler
 * request a render and post a playing event. getFrameCount cancels that timer, and refreshFrame
 * then stops drawing. The gyro listener turns angular speed into accumulated angles, while onTouch
 * and a GestureDetector turn finger movement into pan, pinch, fling and double-tap values.
 */
package com.prinero.auvilink.network.fisheye.d3d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.network.GestureCallback;
import com.prinero.auvilink.network.PlayerController;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import app.privilin.FisheyeViewRenderer;
import app.privilin.CaptureRenderer;

import app.bytes.FrameCallback;

/**
 * OpengGL Drawer按照wa处理鱼眼+渲染
 */
public class OpenGLDrawerWA extends GLSurfaceView implements SurfaceHolder.Callback, View.OnTouchListener
,GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener
        ,PlayerController {

    /**
     * True only inside setSaveBmp, which sets it and clears it again before returning.
     */
    private boolean savingBmp = false;
    /**
     * Key passed to the renderer when setSaveBmp saves the last bitmap.
     */
    private String uuid;
    /**
     * Set once writeFrame receives a non-null buffer; nothing in this class sets it back to false,
     * so later timer ticks keep posting the playing event.
     */
    private boolean playing = false;
    /**
     * Width, height and format come from seekTo and go out with every pushed frame, so a change
     * takes effect from the next writeFrame.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoFormat;
    /**
     * Nanosecond timestamp of the previous gyro event; zero means no event yet, so the first event
     * only records its time.
     */
    private long lastTimestamp;

    /**
     * A non-null timer means the refresh loop is running; refreshFrame and writeFrame both test
     * it.
     */
    Timer timer = null;
    TimerTask timerTask = null;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so renders
     * requested from the timer thread are handled there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only message 1 is handled, and only the timer task sends it.
            switch (msg.what) {
                case 1:
                    refreshFrame();
                    // Posts one event per tick, about 25 a second at the 40 ms period, for as long
                    // as frames have arrived.
                    if (playing) {
                        TestEvent pe = new TestEvent("com.auvilink.playing");
                        EventBus.getDefault().post(pe);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private SensorEventListener gyroListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            final float[] angleSpeeds = event.values;
            // Offsets stay zero on the first event because there is no earlier timestamp to take a
            // time step from.
            float curAngleOffsetX = 0, curAngleOffsetY = 0, curAngleOffsetZ = 0;
            if (lastTimestamp != 0) {
                // Timestamps are in nanoseconds, so dT is in seconds: events 20,000,000 ns apart
                // give 0.02 s, and 1.5 rad/s on an axis adds 0.03 rad.
                final float dT = (event.timestamp - lastTimestamp) * NS2S;
                gyroAngles[0] += event.values[0] * dT;
                gyroAngles[1] += event.values[1] * dT;
                gyroAngles[2] += event.values[2] * dT;

                // These are the total accumulated angles in degrees, not the change from this
                // event.
                curAngleOffsetX = (float) Math.toDegrees(gyroAngles[0]);
                curAngleOffsetY = (float) Math.toDegrees(gyroAngles[1]);
                curAngleOffsetZ = (float) Math.toDegrees(gyroAngles[2]);
            }
            lastTimestamp = event.timestamp;

            // 按屏幕方向换算累积的角度偏移
            WindowManager windowManager = (WindowManager) OpenGLDrawerWA.this.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Rotation is read on every event so the mapping follows orientation changes while the
            // view is live.
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // For example, X=10 and Y=5 at 90° become X=-5 and Y=10.
            if (Surface.ROTATION_90 == rotation) {
                float t = curAngleOffsetX;
                curAngleOffsetX = -curAngleOffsetY;
                curAngleOffsetY = t;

            } else if (Surface.ROTATION_180 == rotation) {
                curAngleOffsetX = -curAngleOffsetX;
                curAngleOffsetY = -curAngleOffsetY;
            } else if (Surface.ROTATION_270 == rotation) {
                // At 270° the new X is the old Y, and the new Y is minus the old X.
                float t = curAngleOffsetX;
                curAngleOffsetX = curAngleOffsetY;
                curAngleOffsetY = -t;
            }
            // Only the X and Y offsets reach the renderer.
            FisheyeViewRenderer.offsetX = curAngleOffsetX;
            FisheyeViewRenderer.offsetY = curAngleOffsetY;
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    public int getChannelState(int state) {
        return 0;
    }

    @Override
    public int getFrameCount() {
        // Clearing timer and timerTask lets the next writeFrame start a fresh refresh loop.
        if(null != timer) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        return 0;
    }

    @Override
    public int writeFrame(byte[] buf, int framesize, int width, int height, int rotation, String targetFilePath) {
        // The frame is pushed even when buf is null; only a non-null buffer marks playback as
        // started.
        renderer.pushFrame(buf, 1, framesize, width,
                height, videoWidth, videoHeight, videoFormat);
        if(null!=buf ){
            playing = true;
        }
        // The timer starts on the first frame and ticks every 40 ms after a 40 ms delay, so
        // redraws run at about 25 a second whatever rate frames arrive at.
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(timerTask, 40, 40);
        }

        return 0;
    }

    @Override
    public int getPlayState(int state) {
        // The state becomes the renderer mode, and one render is requested so the new mode shows
        // even when the timer is stopped.
        renderer.setMode(state);
        requestRender();
        return 0;
    }

    @Override
    public int startRecord(boolean decode, String targetFileName, boolean migrate) {
        // From here on frames are drawn only when requestRender is called: by the timer handler,
        // getPlayState or GLSurfaceView itself.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        return 0;
    }


    @Override
    public int seekTo(int msec, int width_src, int height_src) {
        // The three arguments are stored, in order, as the video width, height and format that
        // writeFrame passes to pushFrame.
        videoWidth = msec;
        videoHeight = width_src;
        videoFormat = height_src;
        return 0;
    }

    @Override
    public void stopRecord(boolean success, String picFileName, boolean autosave) {
        // Hands the picture file name and autosave flag to the renderer's snapshot capture through
        // setFileName.
        setFileName(picFileName, autosave);
    }

    @Override
    public View getView() {
        return this;
    }

    int refreshFrame() {
        // A message already queued when getFrameCount cleared the timer draws nothing.
        if(null == timer) return 0;
        requestRender();
        return 0;
    }

    public int setFileName(String picFileName, boolean autosave) {
        renderer.captureSnapshot(picFileName,autosave);
        return 0;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Position of the first finger at ACTION_DOWN; pan offsets are measured from it.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;
    /**
     * Set while two fingers move and cleared on the final lift; it keeps later one-finger moves
     * and that lift away from the gesture detector.
     */
    private boolean twoFingerActive = false;
    // 单指拖动时记录相对按下点的偏移
    public boolean updatePanOffset(MotionEvent event) {
        // Works only between ACTION_DOWN and ACTION_UP; down at (100,200) and now at (130,180)
        // gives pointerX 30 and pointerY -20.
        if (FisheyeViewRenderer.pinchActive) {
            float touchX = event.getX(0);
            float touchY = event.getY(0);
            float orgX = touchX - touchStartX;
            float orgY = touchY - touchStartY;

            FisheyeViewRenderer.pointerY = orgY;
            FisheyeViewRenderer.pointerX = orgX;
        }
        return true;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Stores the double-tap position in the scroll fields and flags pendingDown for the
        // renderer.
        FisheyeViewRenderer.scrollX = e.getX();
        FisheyeViewRenderer.scrollY = e.getY();
        FisheyeViewRenderer.pendingDown = true;
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch zeroes velocity and friction, so any fling motion stops, and it flags
        // pendingUp for the renderer.
        FisheyeViewRenderer.touchX = e.getX();
        FisheyeViewRenderer.touchY = e.getY();
        FisheyeViewRenderer.velocityX = 0;
        FisheyeViewRenderer.velocityY = 0;
        FisheyeViewRenderer.friction = 0.0f;
        FisheyeViewRenderer.pendingUp = true;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the dominant axis keeps its speed: velocities (4000, -1000) give velocityX 4000,
        // velocityY 0 and friction 200, since 4000 exceeds 3000; slower flings get friction 100.
        if(Math.abs(velocityX) > Math.abs(velocityY)) {
            FisheyeViewRenderer.velocityX = velocityX;
            FisheyeViewRenderer.velocityY = 0.0f;
            if(Math.abs(FisheyeViewRenderer.velocityX) > 3000) {
                FisheyeViewRenderer.friction = 200.0f;
            }
            else {
                FisheyeViewRenderer.friction = 100.0f;
            }
        }
        else {
            FisheyeViewRenderer.velocityY = velocityY;
            FisheyeViewRenderer.velocityX = 0.0f;
            if(Math.abs(FisheyeViewRenderer.velocityY) > 3000) {
                FisheyeViewRenderer.friction = 200.0f;
            }
            else {
                FisheyeViewRenderer.friction = 100.0f;
            }
        }
        return false;
    }

    /**
     * 长按触屏，超过一定时长，就会触发这个事件
     * @param e
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Calls the listener with all-zero values; no position is passed on.
        if(null != singleTouchListener) {
            singleTouchListener.onFrameReady(0, 0, 0, 0);
        }
        return false;
    }

    private GestureDetector gestureDetector = null;
    public OpenGLDrawerWA(Context context) {
        super(context);

        System.gc();
        // Passing this, which also implements OnDoubleTapListener, makes the detector report
        // double taps here too.
        gestureDetector = new GestureDetector(this);
        setOnTouchListener(this);
        setLongClickable(true);
        // The ES 2 context has to be requested before setRenderer.
        setEGLContextClientVersion(2);

        //设置渲染函数，可实现绘图。
        renderer = new CaptureRenderer(1, context);
        setRenderer(renderer);
        // The gyro listener is registered at game rate from construction and stays registered
        // until stopGyro.
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensorManager.registerListener(gyroListener, gyroSensor,SensorManager.SENSOR_DELAY_GAME);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared without masking, so only the first finger's down, the final up and
        // moves match these branches; other actions go straight to the detector.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getX(0);
            touchStartY = event.getY(0);
            FisheyeViewRenderer.pointerX = 0.0f;
            FisheyeViewRenderer.pointerY = 0.0f;
            FisheyeViewRenderer.pinchActive = true;
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            FisheyeViewRenderer.pinchActive = false;
            // A lift that ends a two-finger gesture is not forwarded, so it cannot count as a tap
            // or fling.
            if(twoFingerActive) {
                twoFingerActive = false;
                return false;
            }
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // A single finger keeps panning, but after a two-finger phase its moves are not
            // forwarded to the detector.
            if(event.getPointerCount() == 1) {
                updatePanOffset(event);
                if(twoFingerActive) {
                    return false;
                }
            }
            if(event.getPointerCount() == 2) {
                twoFingerActive = true;
                // The start positions of both pointers are recorded only while pinchPending is
                // false; nothing in this class clears that flag.
                if(!FisheyeViewRenderer.pinchPending) {
                    FisheyeViewRenderer.pinchX = event.getX(0);
                    FisheyeViewRenderer.pinchStartX = event.getX(1);
                    FisheyeViewRenderer.pinchY = event.getY(0);
                    FisheyeViewRenderer.pinchStartY = event.getY(1);
                    FisheyeViewRenderer.pinchPending = true;
                }
                return false;
            }
        }

        return gestureDetector.onTouchEvent(event);
    }

    public void pause() {
        renderer.enableCorrection();
    }

    public void resume() {
        renderer.disableCorrection();
    }

    public void stopGyro(){
        // The only place the gyro listener is removed; the sensor keeps delivering until this is
        // called.
        sensorManager.unregisterListener(gyroListener,gyroSensor);
    }

    SensorManager sensorManager;
    Sensor gyroSensor;
    /**
     * Radians per axis accumulated since the first gyro event; never reset here.
     */
    private float[] gyroAngles = new float[3];
    /**
     * Converts sensor timestamps from nanoseconds to seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    private CaptureRenderer renderer = null;
    /**
     * Receives onSingleTapUp; when null, taps are ignored.
     */
    FrameCallback singleTouchListener;

    @Override
    public void setOnSingleTouchListener(FrameCallback listener) {
        singleTouchListener =listener;
    }

    @Override
    public void setIGestureInterface(GestureCallback callback) {
    }

    @Override
    public void setBitName(String bitName) {
        // Writes the name straight into the renderer's field, where its capture code reads it.
        renderer.fileName = bitName;
    }

    @Override
    public void setSaveBmp(boolean savingToLocal) {
        // When true, asks the renderer to save its last bitmap under uuid, ignores any exception
        // from that, and then clears the flag, so nothing carries over between calls.
        savingBmp = savingToLocal;
        if(savingBmp){
            try{
                renderer.saveLastBitmap(uuid);
            }catch (Exception e){

            }
        }
        savingBmp = false;
    }

}
