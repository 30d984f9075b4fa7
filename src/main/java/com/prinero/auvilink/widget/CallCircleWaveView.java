/*
 * Animates concentric circles around a centre point. A background thread advances waveRadius every
 * 50 ms and posts a redraw. In mode 1, rings spaced waveInterval apart move outward and fade
 * toward maxRadius; in any other mode, a filled disc pulses between waveInterval and waveInterval
 * + ringRadius, ringed by fading circles. onMeasure recomputes the geometry on a size change, and
 * updateGeometry does so again on focus gain, where it also styles the paints and starts the
 * thread. Losing focus or detaching clears the running flag.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prinero.auvilink.mirelia.R;

import util.DensityUtil;

public class CallCircleWaveView extends View implements Runnable {
    private static final String TAG = "CallCircleWaveView";
    private float centerX;
    private float centerY;
    private float waveRadius;
    private float maxRadius = -1;
    private Paint ringPaint;
    private Paint bandPaint;
    private Paint centerPaint;
    private Paint outerRingPaint;

    private int waveColor;
    private float viewWidth;
    private float viewHeight;

    /**
     * The loop runs while this is true. animThread marks the current thread, so a replaced thread
     * exits even if running is set true again.
     */
    private volatile boolean running = false; //控制线程
    private volatile Thread animThread;
    /**
     * Read with getDimension, so the value is in pixels.
     */
    private int waveInterval = 100;//波浪间隔
    private boolean centerAlign = true;
    private float bottomOffset = 0;
    private int ringRadius; //环状半径
    //波浪模式 1:水波 其他:扩散
    private int waveMode;

    public CallCircleWaveView(Context context) {
        this(context, null);
    }

    public CallCircleWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallCircleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CallCircleWaveView);
        waveColor = typedArray.getColor(0, Color.argb(0x80, 0xff, 0xfd, 0xFA));
        waveInterval = (int) typedArray.getDimension(1, 100);
        ringRadius = (int) typedArray.getDimension(2, DensityUtil.dp2px(context, 10));
        waveMode = typedArray.getInt(3, 1);
        typedArray.recycle();
        initPaints();
    }

    /**
     * 扩散型模式生成
     */
    private void drawExpandingRings(Canvas canvas) {
        float rFloat = waveRadius;
        // Alpha falls linearly from 255 at waveInterval to 0 at maxRadius. With interval 100,
        // maxRadius 150 and ringRadius 10, the disc at 100 gets 255, the ring at 105 gets 229 and
        // the ring at 115 gets 178, and the loop stops after 145.
        int i = (int) ((1.0f - (rFloat - waveInterval) / (maxRadius - waveInterval)) * 255);
        centerPaint.setAlpha(i);
        canvas.drawCircle(centerX, centerY, rFloat, centerPaint);
        // Each ring's stroke is ringRadius wide and centred on its radius. Starting half a stroke
        // out makes the first ring touch the disc, and each later ring touches the one before.
        rFloat = rFloat + ringRadius / 2.0f;
        i = (int) ((1.0f - (rFloat - waveInterval) / (maxRadius - waveInterval)) * 255);
        while (i > 0 && rFloat <= maxRadius) {
            outerRingPaint.setAlpha(i);
            canvas.drawCircle(centerX, centerY, rFloat, outerRingPaint);
            rFloat = rFloat + ringRadius;
            i = (int) ((1.0f - (rFloat - waveInterval) / (maxRadius - waveInterval)) * 255);
        }
    }

    /**
     * 水波型波浪绘制
     */
    private void drawRepeatingWaves(Canvas canvas) {
        // The modulo folds the moving radius into the first interval, so the rings seem to travel
        // outward endlessly. With interval 100, maxRadius 150 and waveRadius 70: one ring at 70
        // with alpha (1 - 70/150) * 255 = 136, then 170 gives a negative alpha and ends the loop.
        float radius = waveRadius % waveInterval;
        int alpha = (int) ((1.0f - radius / maxRadius) * 255);
        while (alpha > 0) {
            if (showBand) {
                // The band's stroke is one interval wide and centred half an interval inside the
                // ring, so it fills the gap back to the previous ring at a quarter of the ring's
                // alpha.
                bandPaint.setAlpha(alpha >> 2);
                canvas.drawCircle(centerX, centerY, radius - waveInterval / 2.0f, bandPaint);
            }
            ringPaint.setAlpha(alpha);
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
            radius += waveInterval;
            alpha = (int) ((1.0f - radius / maxRadius) * 255);
        }
    }
    private boolean showBand = true;

    private void updateGeometry() {
        // Paint styles and colours are set only here, so a new wave colour reaches the paints on
        // the next focus gain.
        viewWidth = getWidth();
        viewHeight = getHeight();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(1);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(waveColor);
        if (showBand) {
            bandPaint.setStyle(Paint.Style.STROKE);
            bandPaint.setStrokeWidth(waveInterval);
            bandPaint.setColor(waveColor);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(waveColor);
            outerRingPaint.setStyle(Paint.Style.STROKE);
            outerRingPaint.setStrokeWidth(ringRadius);
            outerRingPaint.setColor(waveColor);
        }
        centerX = viewWidth / 2;
        if (centerAlign) {
            centerY = viewHeight / 2;
        } else {
            centerY = viewHeight - bottomOffset;
        }
        // Mode 1 starts at maxRadius % waveInterval, the same phase the thread wraps back to.
        maxRadius = viewWidth >= viewHeight ? viewHeight / 2 : viewWidth / 2;
        if (waveMode == 1) {
            waveRadius = maxRadius % waveInterval;
        } else {
            waveRadius = waveInterval;
        }
        Log.d(TAG, "floatRadius: " + waveRadius + ", maxRadius:" + maxRadius + ",waveInterval:" + waveInterval+",waveRingRadius:"+ringRadius);
        startAnimation();
    }

    private void initPaints() {
        ringPaint = new Paint();
        bandPaint = new Paint();
        centerPaint = new Paint();
        outerRingPaint = new Paint();
    }

    private void startAnimation() {
        if (!running) {
            running = true;
            animThread = new Thread(this);
            animThread.start();
        }
    }

    private void stopAnimation() {
        // This only clears the flag; the thread leaves its loop at the next check, after at most
        // one 50 ms sleep.
        running = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxRadius <= 0)
            return;
        if (waveMode == 1) {
            drawRepeatingWaves(canvas);
        } else {
            drawExpandingRings(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // An unchanged size keeps the current waveRadius, so repeated measure passes don't reset
        // the animation.
        if (width == viewWidth && height == viewHeight)
            return;

        viewWidth = width;
        viewHeight = height;

        centerX = viewWidth / 2;
        if (centerAlign) {
            centerY = viewHeight / 2;
        } else {
            centerY = viewHeight - bottomOffset;
        }
        maxRadius = viewWidth >= viewHeight ? viewHeight / 2 : viewWidth / 2;
        if (waveMode == 1) {
            waveRadius = maxRadius % waveInterval;
        } else {
            waveRadius = waveInterval;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            updateGeometry();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void run() {
        while (running && Thread.currentThread() == animThread) {
            // Mode 1 adds 4 px per tick and wraps past maxRadius. Other modes add 1 px and reset
            // once past maxRadius or ringRadius beyond waveInterval.
            if (waveMode == 1) {
                waveRadius += 4;
                if (waveRadius > maxRadius) {
                    waveRadius = maxRadius % waveInterval;
                }
            } else {
                waveRadius += 1;
                if (waveRadius > maxRadius || waveRadius > waveInterval + ringRadius) {
                    waveRadius = waveInterval;
                }
            }
            // postInvalidate is used because this loop runs off the UI thread.
            postInvalidate();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCenterAlign(boolean centerAlign) {
        this.centerAlign = centerAlign;
    }

    /**
     * Overwritten by the next size change in onMeasure and by updateGeometry.
     */
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
    }

    public void setWaveInterval(int waveInterval) {
        this.waveInterval = waveInterval;
    }
}
