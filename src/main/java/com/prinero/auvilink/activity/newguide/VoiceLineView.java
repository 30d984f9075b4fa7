/*
 * Draws a voice activity indicator in one of two styles chosen by the style attribute: style 1
 * scrolls a row of rectangle bars, and any other value draws a horizontal base line with 20
 * layered sine waves. setVolume raises a target amplitude when the volume passes a threshold, and
 * each frame moves the current amplitude toward that target and then back down to 10. onDraw ends
 * by calling refresh, which schedules the next frame, so once drawn the view keeps animating.
 * Amplitude changes only during drawing; phase changes only in the wave style and scrollOffset
 * only in the bar style.
 */
package com.prinero.auvilink.activity.newguide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.prinero.auvilink.mirelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VoiceLineView extends View {

    private final int minLevel = 0;
    private final int maxLevel = 1;

    private Paint fillPaint;
    private int lineColor = Color.BLACK; // 基线的颜色
    private int strokeColor = Color.BLACK; // 线条的颜色
    private float lineWidth = 4; // 基线的宽度
    private int sensitivity = 4; // 触发波动的音量阈值系数，值小则更容易触发
    private float maxVolume = 100; // 传入音量的最大值

    private float phase = 0; // 曲线周期移动的角度
    /**
     * Created only for the wave style, so it stays null when style is 1.
     */
    List paths; // 路径数组，模拟多条波纹路径
    private boolean isSpeaking = false; // 是否说话
    private float pointAmplitude = 1; // 参变量用的振幅
    private float amplitude = 10; // 振幅
    private int step = 1; // 曲线的连续分段
    private float targetAmplitude = 1; // 振幅达到的目标值
    /**
     * Starts at 50 and grows by 6 each bar frame. The canvas is shifted right by it while each new
     * bar is placed further left, so new bars appear just off the left edge and drift right.
     */
    private long scrollOffset = 50; // 右移的偏移量

    private Paint strokePaint;
    private List rects; // Rect块用来模拟矩形音频条
    private float barWidth = 25; // 音频条的宽度
    private float barGap = 5; // 音频条间隔
    private float barHeight = 4; // 音频条的高度（初始状态）

    private long lastUpdateTime = 0; // 更新时间（由refreshInterval控制曲线的流速）
    private int refreshInterval = 90; // 曲线的流速
    private int style; // 控件的风格，0是曲线，1是音频条

    public VoiceLineView(Context context) {
        super(context);
        paths = new ArrayList(20); // 画20根线
        for (int i = 0; i < 20; i++) {
            paths.add(new Path());
        }
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * 音量超过由灵敏度决定的阈值时开始说话，并按音量设定振幅的目标值。
     *
     * @param volume int
     */
    public void setVolume(int volume) {
        // With the defaults of maxVolume 100 and sensitivity 4, the threshold is 100*4/25 = 16. A
        // volume of 50 on a 200 px tall view gives a target of 200*50/2/100 = 50. A volume at or
        // below the threshold changes nothing.
        if (volume > maxVolume * sensitivity / 25f) {
            isSpeaking = true;
            targetAmplitude = getHeight() * volume / 2 / maxVolume;
        }
    }

    private void drawBaseLine(Canvas canvas) {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setColor(lineColor);
            fillPaint.setAntiAlias(true);
        }
        canvas.save();
        // A band lineWidth tall, centered on mid-height and spanning the full width.
        canvas.drawRect(0, getHeight() / 2 - lineWidth / 2, getWidth(), getHeight() / 2 + lineWidth / 2, fillPaint);
        canvas.restore();
    }

    private void drawWaves(Canvas canvas) {
        updateAmplitude();

        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true); // 设置画笔的抗锯齿效果
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2);
        }
        canvas.save();
        int mid = getHeight() / 2;

        // 每次画线前，先将path重置
        for (int i = 0; i < paths.size(); i++) {
            ((Path) paths.get(i)).reset();
            ((Path) paths.get(i)).moveTo(getWidth(), getHeight() / 2);
        }
        // Walks from the right edge to the left in steps of step pixels, so step must be at least
        // 1 or the loop never ends.
        for (float x = getWidth() - 1; x >= 0; x -= step) {
            // Equals 4A·(x/W)·(1−x/W): zero at both edges and the full amplitude at the center.
            // For example, with W 400 and x 200, it gives 4A·0.5·0.5 = A.
            pointAmplitude = amplitude * 4 * x / getWidth() - amplitude * 4 * x * x / getWidth() / getWidth();
            // Path i, counted from 1 to 20, is shifted by 1.22^i and has its offset scaled by
            // (2i−15)/20. Paths 1 to 7 are therefore flipped, and path 20 is scaled to 1.25.
            for (int i = 1; i <= paths.size(); i++) {
                // x is treated as degrees, while phase is subtracted in radians, so each update of
                // 1.5 slides every wave sideways.
                float y = pointAmplitude * (float) Math.sin((Math.PI * (x - Math.pow(1.22, (double) i))) / 180 - phase);
                ((Path) paths.get(i - 1)).lineTo(x, y * 2 * i / paths.size() - y * 15 / paths.size() + mid);
            }
        }

        for (int i = 0; i < paths.size(); i++) {
            // 最后一条完全不透明
            if (i == paths.size() - 1) {
                strokePaint.setAlpha(255);
            } else {
                // Alpha rises with the index, from 0 for path 0 to 123 for path 19, with only the
                // last path fully opaque.
                strokePaint.setAlpha((130 * i / paths.size()));
            }
            // Only path 0 gets an alpha of 0, so it is the only one skipped.
            if (strokePaint.getAlpha() > 0) {
                canvas.drawPath((Path) paths.get(i), strokePaint);
            }
        }
        canvas.restore();
    }

    private void drawBars(Canvas canvas) {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true); // 设置画笔的抗锯齿效果
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2);
        }

        if (rects == null) {
            rects = new LinkedList();
        }
        // With the default width 25 and gap 5, the period is 30. Because the offset grows by 6,
        // this test is true on one frame in five (offsets 62, 92, ...). The integer sum of the gap
        // and bar width must be at least 1.
        if (scrollOffset % ((int) (barGap + barWidth)) < 6) {
            // Bars are barHeight tall plus the amplitude, except at the resting amplitude of 10,
            // where the extra is dropped so idle bars stay barHeight tall.
            Rect rect = new Rect(
                    (int) (-barWidth - 10 - scrollOffset + (scrollOffset % ((int) (barGap + barWidth)))),
                    (int) (getHeight() / 2 - barHeight / 2 - (amplitude == 10 ? 0 : amplitude / 2)),
                    (int) (-10 - scrollOffset + (scrollOffset % ((int) (barGap + barWidth)))),
                    (int) (getHeight() / 2 + barHeight / 2 + (amplitude == 10 ? 0 : amplitude / 2)));

            // Once the list holds more than width/(gap+width)+2 bars, the oldest bar, which has
            // moved furthest right, is dropped before each add. For a 300 px wide view with the
            // defaults, the cap is 12, so the list never exceeds 13.
            if (rects.size() > getWidth() / (barGap + barWidth) + 2) {
                rects.remove(0); // 移除第一个
            }
            rects.add(rect);
        }

        // Shifting by the current offset turns each bar's stored coordinates into a position that
        // moves 6 px right per frame.
        canvas.translate(scrollOffset, 0);
        for (int i = rects.size() - 1; i >= 0; i--) {
            canvas.drawRect((Rect) rects.get(i), strokePaint);
        }
        // Updates the amplitude on every bar frame, without the refreshInterval throttle that the
        // waves use.
        advanceScroll();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.voiceView);
        style = typedArray.getInt(9, 0);

        strokeColor = typedArray.getColor(10, Color.BLACK);
        maxVolume = typedArray.getFloat(2, 100f);
        sensitivity = typedArray.getInt(8, 4);

        // Bar sizes are read only for style 1, and line settings only otherwise, so the other
        // style keeps its field defaults.
        if (style == 1) {
            barWidth = typedArray.getDimension(7, 25f);
            barGap = typedArray.getDimension(6, 5f);
            barHeight = typedArray.getDimension(5, 4f);
        } else {
            lineColor = typedArray.getColor(3, Color.BLACK);
            lineWidth = typedArray.getDimension(4, 4f);
            refreshInterval = typedArray.getInt(1, 90);
            step = typedArray.getInt(0, 1);
            paths = new ArrayList(20); // 画20根线
            for (int i = 0; i < 20; i++) {
                paths.add(new Path());
            }
        }
        typedArray.recycle();
    }

    // 更新振幅,主要为了控制线条的流速
    private void updateAmplitude() {
        // The first call only starts the clock. After that, amplitude and phase change only when
        // more than refreshInterval ms have passed, which is 90 ms by default; otherwise the
        // method returns early.
        if (lastUpdateTime == 0) {
            lastUpdateTime = System.currentTimeMillis();
            phase += 1.5;
        } else {
            if (System.currentTimeMillis() - lastUpdateTime > refreshInterval) {
                lastUpdateTime = System.currentTimeMillis();
                phase += 1.5;
            } else {
                return;
            }
        }

        // 振幅小于我设定的振幅阈值(targetAmplitude)且人在说话时,振幅增加
        if (amplitude < targetAmplitude && isSpeaking) {
            amplitude += getHeight() / 30;
        } else {
            isSpeaking = false;
            if (amplitude <= 10) {
                amplitude = 10;
            } else if (amplitude < getHeight() / 30) {
                amplitude -= getHeight() / 60;
            } else {
                amplitude -= getHeight() / 30;
            }

        }
    }

    // 前进
    private void advanceScroll() {
        // The step of 6 matches the "< 6" window in drawBars, so exactly one frame per period adds
        // a bar.
        scrollOffset += 6;
        if (amplitude < targetAmplitude && isSpeaking) {
            amplitude += getHeight() / 30;
        } else {
            isSpeaking = false;
            if (amplitude <= 10) {
                amplitude = 10;
            } else if (amplitude < getHeight() / 30) {
                amplitude -= getHeight() / 60;
            } else {
                amplitude -= getHeight() / 30;
            }

        }
    }

    public void refresh() {
        // 音频条风格延迟30毫秒重绘，曲线风格立即重绘
        if (style == 1) {
            postInvalidateDelayed(30);
        } else {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (style == 1) {
            drawBars(canvas);
        } else {
            drawBaseLine(canvas); // 先画长直线
            drawWaves(canvas); // 在画波纹
        }

        // Calling refresh at the end of every draw keeps the animation running frame after frame
        // without outside calls.
        refresh();
    }
}
