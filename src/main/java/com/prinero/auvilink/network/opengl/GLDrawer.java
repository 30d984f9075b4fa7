/*
 * Shows decoded frames through a DefaultYuvRenderer and turns touches into pan, pinch zoom or taps
 * mapped to picture coordinates. In shook-head mode, unzoomed one-finger input goes to a
 * SwipeGestureListener instead. writeFrame gives each frame to the renderer and asks for one draw,
 * and startRecord switches to on-demand rendering and sets shook-head mode from its last argument.
 * setIGestureInterface and setOnSingleTouchListener switch between the two input modes. zoomScale
 * tracks the total pinch zoom between 1 and 5, and several touch paths act differently depending
 * on whether it is exactly 1.
 */
package com.prinero.auvilink.network.opengl;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;

import com.prinero.auvilink.network.GestureCallback;
import com.prinero.auvilink.network.PlayerController;
import com.prinero.auvilink.network.SwipeGestureListener;
import com.prinero.util.LogHelper;

import app.bytes.DefaultYuvRenderer;
import app.bytes.ImageSaver;
import app.bytes.FrameCallback;

/**
 * OpengGL Drawer
 */
public class GLDrawer extends android.opengl.GLSurfaceView implements SurfaceHolder.Callback,
        View.OnTouchListener,
