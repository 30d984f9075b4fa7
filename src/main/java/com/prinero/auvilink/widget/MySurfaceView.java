/*
 * Shows a bitmap on a SurfaceView by copying a source rectangle of it into a destination rectangle
 * on the surface. setBitmap and surfaceChanged record the sizes, reset zoom through resetZoom and
 * updateRects, and then drawFrame blits the image, all under one class-wide lock. Touch handling
 * is separate: a short tap goes to handleSingleClick, and a two-finger pinch resizes and moves the
 * whole view through its layout params rather than changing zoom.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.util.LogHelper;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
	
    public  interface SingleClickListener{
    }
	private Bitmap bitmap = null;
    private int bitmapHeight ;
    private int bitmapWidth ;
    int viewWidth;
    int viewHeight;
    private int centerX ;
    private int centerY ;
    private int mode = 0;
    private float maxZoom = 4f;
    private float zoom = 1.0f;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private PointF tempPoint = new PointF();
    private float spacing = 0.0f;
    private SurfaceHolder holder = null;
    private int scaledWidth = 0;
    private int scaledHeight = 0;
    private int baseWidth = 0;
    private int baseHeight = 0;
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    private float lastDistance = 0;
    private PointF lastMovePoint = new PointF();
    /**
     * 0 means idle, 1 a one-finger drag and 2 a pinch; onTouch sets it and reads it on
     * ACTION_MOVE.
     */
    private int touchMode = 0;
    private GestureDetector gestureDetector = null;
    PointF firstPoint = new PointF(0, 0);
    PointF centerPoint = new PointF(0, 0);
    private float scale = 1.0f;
    private float maxScaleLimit=2.0f;//最大缩放范围

  

  
    /**
     * Like spacing, this needs at least two pointers, because it reads pointer indices 0 and 1.
     */
    private PointF midPoint(MotionEvent event) {
    	//求两指的中心点
    	PointF point = new PointF();
    	point.x = (event.getX(0) + event.getX(1)) / 2;
    	point.y = (event.getY(0) + event.getY(1)) / 2;
    	return point;
    	}

    private float spacing(MotionEvent event) {
    	//求两指之间的距离
    	float x = event.getX(0) - event.getX(1);
    	float y = event.getY(0) - event.getY(1);
    	return (float) Math.sqrt(x * x + y * y);
    	}

    public MySurfaceView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	holder = getHolder();
    	holder.addCallback(this);
    	setOnTouchListener(this);
    	}

    public MySurfaceView(Context context) {
    	super(context);
    	holder = getHolder();
    	holder.addCallback(this);
    	setOnTouchListener(this);
    	}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	// Locks on the class object, which all instances share. drawFrame takes the same lock
    	// again, which Java's reentrant monitors allow.
    	synchronized (MySurfaceView.class) {
    		this.dstRect.set(0, 0, width, height);
    		this.viewHeight = height;
    		this.viewWidth = width;
    		this.resetZoom();
    		if (this.bitmap != null) {
    			this.drawFrame();
    		}
    	}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Fits the bitmap's aspect ratio inside the view, enlarges that box by zoom up to the view
     * size and centers it as dstRect, then cuts a source region of the same ratio around
     * centerX/centerY. For example, a 640x480 bitmap in a 1000x500 view gives a 666x500 dst at
     * left 167; at zoom 2 the dst becomes 1000x500 and the src 480x240.
     */
    private void updateRects() {
    	int sw, sh; //决定源图像区域大小的宽高
    	float bitmapRatio = bitmapWidth * 1.0f / bitmapHeight;
    	int dw = viewWidth;
    	int dh = viewHeight;
    	if (bitmapRatio < dw * 1.0f / dh) {
    		dw = (int) (dh * bitmapRatio);
    	} else {
    		dh = (int) (dw / bitmapRatio);
    	}
    	// Zoom below 1 is clamped to 1, so the image never shrinks below its fitted size.
    	if (zoom > 1f) {
    		dw = Math.min(viewWidth, (int) (dw * zoom));
    		dh = Math.min(viewHeight, (int) (dh * zoom));
    	} else {
    		zoom = 1f;
    	}
    	dstRect.left = (viewWidth - dw) / 2;
    	dstRect.top = (viewHeight - dh) / 2;
    	dstRect.right = dstRect.left + dw;
    	dstRect.bottom = dstRect.top + dh;
    	float srcRatio = (float) dw / (float) dh;
    	if (srcRatio > bitmapRatio) {
            // src的高宽和bitmap一样，缩放区域图像的区域
    		sh = (int) (bitmapHeight / zoom);
	    	sw = (int) (sh * srcRatio);
    	} else {
			sw = (int) (bitmapWidth / zoom);
			sh = (int) (sw / srcRatio);
    	}
    	srcRect.left = centerX - sw / 2;
    	srcRect.top = centerY - sh / 2;
    	srcRect.right = srcRect.left + sw;
    	srcRect.bottom = srcRect.top + sh;
	}

    public void setBitmap(Bitmap bitmap) {
    	if (bitmap == null) {
    		return;
    	}
    	synchronized (MySurfaceView.class) {
    		this.bitmap = bitmap;
    		// Zoom and center reset only when the size changes, so new frames of the same size
    		// keep the current view region.
    		if (bitmapHeight != this.bitmap.getHeight()
    				|| bitmapWidth != this.bitmap.getWidth()) {
    			bitmapHeight = this.bitmap.getHeight();
    			bitmapWidth = this.bitmap.getWidth();
    			this.resetZoom();
    		}
    		this.drawFrame();
    	}
    }

    /**
     * 重置缩放参数并更新源和目标区域
     */
    private void resetZoom() {
    	// maxZoom is four times the smaller bitmap-to-view ratio, with a floor of 1. A 1280x720
    	// bitmap in a 640x360 view gives 8.
    	maxZoom = Math.max(1.0f, Math.min(bitmapHeight * 1.0f / viewHeight, bitmapWidth * 1.0f / viewWidth) * 4.0f);
    	this.zoom = 1.0f;
    	this.centerX = bitmapWidth / 2;
    	this.centerY = bitmapHeight / 2;
    	this.updateRects();
    }

    private void drawFrame() {
    	synchronized (MySurfaceView.class) {
    		// lockCanvas returns null while the surface is unavailable, and then nothing is drawn.
    		Canvas canvas = this.getHolder().lockCanvas();
    		if (canvas != null && bitmap != null) {
    			canvas.drawColor(Color.GRAY);
    			canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    			this.getHolder().unlockCanvasAndPost(canvas);
    		}
    	}
    }

    /**
     * Multiplies the running scale, sets width to baseWidth times it and height to width times
     * 480/640, then offsets the view by centerPoint * (1 - scale) so the pinch center stays put. A
     * center of (100, 50) at scale 2 moves the view to (-100, -50).
     */
    private void scaleView(float scalfactor) {
    	ViewGroup.LayoutParams lp = getLayoutParams();
    	scale *= scalfactor;
    	int currentWidth = baseWidth;
    	currentWidth *= scale;
    	scaledWidth = currentWidth;
    	scaledHeight=currentWidth*480/640;
    	lp.width = scaledWidth;
    	lp.height = scaledHeight;
    	firstPoint.x = centerPoint.x * (1 - scale);
    	firstPoint.y = centerPoint.y * ( 1 - scale);
	LogHelper.logDebug("TAG", "currentFirstP.x:"+firstPoint.x);
	LogHelper.logDebug("TAG", "currentFirstP.y:"+firstPoint.y);
    	this.setX(firstPoint.x);
    	this.setY(firstPoint.y);	
    	setLayoutParams(lp);
    }


    private void handleSingleClick() {
    	// Single taps are not handled and fail here
    	throw null;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	currentPoint.x = event.getX();
    	currentPoint.y = event.getY();
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    	case MotionEvent.ACTION_DOWN:
	        	downPoint.x = event.getX();
	        	downPoint.y = event.getY();
	        	touchMode = 1;
	        	lastMovePoint.set(event.getX(), event.getY());//记录最后一次接触屏幕的位置
	        	break;
	    	case MotionEvent.ACTION_UP:
	    	        
	                // Movement under 50 px on both axes counts as a tap. Otherwise centerPoint is
	                // zeroed, so the next pinch picks a fresh center.
	                if (Math.abs(downPoint.x- currentPoint.x)<50 && Math.abs(downPoint.y- currentPoint.y)<50 ) {
	                	handleSingleClick();
	                } else {
				centerPoint.x = 0;
				centerPoint.y = 0;
	                }
	            break;
	
	    	case MotionEvent.ACTION_POINTER_UP:
	                touchMode = 0;
	                break;
	
	    	case MotionEvent.ACTION_POINTER_DOWN:
	                float dis = spacing(event);
	                // A pinch starts only when the fingers are more than 10 px apart, which also
	                // keeps lastDistance, the divisor of the next step, away from zero.
	                if (dis <= 10) {
	                    break;
	                }
	                touchMode = 2;
	                lastDistance = dis;
	                break;
               
	    	case MotionEvent.ACTION_MOVE:
		    	if ( touchMode == 1 ) {
		    		PointF cp = new PointF();
		    		cp.set(event.getX(), event.getY());
		    		float moveX = lastMovePoint.x - cp.x;
		    		float moveY = lastMovePoint.y - cp.y;

		    		lastMovePoint = cp;
		    		break;
	    		} else if ( touchMode == 2) {
	    			// spacing and midPoint read a second pointer, so a move event with a single
	    			// remaining pointer is skipped.
	    			if (event.getPointerCount() == 1) {
			                break;
	    			}
	    			float distance = spacing(event);
	    			PointF mp = midPoint(event);       
	    			// An x of 0 marks centerPoint as unset. The first pinch move fixes it for the
	    			// rest of the gesture.
	    			if (centerPoint.x == 0) {
		                	centerPoint = mp;                    
		                	LogHelper.logDebug(
		                               "MySurfaceView", "currentCenterP1x:" + centerPoint.x);
		                	LogHelper.logDebug(
		                               "MySurfaceView", "currentCenterP1y:" + centerPoint.y);
                    }
	    			// Per-move ratio that shadows the field. A spacing of 200 px growing to 220 px
	    			// gives 1.1, which scaleView multiplies into the cumulative scale.
	    			float scale = distance / lastDistance;
                    lastDistance = distance;
                    LogHelper.logDebug("MySurfaceView", "scale:" + scale);
                    
                    scaleView(scale);
                    break;
                }
	    	}
    	// Every event is consumed, so the view keeps receiving the rest of each gesture.
    	return true;
    }

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public void setOnSingleClickListener(SingleClickListener onSingleClickListener) {
	}
	
}
