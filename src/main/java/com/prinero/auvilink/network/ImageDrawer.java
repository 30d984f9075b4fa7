/*
 * Shows a bitmap on a SurfaceView with one-finger panning and two-finger pinch zoom, and can
 * upload that bitmap for a device. setBitmap and surfaceChanged supply the image and view sizes.
 * resetZoom and fitRects then derive a source rectangle in image pixels and a destination
 * rectangle in view pixels, and redraw copies one into the other. Touch moves go to onDrag or
 * onZoom, which shift the center or the scale, call clampRect and redraw. These methods lock on
 * ImageDrawer.class, so they serialize across every instance.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import d7.CloudClient;
import d7.DeviceInfo;
import d7.DeviceManager;

import i8.LogUtil;

import java.io.ByteArrayOutputStream;

public class ImageDrawer extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener {

	// 图像宽高
	int imageHeight;
	int imageWidth;
	private Bitmap bitmap;
	/**
	 * Center of the visible area in image pixels; the source rectangle is built around it.
	 */
	private int centerX;
	private int centerY;
	/**
	 * srcRect is the shown part of the bitmap in image pixels; dstRect is where it lands on the
	 * surface in view pixels.
	 */
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	private float zoomScale = 1f;
	private PointF lastPoint = new PointF();
	private float lastSpacing = 0;
	private float zoomBase = 0;
	private SurfaceHolder holder = null;

	private ColorMatrix colorMatrix;
	// 视窗宽高
	int viewWidth, viewHeight;
	private Context context;

	public ImageDrawer(Context context) {
		super(context);
		System.gc();
		holder = this.getHolder();
		holder.addCallback(this);
		this.setOnTouchListener(this);
		if (colorMatrix == null) {
			colorMatrix = new ColorMatrix();
		}
		this.context = context;
	}

	public ImageDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = this.getHolder();
		holder.addCallback(this);
		this.setOnTouchListener(this);
		this.context = context;
	}

	/**
	 * Fits the image into the view with bars, enlarges that box by zoomScale up to the view size,
	 * and then sizes the source to match the box's aspect. Example: an 800x400 image in a 400x600
	 * view gives a 400x200 box at (0,200) and an 800x400 source at zoom 1. At zoom 2 the box
	 * becomes 400x400 at (0,100), and the source becomes 400x400 around the center.
	 */
	private void fitRects() {
		Rect r = srcRect;
		Rect r2 = dstRect;
		float contentRatio = 1f * imageWidth / imageHeight;
		int w = 0;
		int h = 0;
		if (contentRatio < (viewWidth * 1f / viewHeight)) {
			h = viewHeight;
			w = (int) (h * contentRatio);
		} else {
			w = viewWidth;
			h = (int) (w / contentRatio);
		}

		if (zoomScale > 1) {
			w = Math.min(viewWidth, (int) (w * zoomScale));
			h = Math.min(viewHeight, (int) (h * zoomScale));
		} else {
			zoomScale = 1;
		}
		int dX = (viewWidth - w) / 2;
		int dY = (viewHeight - h) / 2;
		r2.left = dX;
		r2.top = dY;
		r2.right = dX + w;
		r2.bottom = dY + h;
		int w1, h1;
		// A box wider than the image ratio was capped by the view height, so the zoom sets the
		// source height and the box ratio sets the width; otherwise the roles swap.
		if (1f * w / h > contentRatio) {
			h1 = (int) (imageHeight / zoomScale);
			contentRatio = h1 * (1f * w / h);
			w1 = (int) contentRatio;
		} else {
			w1 = (int) (imageWidth / zoomScale);
			contentRatio = w1 / (1f * w / h);
			h1 = (int) contentRatio;
		}
		int x0 = centerX - (w1 / 2);
		int y0 = centerY - (h1 / 2);
		r.left = x0;
		r.top = y0;
		r.right = x0 + w1;
		r.bottom = y0 + h1;
	}

	private float maxZoom = 4f;

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public interface OnSingleTouchListener {
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
	}

	/**
	 * Slides the source back inside the bitmap on each axis without resizing it, and moves
	 * centerX/centerY to match.
	 */
	private void clampRect() {
		Rect r = this.srcRect;
		int rWidth = r.right - r.left;
		int rHeight = r.bottom - r.top;
		if ((centerX - (rWidth / 2)) < 0) {
			centerX = rWidth / 2;
			r.left = 0;
			r.right = rWidth;
		} else if (centerX + (rWidth / 2) >= imageWidth) {
			centerX = imageWidth - (rWidth / 2);
			r.right = imageWidth;
			r.left = r.right - rWidth;
		} else {
			r.left = centerX - (rWidth / 2);
			r.right = r.left + rWidth;
		}

		if ((centerY - (rHeight / 2)) < 0) {
			centerY = (rHeight / 2);
			r.top = 0;
			r.bottom = rHeight;
		} else if (centerY + (rHeight / 2) >= imageHeight) {
			centerY = imageHeight - (rHeight / 2);
			r.bottom = imageHeight;
			r.top = r.bottom - rHeight;
		} else {
			r.top = centerY - (rHeight / 2);
			r.bottom = r.top + rHeight;
		}
	}

	/**
	 * Subtracts the finger movement from the center so the image follows the finger; lastPoint is
	 * replaced on each move, so deltas are incremental.
	 */
	private void onDrag(MotionEvent event) {
		synchronized (ImageDrawer.class) {
			PointF p = new PointF();
			p.set(event.getX(), event.getY());
			int dx = (int) p.x - (int) lastPoint.x;
			int dy = (int) p.y - (int) lastPoint.y;
			lastPoint = p;
			centerX -= dx;
			centerY -= dy;
			clampRect();
			redraw();
		}
	}

	private void resetZoom() {
		// Example: an 800x400 image in a 400x600 view gives min(0.67, 2) * 8 = 5.33, never less
		// than 1. This replaces any value from setMaxZoom.
		maxZoom = Math.max(1f, Math.min(imageHeight * 1f / viewHeight, imageWidth * 1f / viewWidth) * 8);
		zoomScale = 1f;
		centerX = imageWidth / 2;
		centerY = imageHeight / 2;
		fitRects();
	}

	private void redraw() {
		synchronized (ImageDrawer.class) {
			try {
				if (bitmap != null) {

					Canvas canvas = this.getHolder().lockCanvas();
					// lockCanvas gives null when the surface isn't ready, and then nothing is
					// drawn.
					if (canvas == null) {
						return;
					}
					canvas.drawColor(Color.BLACK);
					canvas.drawBitmap(bitmap, srcRect, dstRect, null);
					this.getHolder().unlockCanvasAndPost(canvas);
				}
			} catch (Exception e) {
			}

		}
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void onZoom(MotionEvent event) {
		synchronized (ImageDrawer.class) {
			float newSpacing = spacing(event);
			// Example: spacing 200 followed by 220 multiplies the zoom by 1.1.
			float scaleFactor = newSpacing / lastSpacing;
			lastSpacing = newSpacing;
			zoomScale *= scaleFactor;
			zoomScale = Math.max(1, Math.min(zoomScale, maxZoom));
			fitRects();
			// fitRects rebuilds the source around the old center, so clampRect has to pull it back
			// inside the image.
			clampRect();
			redraw();
		}
	}

	PointF downPoint = new PointF();
	PointF touchPoint = new PointF();
	/**
	 * 1 drags, 2 pinches, 0 follows any extra finger lifting, and in 0 single-finger moves are
	 * ignored.
	 */
	private int touchMode = 0;

	public void onSingleTap() {

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		touchPoint.x = event.getX();
		touchPoint.y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			lastPoint.set(event.getX(), event.getY());
			touchMode = 1;
			this.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			float spacing = spacing(event);
			if (spacing > 10f) {
				touchMode = 2;
				lastSpacing = spacing;
			}
			LogUtil.debug("xm", "ACTION_POINTER_DOWN" + event.getX() + "");
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			touchMode = 0;
			break;
		}
		case MotionEvent.ACTION_UP:
			if (Math.abs(downPoint.x - touchPoint.x) < 50f && Math.abs(downPoint.y - touchPoint.y) < 50f) {
				onSingleTap();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			LogUtil.debug("xm", "ACTION_MOVE" + event.getX() + "");
			if (touchMode == 1) {
				onDrag(event);
			} else {
				if (event.getPointerCount() == 1) {
					return true;
				}
				onZoom(event);
			}
			this.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		}
		return true;
	}

	public void setBitmap(Bitmap bm) {
		if (bm == null) {
			return;
		}
		synchronized (ImageDrawer.class) {
			bitmap = bm;
			// Zoom and pan reset only when the size changes, so a stream of same-size frames keeps
			// the user's view.
			if (imageHeight != bitmap.getHeight()
					|| imageWidth != bitmap.getWidth()) {
				imageHeight = bitmap.getHeight();
				imageWidth = bitmap.getWidth();
				resetZoom();
			}
			redraw();
		}
	}

	public void setImg(String dev_uid) {
		if (TextUtils.isEmpty(dev_uid)) {
			return;
		}
		DeviceInfo device = DeviceManager.getInstance().getDevice(dev_uid);
		if (device == null || bitmap == null) {
			return;
		}
		String psw = device.getPassword();
		String session_id = device.getSessionId();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
		// Clears the device's stored image first, then uploads using the session id and password
		// from DeviceManager.
		CloudClient.getInstance().clearImage(dev_uid);
		CloudClient.getInstance().uploadImage(session_id, dev_uid, "admin", psw, baos.toByteArray(), "0");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
		synchronized (ImageDrawer.class) {
			this.dstRect.set(0, 0, width, height);
			viewHeight = height;
			viewWidth = width;
			resetZoom();
			if (bitmap != null) {
				redraw();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