GestureDetector.OnGestureListener,
PlayerController {
    private String uuid;
    private int screenWidth;
    private int screenHeight;
    private int width;
    private int height;
    FrameCallback singleTouchListener;
    /**
     * downPoint is set on the first finger's down and currentPoint on every event; on lift they
     * are compared to tell a tap from a drag.
     */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    /**
     * Mirrors the keep flag of the last stopRecord call.
     */
    private boolean snapshotPending = false;//触发保存此刻的图片事件
    private boolean savingBmp = false;
    /**
     * When true, unzoomed single-finger input is forwarded to the gesture detector instead of
     * panning or firing taps.
     */
    private boolean shookHeadMode = false;//是否是摇头模式
    /**
     * Product of all pinch ratios, clamped to [1, 5]; getChannelState resets it to 1.
     */
    private float zoomScale = 1;//图片缩放比例
    private boolean zooming = false;
    /**
     * Distance between the first two pointers at the previous pinch step, used as the divisor for
     * the next zoom ratio.
     */
    private float lastPinchDistance = 0;
    private PointF lastTouchPoint = new PointF();
    private int touchMode = 0;// 0无触屏；1单指滑动；2双指
    private GestureDetector gestureDetector = null;

    protected DefaultYuvRenderer drawer = null;
    PointF leftPoint = new PointF(0,0);
    PointF rightPoint = new PointF(0,0);

    private Context context;
    private ImageSaver imageSaver;
    private SwipeGestureListener gestureDispatcher;
    private String bitName;
	/**
	 * Protected, and no method here assigns them; while either is zero, windowToPicturePoint
	 * fails.
	 */
	protected int pictureHeight;
	protected int pictureWidth;
	/**
	 * Smallest movement, in pixels, that a pan step must reach before it is applied.
	 */
	final float touchSlop;

    public int getmWidth() {
        return width;
    }

    public void setmWidth(int mWidth) {
        this.width = mWidth;
    }

    public int getmHeight() {
        return height;
    }

    public void setmHeight(int mHeight) {
        this.height = mHeight;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public GLDrawer(Context context, int displayMode, float scale) {
        super(context);
        this.context = context;
        this.imageSaver = new ImageSaver(context);
        gestureDispatcher = new SwipeGestureListener();
        gestureDetector = new GestureDetector(context, gestureDispatcher);
        setOnTouchListener(this);
        setLongClickable(true);
        setEGLContextClientVersion(2);
        // displayMode and scale go to the renderer; the one-argument constructor passes 0 and 0.5.
        drawer = new DefaultYuvRenderer(displayMode, scale);
        setRenderer(drawer);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public GLDrawer(Context context) {
        this(context, 0, 0.5f);
    }

    /**
     * Needs at least two pointers in the event; returns the midpoint of the first two.
     */
    private PointF mid(MotionEvent event) {
        PointF f = new PointF();
        f.x = (event.getX(0) + event.getX(1))/ 2;
        f.y = (event.getY(0) + event.getY(1))/ 2;
        return f;
    }

    /**
     * Distance between the first two pointers: (0,0) and (30,40) give 50.
     */
    private float dis(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps a view point to picture pixels and returns {-100,-100} on failure, including whenever
     * the renderer scale is not exactly 1.0.
     */
    public int[] windowToPicturePoint(int x, int y){
        float scale = drawer.getScale();

        int failPoint[] = new int[]{-100,-100};

        if (x <= 0 || y <= 0
                || pictureWidth == 0 || pictureHeight == 0
                || scale != 1.0f){
            return failPoint;
        }

        int displaySize[] = drawer.getDisplaySize();

        if (displaySize[0] <= 0 || displaySize[1] <= 0) return failPoint;

        int[] offset = drawer.getOffset();

        int scaleX = displaySize[0];
        int scaleY = displaySize[1];
        int offsetX = offset[0];
        int offsetY = offset[1];
        int pointerX = x;
        int pointerY = y;
        int windowWidth = getWidth();
        int windowHeight = getHeight();

        // When the displayed image size differs from the view, the point is moved into image
        // coordinates by the renderer offset plus half the size difference.
        if (scaleX != windowWidth || scaleY != windowHeight){

            // Narrower image: endX holds the left edge and startX the right edge. A 720-wide image
            // in a 1080 view accepts x from 180 to 900, and x=540 with no offset maps to
            // 540-180=360, the image centre.
            if (scaleX < windowWidth){
            	
            	int endX = (windowWidth - scaleX)/2;
                int startX = endX + scaleX;
            	
            	if (x < endX || x > startX){
                    return failPoint;
                }else{

            		pointerX = x + offsetX + (scaleX - windowWidth)/2;
                    pointerY = y + offsetY + (scaleY - windowHeight)/2;
                }
            }else{

                // Image at least as wide as the view: a 1440-wide image in a 1080 view adds 180 to
                // x.
                pointerX = x + offsetX + (scaleX - windowWidth)/2;
                pointerY = y + offsetY + (scaleY - windowHeight)/2;
            }
        }

        // Each axis scales the point by the picture size over the display size. A display of 1000
        // over a picture of 500 halves the point; 1000 over 300 multiplies it by 0.3.
        int pircurePoint[] = new int[]{(int) ((long) pointerX * pictureWidth / scaleX),
                (int) ((long) pointerY * pictureHeight / scaleY)};

        LogHelper.logDebug("GLDrawer", "onSingleTouchListener windowPoint2PicturePoint:"
                + scaleX + "x" + scaleY
                + " window:" + windowWidth + "x" + windowHeight
                + " scale: " + scale +  " offset:" + offsetX + "," + offsetY
                + " area:" + pictureWidth + "x" + pictureHeight);

        return pircurePoint;
    }


    @Override
    public int getChannelState(int state) {
        // Resets the renderer's zoom and zoomScale together, then applies state as the scale mode;
        // nothing happens when there is no renderer.
        if(null != drawer) {
            drawer.resetZoom();
            zoomScale = 1f;
            drawer.setScaleMode(state);
        }
        return 0;
    }

    @Override
    public int getFrameCount() {
        return 0;
    }

    @Override
    public int writeFrame(byte[] buf, int frame_length, int frame_no, int ml, int rotation, String targetFilePath) {
        // With the WHEN_DIRTY mode set by startRecord, one render per frame means drawing is paced
        // by incoming frames.
        drawer.setFrame(buf, frame_length, frame_no, targetFilePath);
        requestRender();
        return 0;
    }

    @Override
    public int getPlayState(int status) {
        return 0;
    }

    @Override
    public int startRecord(boolean decode, String targetFileName, boolean migrate) {
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // The last argument decides whether touches use shook-head gesture forwarding.
        shookHeadMode = migrate;
        return 0;
    }

    @Override
    public int seekTo(int channel, int width_src, int height_src) {
        return 0;
    }

    @Override
    public void stopRecord(boolean keep, String targetFileName, boolean savePicture) {
        // Only when keep is true is a snapshot taken and saved asynchronously as a .jpg under
        // /MireLia/, named with bitName.
        snapshotPending = keep;
        if (snapshotPending) {
            imageSaver.saveImageAsync(drawer.snapshot(), targetFileName, "/MireLia/", bitName, ".jpg");
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public String getBitName() {
        return bitName;
    }

    public String getUuid() {
        return uuid;
    }

    public void dispatchSingleTouch(int x, int y) {
        if (null != singleTouchListener) {
            // The picture coordinates can be -100,-100 when mapping fails; the raw window point is
            // always passed too.
            int[] frameOffset = windowToPicturePoint(x, y);
            singleTouchListener.onFrameReady(x, y,  frameOffset[0],  frameOffset[1]);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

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
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // currentPoint is updated before the switch so a lift compares the last finger position
        // with downPoint.
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // In shook-head mode an unzoomed down goes only to the detector, so downPoint and
                // touchMode keep their earlier values.
                if (zoomScale == 1f && event.getPointerCount() == 1
                        && shookHeadMode) {
                    boolean consumed = gestureDetector.onTouchEvent(event);
                    return consumed;
                }
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                touchMode = 1;
                lastTouchPoint.set(event.getX(),event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Down at (200,300) and up at (230,320) differ by 30 and 20, both under 50, so a
                // tap fires at (200,300); in unzoomed shook-head mode the lift goes to the
                // detector instead.
                if ((zoomScale == 1f
                        || (event.getPointerCount() == 1
                        && Math.abs(downPoint.x - currentPoint.x) < 50
                        && Math.abs(downPoint.y - currentPoint.y) < 50))
                        && shookHeadMode) {
                    boolean consumed = gestureDetector.onTouchEvent(event);
                    return consumed;
                }
                if (Math.abs(downPoint.x - currentPoint.x) < 50
                        && Math.abs(downPoint.y - currentPoint.y) < 50) {
                    dispatchSingleTouch((int) downPoint.x, (int) downPoint.y);
                    return true;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger during multi-touch sets mode 0, so the remaining finger
                // neither pans nor zooms until a new down.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    if (zoomScale == 1f
                            && event.getPointerCount() == 1) {
                        if (shookHeadMode) {
                            boolean consumed = gestureDetector.onTouchEvent(event);
                            return consumed;
                        }

                        // Scale mode 1 blocks panning while unzoomed.
                        if (drawer.getScaleMode() == 1) {
                            return true;
                        }


                    }

                    PointF point = new PointF();
                    point.set(event.getX(),event.getY());

                    // Movement since the last applied pan point, truncated to whole pixels.
                    int x = (int) point.x - (int) lastTouchPoint.x;
                    int y = (int) point.y - (int) lastTouchPoint.y;
                    // The last point moves only when the step reaches touchSlop, so small steps
                    // accumulate. Example: with a slop of 8, a step of (3,4) has length 5 and is
                    // held until the total movement reaches 8.
                    if (Math.sqrt(x*x + y*y) >= touchSlop) {
                        lastTouchPoint = point;
                        drawer.pan(x, y);
                    }
                    return true;
                } else if (touchMode == 2) {
                    if (event.getPointerCount() == 1) {
                        if (zoomScale == 1f && shookHeadMode) {
                            boolean consumed = gestureDetector.onTouchEvent
                                    (event);
                            return consumed;
                        }
                        return true;
                    }
                    // Zoom ratio against the previous step: 200 px to 240 px gives 1.2, so
                    // zoomScale goes from 1 to 1.2.
                    float newDist = dis(event);
                    PointF myMid = mid(event);
                    float scale = newDist / lastPinchDistance;
                    lastPinchDistance = newDist;
                    zoomScale *= scale;

                    if (zoomScale > 5) {
                        zoomScale = 5f;
                    }
                    if (zoomScale < 1) {
                        zoomScale = 1f;
                    }
                    // zoomAt receives the step ratio as computed; the clamp above applies only to
                    // zoomScale.
                    drawer.zoomAt(scale, myMid);
                } else {
                    // Mode 0 only forwards unzoomed single-finger moves in shook-head mode.
                    if (zoomScale == 1f
                            && event.getPointerCount() == 1) {
                        if (shookHeadMode) {
                            boolean consumed = gestureDetector.onTouchEvent(event);
                            return consumed;
                        }
                    }
                }

                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only when the two pointers are more than 10 px apart, so the divisor
                // used in later zoom steps is not near zero.
                float newDist = dis(event);
                if (newDist > 10) {
                    touchMode = 2;
                    lastPinchDistance = newDist;
                }
                break;
        }

        return true;
    }

    public void setShookHeadModel(boolean shookHead) {
        LogHelper.logInfo("itl-t","标记摇头模式: " + shookHead);
        shookHeadMode = shookHead;
    }

    @Override
    public void setIGestureInterface(GestureCallback callback) {
        // The two listener setters are exclusive: this one drops the tap listener, turns on
        // shook-head mode and routes detector callbacks to callback; setOnSingleTouchListener does
        // the reverse.
        singleTouchListener = null;
        setShookHeadModel(true);
        gestureDispatcher.setScrollListener(callback);
    }

    @Override
    public void setOnSingleTouchListener(FrameCallback listener) {
        gestureDispatcher.setScrollListener(null);
        setShookHeadModel(false);
        singleTouchListener = listener;
    }

    @Override
    public void setBitName(String bitName) {
        this.bitName = bitName;
    }

    @Override
    public void setSaveBmp(boolean savingToLocal) {
        // When true, saves a renderer snapshot under uuid with "0", ignores any exception, then
        // clears the flag so nothing carries over.
        savingBmp = savingToLocal;
        if (savingBmp) {
            try {
                imageSaver.saveSnapshotDefault(drawer.snapshot(), uuid, "0");
            } catch (Exception e) {

            }
        }
        savingBmp = false;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getmScreenWidth() {
        return screenWidth;
    }

    public void setmScreenWidth(int mScreenWidth) {
        this.screenWidth = mScreenWidth;
    }

    public int getmScreenHeight() {
        return screenHeight;
    }

    public void setmScreenHeight(int mScreenHeight) {
        this.screenHeight = mScreenHeight;
    }

    public void setDrawType(int type){
        // Forwards the type to the renderer as its display mode.
        drawer.setDisplayMode(type);
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
	}
}
