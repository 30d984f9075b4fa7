/* Replacement for the rustfisher ui-joystick library, which no registry serves: a joystick pad drawn on Android's View. */
package com.rustfisher.uijoystick.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.callback2.PlaybackListener;
import app.ui.button.ButtonConfig;

/**
 * A round pad with a knob that follows the finger. The listener hears, in its own method names:
 * onStop when a finger goes down, onSeek with the AREA_ direction each time the knob enters
 * another direction, onPause when the finger lifts, and onPlay when the pad is touched while
 * disabled.
 */
public class TouchView extends View {
    public static final int AREA_LEFT = 1;
    public static final int AREA_RIGHT = 2;
    public static final int AREA_UP = 3;
    public static final int AREA_DOWN = 4;

    private final Paint padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PlaybackListener listener;
    private float dx;
    private float dy;
    private int area;

    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padPaint.setColor(0x66808080);
        knobPaint.setColor(0xCC606060);
    }

    /** The pad is drawn plainly, so the images and sizes of the config are not used. */
    public void setUiConfig(ButtonConfig config) {
    }

    public void setAreaListener(PlaybackListener listener) {
        this.listener = listener;
    }

    private float padRadius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onPlay();
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                area = 0;
                if (listener != null) {
                    listener.onStop();
                }
                // fall through: the knob goes where the finger is
            case MotionEvent.ACTION_MOVE:
                moveKnob(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dx = 0;
                dy = 0;
                if (listener != null) {
                    listener.onPause();
                }
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    private void moveKnob(float x, float y) {
        float radius = padRadius();
        float distance = (float) Math.hypot(x, y);
        float scale = distance > radius ? radius / distance : 1;
        dx = x * scale;
        dy = y * scale;
        int newArea = 0;
        if (distance >= radius / 4) {
            newArea = Math.abs(x) > Math.abs(y) ? (x < 0 ? AREA_LEFT : AREA_RIGHT) : (y < 0 ? AREA_UP : AREA_DOWN);
        }
        if (newArea != 0 && newArea != area && listener != null) {
            listener.onSeek(newArea);
        }
        area = newArea;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = padRadius();
        canvas.drawCircle(cx, cy, radius, padPaint);
        canvas.drawCircle(cx + dx, cy + dy, radius / 3, knobPaint);
    }
}
