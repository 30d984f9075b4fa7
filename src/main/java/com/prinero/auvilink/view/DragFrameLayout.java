/*
 * A floating frame that the user can drag around inside its parent, with a close button in its
 * top-right corner and a marker image (the "gun ball") that can be placed at a point.
 * onInterceptTouchEvent records the touch-down point, reads the parent's size once, and takes over
 * the gesture except in the close-button corner. onTouchEvent then moves the frame, clamped to the
 * parent, and reports each move to the DragEventListener. Taps on the frame or on the close button
 * go to the listener's onClick or onClose. The marker can hide itself after five seconds and then
 * notify a dismiss callback.
 */
package com.prinero.auvilink.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinero.auvilink.R;
import com.prinero.auvilink.mirelia.common.ValueCallback2;

import drag.DragEventListener;

import util.DensityUtil;

public class DragFrameLayout extends FrameLayout implements View.OnClickListener {
    private Context context;
    private float touchDownX;
    private float touchDownY;
    private int parentTop = 0;
    private int parentWidth = 0;
    private int parentHeight = 0;
    private boolean dragEnabled = true;
    private DragEventListener dragListener;
    private int touchSlop;
    private ValueCallback2 gunBallDismissListener;
    private boolean parentMeasured;
    private float rightEdgeX;
    /**
     * Together with rightEdgeX, marks the top-right square (33dp on each side) where a touch-down
     * is left to the close button; both are set in onSizeChanged.
     */
    private float topEdgeY;
    private ImageView closeButton;
    private ImageView gunBallView;
    /**
     * A single instance, so removeCallbacks in showGunBall can cancel an auto-hide that is already
     * pending.
     */
    private final Runnable autoHideRunnable = this::onGunBallAutoHide;


    public DragFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.icon_window_close);
        LayoutParams closeButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeButtonParams.gravity = Gravity.TOP | Gravity.END;
        closeButtonParams.setMargins(0, DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 12), 0);
        addView(closeButton, closeButtonParams);
        closeButton.setOnClickListener(this);
        // The button starts hidden and appears only after setDragEnable(true), even though
        // dragging starts enabled.
        closeButton.setVisibility(View.INVISIBLE);

        gunBallView = new ImageView(context);
        gunBallView.setImageResource(R.drawable.icon_gun_ball);
        gunBallParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(gunBallView, gunBallParams);
        gunBallView.setVisibility(View.INVISIBLE);

        // Makes taps on the frame itself reach onClick with v == this.
        setOnClickListener(this);
    }

    private FrameLayout.LayoutParams gunBallParams;

    private void onGunBallAutoHide() {
        hideGunBall();
        if (gunBallDismissListener != null) {
            // Passes true when the marker was hidden by the timer.
            gunBallDismissListener.call(true);
        }
    }

    private void hideGunBallView() {
        gunBallView.setVisibility(View.INVISIBLE);
    }

    private void showGunBallView(int x, int y) {
        gunBallView.setVisibility(View.VISIBLE);
        // Places the image's top-left corner 26dp left of and above (x, y).
        gunBallView.setX(x - DensityUtil.dp2px(context, 26));
        gunBallView.setY(y - DensityUtil.dp2px(context, 26));
    }

    public void hideGunBall() {
        // Posting defers the change to the view's message queue on the UI thread, so callers on
        // other threads can use it.
        gunBallView.post(this::hideGunBallView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean getGunBallVisible() {
        return gunBallView.getVisibility() == View.VISIBLE;
    }

    public void showGunBall(int x, int y) {
        Log.d("DragFrameLayout", "showGunBall : " + x + "x" + y);
        // Cancels any pending auto-hide, so an earlier showGunBallAuto cannot hide this newer
        // marker; after showGunBall alone, the marker stays until hideGunBall.
        gunBallView.removeCallbacks(autoHideRunnable);
        gunBallView.post(() -> showGunBallView(x, y));
    }

    public void showGunBallAuto(int x, int y) {
        Log.d("DragFrameLayout", "showGunBallAuto : " + x + "x" + y);
        showGunBall(x, y);
        gunBallView.postDelayed(autoHideRunnable, 5000L);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            if (dragListener != null) {
                dragListener.onClick();
            }
        } else if (v == closeButton) {
            if (dragListener != null) {
                dragListener.onClose();
            }
        }
    }

    boolean intercepting = false;

    public void setDragEnable(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        if (this.dragEnabled) {
            // Forces the next ACTION_DOWN to read the parent's size again, picking up any change
            // since the last read.
            parentMeasured = false;
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    boolean dragging = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled)
            return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepting = false;
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                if (!parentMeasured) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parentHeight = parent.getMeasuredHeight();
                        parentWidth = parent.getMeasuredWidth();
                        parentTop = parent.getTop();
                        parentTop = parent.getTop();
                        parentMeasured = true;
                    }
                }
                // Example: at width 300px and density 2, rightEdgeX = 300 - 66 = 234 and topEdgeY
                // = 66, so a down at (250, 40) goes to the close button, while elsewhere the frame
                // takes the whole gesture from the start.
                if (touchDownX > rightEdgeX && touchDownY < topEdgeY) {
                    //Close button region
                } else {
                    intercepting = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - touchDownX;
                float dy = ev.getY() - touchDownY;
                // A drag that starts in the close-button corner is taken over once it exceeds the
                // touch slop; the fall-through into default has no effect.
                if (Math.abs(dx) > touchSlop
                        || Math.abs(dy) > touchSlop) {
                    intercepting = true;
                }

            default:
                break;
        }
        return intercepting;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rightEdgeX = w - DensityUtil.dp2px(context, 33);
        topEdgeY = DensityUtil.dp2px(context, 33);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnabled)
            return false;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Event coordinates are relative to this view, which moves under the finger, so the
            // offset from the down point is the movement since the last position update.
            float dx = ev.getX() - touchDownX;
            float dy = ev.getY() - touchDownY;
            // Ignores a down point outside the parent's measured size, and any movement still
            // within the touch slop.
            if (touchDownX < 0
                    || touchDownY < 0
                    || touchDownX > parentWidth || touchDownY > parentHeight
                    || (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop)
            ) {
            } else {
                dragging = true;
                float x = getX();
                float y = getY();
                float targetX = x + dx;
                float targetY = y + dy;
                float maxX = parentWidth - getWidth();
                float maxY = parentHeight - getHeight();
                // Clamps to the parent, e.g. parentWidth 1080 and width 400 give maxX 680, so 700
                // becomes 680 and -20 becomes 0.
                targetX = targetX < 0 ? 0 : Math.min(targetX, maxX);
                targetY = targetY < 0 ? 0 : Math.min(targetY, maxY);
                setX(targetX);
                setY(targetY);
                requestLayout();
                // Reports the translation from the laid-out position, not the absolute position.
                dragListener.onMove(targetX - getLeft(), targetY - getTop());
            }
        }

        // Once a drag has started, the framework's own handling is skipped, so releasing after a
        // drag does not produce a click; the flag is cleared only after this check.
        if (!dragging) {
            super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (dragging) {
                dragging = false;
            }
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setOnDragEventListener(DragEventListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setOnGunBallDismissListener(ValueCallback2 gunBallDismissListener) {
        this.gunBallDismissListener = gunBallDismissListener;
    }
}
