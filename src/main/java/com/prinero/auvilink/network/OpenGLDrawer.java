/*
 * Displays one video stream through a FrameRenderer on an OpenGL ES 2 surface and turns touches
 * into pan, pinch zoom, tap and swipe actions. writeFrame hands each frame to the renderer and
 * requests a redraw. The first frame after construction or getFrameCount posts a playing event on
 * EventBus, with frameTimer marking that it was sent. Touch handling keeps zoomScale between 1 and
 * 5. While zoomScale is 1 and the view is in shookHeadMode without shakeHead, single-finger events
 * go to a GestureDetector whose SwipeGestureListener reports to the GestureCallback from
 * setIGestureInterface. Snapshots go through the renderer using bitName and uuid, which must be
 * set first.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;

import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.util.Timer;
import java.util.TimerTask;

import app.bytes.FrameCallback;
import app.gallery.MediaStoreHelper;
import org.greenrobot.eventbus.EventBus;

public class OpenGLDrawer extends GLSurfaceView implements SurfaceHolder.Callback,
        View.OnTouchListener, GestureDetector.OnGestureListener, PlayerController {
    PointF downPoint = new PointF();
    PointF curPoint = new PointF();
    FrameCallback singleTouchListener;
    private String deviceId;
    private boolean shakeHead = false;
    private boolean shookHeadMode = false;
    /**
     * Running zoom total updated by pinches; the touch logic reads it, and getChannelState resets
     * it together with the renderer.
     */
    private float zoomScale = 1f;
    private boolean reservedFlag = false;
    private float lastSpacing = 0f;
    private PointF lastTouchPoint = new PointF();
    private int touchMode = 0; // 0: 空闲, 1: 单指拖动, 2: 双指缩放
    private FrameRenderer renderer = null;
    PointF zeroPoint = new PointF(0, 0);
    PointF zeroPoint2 = new PointF(0, 0);
    private Context context;
    private int frameHeight;
    private int frameWidth;
    private int screenHeight;
    private int screenWidth;
    private byte[] frameData;
    private String bitName;
    private String uuid;
    private boolean capturing = false;
    private boolean saving = false;
    private GestureDetector gestureDetector = null;
    private SwipeGestureListener gestureDispatcher;
    final float touchSlop;
    SharedPrefHelper prefs;
    /**
     * Non-null once a frame has arrived since the last getFrameCount; writeFrame uses it only to
     * decide whether to post the playing event.
     */
    Timer frameTimer = null;
    TimerTask frameTimerTask = null;
    private boolean hasFrame = false;

    public OpenGLDrawer(Context context) {
        super(context);
        this.context = context;
        gestureDispatcher = new SwipeGestureListener();
        gestureDetector = new GestureDetector(context, gestureDispatcher);

        this.setOnTouchListener(this);
        setLongClickable(true);
        // GLSurfaceView needs the client version before setRenderer, so this order must stay.
        setEGLContextClientVersion(2);
        renderer = new FrameRenderer(1, context);
        setRenderer(renderer);
        prefs = SharedPrefHelper.getInstance(this.context);

        // Minimum finger travel in pixels before a drag step moves the picture.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 计算两点中点
     */
    private PointF midPoint(MotionEvent event) {
        PointF point = new PointF();
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.x = x / 2;
        point.y = y / 2;
        return point;
    }

    /**
     * 计算两手指间距（用于精准缩放）
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public int getChannelState(int arg0) {
        if (renderer != null) {
            // Switching mode resets zoom in both the renderer and zoomScale so the touch logic
            // matches the picture.
            renderer.resetZoom();
            zoomScale = 1f;
            renderer.setMode(arg0);
        }
        return 0;
    }

    @Override
    public int getFrameCount() {
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
            frameTimerTask = null;
        }
        return 0;
    }

    @Override
    public int writeFrame(byte[] data, int offset, int lenght,
                          int timestamp1, int timestamp2, String ip) {
        // frameData is kept so stopRecord can tell whether any frame arrived; the renderer gets
        // the bytes with offset and length.
        this.frameData = data;
        if (data != null) {
            hasFrame = true;
        }
        // A null timer means no playing event since construction or the last getFrameCount, so the
        // event is posted once per run.
        if (frameTimer == null) {
            LogHelper.logInfo("itl-d", "开始绘制 通知页面开始播放: ");
            TestEvent event = new TestEvent("com.auvilink.playing");
            EventBus.getDefault().post(event);
            frameTimer = new Timer();
        }
        renderer.setFrame(data, offset, lenght);
        requestRender();
        return 0;
    }

    @Override
    public int getPlayState(int arg0) {
        return 0;
    }


    @Override
    public int startRecord(boolean important, String name, boolean manual) {
        // Frames are then drawn only when writeFrame calls requestRender; the two head-mode flags
        // set here gate swipe gestures in onTouch.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.shakeHead = important;
        deviceId = name;
        shookHeadMode = manual;
        return 0;
    }

    @Override
    public int seekTo(int arg0, int arg1, int timestamp) {
        return 0;
    }

    @Override
    public void stopRecord(boolean capture, String devId, boolean skipRecord) {
        capturing = capture;
        // bitName names the saved JPEG, so it must be set before capture; the capture record is
        // written only when a frame has arrived and skipRecord is false.
        if (capture) {
            renderer.saveBitmap("/MireLia/", bitName, ".jpg");
            if (frameData != null && !skipRecord) {
                ScreenCaptureBean bean = new ScreenCaptureBean();
                bean.setDeviceId(devId);
                bean.setFileType(1);
                // On scoped storage saveBitmap writes the picture under DCIM/MireLia/.
                bean.setImgPath((MediaStoreHelper.isLegacyStorage() ? Environment.getExternalStorageDirectory()
                        : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)).getAbsolutePath() + "/MireLia/" + bitName + ".jpg");
                renderer.saveCaptureInfo(bean);
            }
        }
    }

    @Override
    public void setBitName(String name) {
        bitName = name;
    }

    public String getBitName() {
        return bitName;
    }

    @Override
    public View getView() {
        return this;
    }


    public String getUuid() {
        return uuid;
    }

    public int getmHeight() {
        return frameHeight;
    }

    public int getmScreenHeight() {
        return screenHeight;
    }

    public int getmScreenWidth() {
        return screenWidth;
    }

    public int getmWidth() {
        return frameWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        curPoint.x = event.getX();
        curPoint.y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 单指按下
            case MotionEvent.ACTION_DOWN:
                // In swipe mode an unzoomed single finger goes straight to the gesture detector,
                // leaving downPoint and touchMode unchanged.
                if (zoomScale == 1 && event.getPointerCount() == 1 && shookHeadMode && !shakeHead) {
                    return gestureDetector.onTouchEvent(event);
                }
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                touchMode = 1;
                lastTouchPoint.set(event.getX(), event.getY());
                break;

            // 双指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                float newSpacing = spacing(event);
                // Pinches that start with the fingers 10 px apart or closer are consumed without
                // entering zoom mode.
                if (newSpacing <= 10f) return true; // 距离过小不触发
                touchMode = 2;
                lastSpacing = newSpacing;
                break;

            // 手指移动
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // 单指拖动
                    if (zoomScale == 1 && event.getPointerCount() == 1) {
                        if (shookHeadMode && !shakeHead) {
                            return gestureDetector.onTouchEvent(event);
                        } else if (renderer.getMode() == 1) {
                            // With renderer mode 1, an unzoomed single-finger drag is consumed
                            // here without panning.
                            return true;
                        }
                    }
                    // 计算偏移量
                    PointF current = new PointF();
                    current.set(event.getX(), event.getY());
                    // Movement is measured against the last applied pan point, which moves only
                    // when the step reaches touchSlop, so small steps accumulate, e.g. dx 6 and
                    // dy 8 give 10.
                    int dx = (int) current.x - (int) lastTouchPoint.x;
                    int dy = (int) current.y - (int) lastTouchPoint.y;
                    if (Math.sqrt(dx * dx + dy * dy) >= touchSlop) {
                        lastTouchPoint = current;
                        renderer.panBy(dx, dy);
                    }
                } else if (touchMode == 2) {
                    // 双指缩放
                    if (event.getPointerCount() == 1) {
                        // Only one finger is left after a pinch, so no zoom is possible; the event
                        // goes to swipe detection or is consumed.
                        if (zoomScale == 1 && shookHeadMode && !shakeHead) {
                            return gestureDetector.onTouchEvent(event);
                        } else {
                            return true;
                        }
                    }
                    // 计算两手指间距并缩放
                    float currentSpacing = spacing(event);
                    PointF midPoint = midPoint(event);
                    // Ratio of this move to the last: spacing 100 then 150 gives 1.5. A zoomScale
                    // of 4 would become 6 and clamp to 5, while zoomAt still receives 1.5.
                    float scale = currentSpacing / lastSpacing;
                    lastSpacing = currentSpacing;
                    // 限制缩放范围（1x-5x）
                    zoomScale *= scale;
                    if (zoomScale > 5.0f) zoomScale = 5f;
                    if (zoomScale < 1.0f) zoomScale = 1f;

                    renderer.zoomAt(scale, midPoint);
                } else {
                    if (zoomScale == 1 && event.getPointerCount() == 1 && shookHeadMode && !shakeHead) {
                        return gestureDetector.onTouchEvent(event);
                    } else {
                        return true;
                    }

                }
                break;

            // 手指抬起
            case MotionEvent.ACTION_UP:
                // && binds tighter than ||, so this holds whenever zoomScale is 1, or when a
                // single pointer ends within 50 px of where it went down.
                if (zoomScale == 1 || event.getPointerCount() == 1 && Math.abs(downPoint.x - curPoint.x) < 50 && Math.abs(downPoint.y - curPoint.y) < 50) {
                    if (shookHeadMode && !shakeHead) {
                        return gestureDetector.onTouchEvent(event);
                    }
                }
                // A release within 50 px on both axes of the down point counts as a tap, e.g. down
                // at (100,100) and up at (140,120).
                if (Math.abs(downPoint.x - curPoint.x) < 50
                        && Math.abs(downPoint.y - curPoint.y) < 50) {
                    notifySingerTouch();
                    return true;
                }
                break;

            // 双指抬起
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch ends zoom mode; later moves of the remaining
                // finger fall into the idle branch.
                touchMode = 0;
                break;
        }
        return true;
    }

    public void notifySingerTouch() {
        if (singleTouchListener != null) {
            // Reports the whole frame, from (0,0) to the size set by setmWidth and setmHeight.
            singleTouchListener.onFrameReady(0, 0, frameWidth, frameHeight);
        }
    }

    @Override
    public void setIGestureInterface(GestureCallback iGestureP) {
        // Swipe results from the detector reach the given callback through gestureDispatcher.
        gestureDispatcher.setScrollListener(iGestureP);
    }

    @Override
    public void setOnSingleTouchListener(FrameCallback listener) {
        singleTouchListener = listener;
    }

    public void setRecording(boolean isRecording, int timestamp) {
        // saving is true only during the synchronous save below and false again on return; any
        // exception from the renderer is dropped.
        saving = isRecording;
        if (isRecording) {
            try {
                renderer.saveNumberedBitmap(uuid, timestamp);
            } catch (Exception e) {
            }

        }
        saving = false;
    }

    @Override
    public void setSaveBmp(boolean isSaveBmp) {
        // As in setRecording, saving is true only during the call; saveLastBitmap receives uuid,
        // so setUuid must come first.
        saving = isSaveBmp;
        if (isSaveBmp) {
            try {
                renderer.saveLastBitmap(uuid);
            } catch (Exception e) {
            }

        }
        saving = false;
    }

    @Override
    public void setUuid(String time) {
        uuid = time;
    }

    public void setmHeight(int mHeight) {
        this.frameHeight = mHeight;
    }

    public void setmScreenHeight(int mScreenHeight) {
        this.screenHeight = mScreenHeight;
    }

    public void setmScreenWidth(int mScreenWidth) {
        this.screenWidth = mScreenWidth;
    }

    public void setmWidth(int mWidth) {
        this.frameWidth = mWidth;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        super.surfaceChanged(holder, format, width, height);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                           float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    public void setShookHeadModel(boolean shooked) {
        // Decides whether unzoomed single-finger gestures go to swipe detection.
        LogHelper.logInfo("itl-t", "标记摇头模式: " + shooked);
        shookHeadMode = shooked;
    }

}
