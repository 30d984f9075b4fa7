/*
 * Shows several decoded YUV streams in one OpenGL surface through a YuvRenderer and draws a canvas
 * overlay on top. In grid mode (fourMode) the overlay adds divider lines, a placeholder on each
 * screen of the current page that has no device, and a red frame around the selected quadrant.
 * Tapping a quadrant selects it through ScreenSelectListener, and a quick double tap switches
 * between grid and single view. A long press on an occupied quadrant reports onDoubleSelected.
 * Taps and long presses are blocked while recordingIndex is set. writeFrame marks each index's
 * first frame, and the handler posts one playing event per index until removeDevice clears the
 * mark.
 */
package com.prinero.auvilink.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import app.common.ToastUtil;
import app.bytes.FrameCallback;
import app.privilin.HitRect;

import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.util.LogHelper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class OpenGLDrawerMS extends GLSurfaceView implements SurfaceHolder.Callback, PlayerController {
    Paint linePaint;
    Paint bitmapPaint;
    Paint selectPaint;
    /**
     * Selected quadrant 0-3, numbered left to right then top to bottom; other values draw no
     * frame.
     */
    int nowSelected;
    float viewHeight;
    float viewWidth;
    /**
     * 0 shows placeholders and selects only occupied quadrants; 1 hides placeholders and selects
     * any quadrant.
     */
    int showMode;
    boolean fourMode;
    Resources resources;
    Bitmap placeholderBitmap;
    ScreenSelectListener selectListener;
    Timer frameTimer = null;
    TimerTask frameTimerTask = null;
    byte[] frameData;
    String bitName;
    int screenNumber;
    int currentPage;
    /**
     * -1 when nothing is recording; any other value makes taps and long presses show a warning and
     * do nothing.
     */
    int recordingIndex = -1;
    YuvRenderer renderer;
    /**
     * indexFlags marks streams that have sent a frame and doneFlags those whose playing event was
     * posted; both hold four entries, so indices must be 0-3.
     */
    boolean[] indexFlags = new boolean[]{false, false, false, false};
    boolean[] doneFlags = new boolean[]{false, false, false, false};
    /**
     * Keys are Integer screen indices. int lookups autobox, so containsKey(index) and remove(index)
     * match them.
     */
    private HashMap devicesMap = new HashMap();
    /**
     * Handler() binds to the looper of the thread that builds the view, so the EventBus post runs
     * there rather than on the frame thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posts the playing event once per index. indexFlags is cleared when a device is
            // removed, so a channel reports playing once per device.
            if (msg.what == 1 && indexFlags[msg.arg1] && !doneFlags[msg.arg1]) {
                // Post the playing event once per index.
                LogHelper.logInfo("itl-Handler：", "index：X\t" + "arg1：" + msg.arg1);
                TestEvent event = new TestEvent("com.auvilink.playing");
                event.intArg = msg.arg1;
                EventBus.getDefault().post(event);
                doneFlags[msg.arg1] = true;
            }
            super.handleMessage(msg);
        }
    };

    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        float downX;
        float downY;
        // Time of the previous tap; a second tap within 240 ms of it counts as a double tap.
        long lastTapTime = System.currentTimeMillis();

        @Override
        public boolean onDown(MotionEvent arg0) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            int index = 0;
            // Long press acts only in grid mode; outside it nothing happens.
            if (fourMode) {
                // Quadrant from the touch position: in a 1000x800 view, (700,300) is top right,
                // index 1.
                if (y < viewHeight / 2) {
                    if (x < viewWidth / 2) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                } else {
                    if (x < viewWidth / 2) {
                        index = 2;
                    } else {
                        index = 3;
                    }
                }
                if (recordingIndex > -1) {
                    ToastUtil.showShortText(context, "录制中，请勿点击其他区域");
                    return;
                }
                if (getDevicesMap(OpenGLDrawerMS.this).containsKey(index)) {
                    selectListener.onDoubleSelected(index);
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            int index = 0;
            if (fourMode) {
                if (y < viewHeight / 2) {
                    if (x < viewWidth / 2) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                } else {
                    if (x < viewWidth / 2) {
                        index = 2;
                    } else {
                        index = 3;
                    }
                }
            }
            if (recordingIndex > -1) {
                ToastUtil.showShortText(context, "录制中，请勿点击其他区域");
                return false;
            }
            if (fourMode) {
                switch (showMode) {
                    case 0:
                        // In mode 0 an empty quadrant is reported with hasDevice false and the
                        // selection stays unchanged.
                        if (!getDevicesMap(OpenGLDrawerMS.this).containsKey(index)) {
                            selectListener.onSelected(index, false);
                        } else {
                            nowSelected = index;
                            selectListener.onSelected(index, true);
                        }
                        break;
                    case 1:
                        nowSelected = index;
                        selectListener.onSelected(index, true);
                        break;
                    default:
                        break;
                }
            }
            if (recordingIndex > -1) {
                ToastUtil.showShortText(context, "录制中，请勿点击其他区域");
                return false;
            }
            // A double tap needs this tap within 50 px of the last tap's position as well as
            // within 240 ms of it.
            if (Math.abs(downX - x) <= 50 && Math.abs(downY - y) <= 50) {
                if (lastTapTime + 240 > System.currentTimeMillis()) {
                    if (fourMode) {
                        // In grid mode only a double tap on the quadrant held in nowSelected
                        // enlarges it; the renderer is told to show that index alone.
                        if (nowSelected == index) {
                            fourMode = false;
                            renderer.setMultiView(false);
                            selectListener.onRecordingChanged(fourMode);
                            renderer.setSelectedIndex(nowSelected);
                            LogHelper.logInfo("dddd,", "给Render设置了：" + nowSelected);
                        }
                    } else {
                        // From single view any double tap returns to the grid.
                        fourMode = true;
                        renderer.setMultiView(true);
                        selectListener.onRecordingChanged(fourMode);
                    }

                }
            }
            // Stored after every tap that gets this far so the next tap is compared with this one.
            lastTapTime = System.currentTimeMillis();
            downX = e.getX();
            downY = e.getY();
            // Redraws the overlay so the new selection frame or mode appears.
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }
    };
    GestureDetector gestureDetector;
    Context context;

    public OpenGLDrawerMS(Context context, int number) {
        super(context);
        System.gc();
        // SurfaceView skips onDraw by default; clearing this flag lets the overlay be drawn.
        setWillNotDraw(false);
        this.context = context;
        setLongClickable(true);
        setEGLContextClientVersion(2);
        this.screenNumber = number;
        renderer = new YuvRenderer(0, context, number);
        setRenderer(renderer);
        initPaints();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Lets the anonymous gesture listener reach devicesMap.
     */
    static HashMap getDevicesMap(OpenGLDrawerMS p0) {
        return p0.devicesMap;
    }

    private void drawPages(Canvas canvas) {
        if (showMode == 1) {
            return;
        }
        // Screens on the current page: page 1 with 4 screens covers indices 4 to 7.
        int begin = currentPage * screenNumber;
        for (int i = 0; i < screenNumber; i++) {
            int newIndex = begin + i;
            if (!devicesMap.containsKey(newIndex)) {
                drawPage(canvas, newIndex);
            }
        }
    }

    private void drawPage(Canvas canvas, int index) {
        // Viewports are computed from the current view size on first need; an index still without
        // a viewport gets no placeholder.
        if (renderer.getViewport(index) == null) {
            renderer.updateViewports(getWidth(), getHeight());
        }
        HitRect viewport = renderer.getViewport(index);
        if (viewport == null) {
            return;
        }
        // Centres the placeholder in its viewport: width 400 and bitmap width 100 give x + 150.
        int newX = viewport.x + (viewport.width - placeholderBitmap.getWidth()) / 2;
        int newY = viewport.y + (viewport.height - placeholderBitmap.getHeight()) / 2;
        canvas.drawBitmap(placeholderBitmap, (float) newX, (float) newY, bitmapPaint);
    }

    private void drawCrossLines(Canvas canvas) {
        canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight, linePaint);
        canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, linePaint);
    }

    private void drawSelection(Canvas canvas) {
        switch (nowSelected) {
            case 0:
                // Rectangles are inset 2 px on the outer edges so the 4 px stroke stays visible.
                canvas.drawRect(2, 2, viewWidth / 2, viewHeight / 2, selectPaint);
                break;
            case 1:
                canvas.drawRect(viewWidth / 2, 2, viewWidth - 2, viewHeight / 2, selectPaint);
                break;
            case 2:
                canvas.drawRect(2, viewHeight / 2, viewWidth / 2, viewHeight - 2, selectPaint);
                break;
            case 3:
                canvas.drawRect(viewWidth / 2, viewHeight / 2, viewWidth - 2, viewHeight - 2, selectPaint);
                break;
        }
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);

        selectPaint = new Paint();
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeCap(Paint.Cap.BUTT);
        selectPaint.setStrokeWidth(4);
        selectPaint.setColor(Color.RED);
        selectPaint.setAntiAlias(true);

        resources = getResources();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        // 空窗口占位图
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), 2131230905);
    }

    @Override
    public int getChannelState(int arg0) {
        return 0;
    }

    /**
     * 结束获取frame。
     */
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
    public int writeFrame(byte[] data, int width, int height, int width1, int index, String s) {
        frameData = data;
        // First frame for an index since start or removeDevice: mark it and queue a message so the
        // handler posts the playing event once.
        if (!indexFlags[index]) {
            indexFlags[index] = true;
            doneFlags[index] = false;
            Message message = new Message();
            message.what = 1;
            message.arg1 = index;
            LogHelper.logInfo("itl-DrawYUV：", "index：" + index + "\t" + "arg1：" + message.arg1);
            messageHandler.sendMessage(message);
        }
        renderer.feedFrame(data, width, height, index);
        return 0;
    }

    @Override
    public int getPlayState(int arg0) {
        return 0;
    }

    @Override
    public int startRecord(boolean arg0, String arg1, boolean arg2) {
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        return 0;
    }

    @Override
    public int seekTo(int arg0, int arg1, int arg2) {
        return 0;
    }

    @Override
    public void setBitName(String name) {
        /**
         * 设置Bitmap 名字。
         */
        bitName = name;
    }

    @Override
    public void setIGestureInterface(GestureCallback iGestureP) {

    }

    @Override
    public void stopRecord(boolean arg0, String deviceId, boolean arg2) {
        LogHelper.logInfo("itl-f", "开始截图，当前deviceId：" + deviceId);
        // Saves the selected screen's frame as bitName + .jpg under /MireLia/; a capture record
        // with that path is written only once a frame has arrived.
        renderer.saveFrameAsJpeg("/MireLia/", bitName, ".jpg", nowSelected);
        if (frameData != null) {
            LogHelper.logInfo("itl-f", "mYUVDate != null 更新数据库");
            ScreenCaptureBean bean = new ScreenCaptureBean();
            bean.setDeviceId(deviceId);
            bean.setFileType(1);
            bean.setImgPath(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/MireLia/" + bitName + ".jpg");
            renderer.saveCaptureInfo(bean);
        }
    }

    @Override
    public void setOnSingleTouchListener(FrameCallback arg0) {
    }

    @Override
    public void setSaveBmp(boolean arg0) {

    }

    @Override
    public void setUuid(String arg0) {

    }

    @Override
    public View getView() {
        return this;
    }


    public void removeDevice(int index) {
        LogHelper.logInfo("itl-4", "removeMsOneDevice：" + index);

        // Clearing indexFlags lets the next frame for this index post the playing event again.
        devicesMap.remove(index);
        indexFlags[index] = false;
        renderer.resetFrame(index);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is refreshed on each draw, and the gesture listener reads these values to find
        // quadrants.
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (fourMode) {
            drawCrossLines(canvas);
            drawPages(canvas);
            drawSelection(canvas);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector; its listener returns true from onDown so the rest of
        // each gesture is delivered.
        return gestureDetector.onTouchEvent(event);
    }

    public void setDeviceInfo(String deviceId) {
        renderer.saveSnapshot(deviceId);
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        currentPage = currentPageNumber;
    }

    public void setCurrentScreenNumber(int currentScreenNumber) {
        screenNumber = currentScreenNumber;
    }

    public void setFour(boolean four) {
        fourMode = four;
        // Keeps the renderer's layout and selection in step with the overlay.
        renderer.setMultiView(four);
        renderer.setSelectedIndex(nowSelected);
        invalidate();
    }

    public void setIsRecordingPosition(int index) {
        recordingIndex = index;
    }

    public void setMsDeivces(HashMap<Integer, String> devicesMap) {
        // Replaces the contents rather than the map, so the gesture listener and drawing see the
        // new devices.
        this.devicesMap.clear();
        this.devicesMap.putAll(devicesMap);
        invalidate();
    }

    public void setMsListener(ScreenSelectListener l) {
        this.selectListener = l;
    }

    public void setNowOneSelected(int index) {
        this.nowSelected = index;
        invalidate();
    }

    public void setShowMode(int mode) {
        showMode = mode;
        invalidate();
    }

    /**
     * onRecordingChanged is called with the new fourMode value after a double tap switches views.
     */
    public interface ScreenSelectListener {
        void onRecordingChanged(boolean isFour);

        void onSelected(int index, boolean hasDevice);

        void onDoubleSelected(int index);
    }
}
