/*
 * Lets a TextureView that is larger than its container be dragged by moving the view itself. The
 * owner has to set the texture and container sizes through the setters before dragging, because
 * translate clamps the offset on each axis between container minus texture and 0. Moves are
 * applied only while FeatureSwitch is enabled; a short press and release calls onSingleTap.
 */
package com.prinero.auvilink.texture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import i8.LogUtil;

import y6.FeatureSwitch;

/**
 * 可在屏幕内拖动的 texture 视图
 */
@SuppressLint("NewApi")
public class MyTextureView extends TextureView implements View.OnTouchListener{
	private Context context;
	/**
	 * Accumulated view position; translate adds each delta to it and then clamps it.
	 */
	PointF offsetPoint = new PointF(0,0);
	PointF tempPoint = new PointF(0,0);
	PointF downPoint = new PointF();
	PointF touchPoint = new PointF();
	private float spacing = 0;
	private  PointF lastTouch = new PointF();
	private int touchMode = 0;
	private int screenWidth,screenHeight;// surface视图的宽高
	private int width,height;// texture的原始宽高
	public MyTextureView(Context context) {
		super(context);
		this.context = context;
		this.setOnTouchListener(this);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}


	/**
	 * 对坐标进行控制  计算正确的偏移量
	 * @param deltaX 手指滑动的偏移量
	 * @param deltaY 手指滑动的偏移量
	 */
	public void translate(int deltaX, int deltaY) {
		// 对偏移量进行限定
		offsetPoint.x += deltaX;//offsetPoint为当前偏移量  后面为手指滑动的偏移量
		offsetPoint.y += deltaY;

		// Example: screenHeight 1000 and height 1500 keep y between -500 and 0. A shorter texture,
		// say 800, gives a lower bound of 200, and the next check sets y back to 0, so it stays at
		// 0.
		if (offsetPoint.y<screenHeight-height) {
			offsetPoint.y = screenHeight-height;
		}
		if (offsetPoint.y>0) {
			offsetPoint.y = 0;
		}
		// x is first capped at 0, then raised to screenWidth - width if it is below that. The
		// later check wins when the two conflict.
		if (offsetPoint.x > 0) {
			offsetPoint.x = 0;
		}
		LogUtil.debug("OpenGLDrawer", " currentFirstP.x=" + offsetPoint.x);
		LogUtil.debug("OpenGLDrawer", " mWidth - mScreenWidth=" + (width -screenWidth));
		LogUtil.debug("OpenGLDrawer", " offsetX=" + deltaX);
		if (offsetPoint.x < screenWidth - width) {
			offsetPoint.x = screenWidth - width;
		}
		// setX/setY place the view within its parent, so the offset is in the parent's
		// coordinates.
		this.setX(offsetPoint.x);
		this.setY(offsetPoint.y);

	}
	public int getmHeight() {
		return height;
	}
	public int getmScreenHeight() {
		return screenHeight;
	}
	public int getmScreenWidth() {
		return screenWidth;
	}
	public int getmWidth() {
		return width;
	}
	public void setmHeight(int mHeight) {
		this.height = mHeight;
	}
	public void setmScreenHeight(int mScreenHeight) {
		this.screenHeight = mScreenHeight;
	}
	public void setmScreenWidth(int mScreenWidth) {
		this.screenWidth = mScreenWidth;
	}
	public void setmWidth(int mWidth) {
		this.width = mWidth;
	}
	public interface OnSingleTouchListener {
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
	}

	public void onSingleTap() {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchPoint.x = event.getX();
		touchPoint.y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
	              downPoint.x = event.getX();
	              downPoint.y = event.getY();
	              touchMode = 1;
	              // lastTouch is set only here, so every move passes translate the distance from
	              // the press position and not from the previous move.
	              lastTouch.set(event.getX(),event.getY());
				break;

			case MotionEvent.ACTION_UP:
				// A release within 50 px of the press on both axes counts as a tap.
				if(Math.abs(downPoint.x-touchPoint.x)<50 && Math.abs(downPoint.y-touchPoint.y)<50 ){
	                    onSingleTap();
	                    return true;
	              }
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				float spacing = spacing(event);
	              if (spacing <= 10f) {
	                   break;
	              }
	              touchMode = 2;
	              this.spacing = spacing;
	              break;

			case MotionEvent.ACTION_MOVE:
				if (FeatureSwitch.INSTANCE.isEnabled()) {
					PointF p = new PointF();
					p.set(event.getX(),event.getY());
					translate((int) p.x - (int) lastTouch.x, (int) p.y - (int) lastTouch.y);
				}

				break;
		}
		return true;
	}
}
