/*
 * Draws a circular progress ring as a custom View. The constructor chain reads colors, sizes, max,
 * text visibility and style from XML attributes, and the setters change them later. onDraw paints
 * a full background ring, then an optional centered percentage, then a progress arc that grows
 * clockwise from the three o'clock position. Of the setters shown, only setProgress triggers a
 * redraw, and because it uses postInvalidate it can be called off the UI thread.
 */
package com.prinero.auvilink.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.prinero.auvilink.mirelia.R;
import com.prinero.util.LogHelper;

public class RoundProgressBar extends View {
    private int circleColor;//圆弧背景颜色
    private int circleProgressColor;//圆弧进度颜色
    private int textColor;//中间字的颜色
    private float textSize;//中间字的大小
    private float roundWidth;//圆环宽
    private boolean textVisible;//是否显示中间的进度

    public static final int STROKE = 0;
    public static final int FILL = 1;

    /**
     * Holds STROKE or FILL; onDraw has no default branch, so any other value draws no arc.
     */
    private int style;//空心还是填充

    /**
     * One Paint is shared by the ring, the text and the arc, so each drawing stage sets its own
     * color, style and stroke width first.
     */
    private Paint paint = new Paint();
    private int max;//最大进度
    private int progress;//目前进度

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; //获取圆心的x坐标
        // The radius is pulled in by half the stroke width so the stroke stays inside the view.
        // For example, width 200 and roundWidth 10 give centre 100 and radius 95. Centre is used
        // for both x and y, so the height must be at least the width.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true); //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环
        LogHelper.logError("log", centre + "");

        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // Float division avoids truncating before scaling: progress 37 of max 120 gives 30.8,
        // which the cast cuts to 30.
        int percent = (int) (((float) progress / (float) max) * 100);
        float textWidth = paint.measureText(percent + "%");

        // The text is drawn only in STROKE style and never at 0%; the baseline is moved down by
        // half the text size to roughly center it.
        if (textVisible && percent != 0 && style == STROKE) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);
        }

        /**
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Multiplying before dividing keeps precision in integer math: 360 * 37 / 120
                // sweeps 111 degrees. A max of 0 gives no sweep.
                canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint); //根据进度画圆弧
                break;
            }
            case FILL: {
                // useCenter closes the arc through the centre, so FILL draws a pie wedge; nothing
                // is drawn at zero progress or zero max.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && max != 0)
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    /**
     * Changing max neither redraws nor re-clamps a progress value that was already stored.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Values above max are clamped, so 150 with max 100 stores 100.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate(); //刷新界面
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }


    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 遍历设置的属性。
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each field is read by its index in the RoundProgressBar styleable array, with a default
        // used when the attribute is absent; recycle must stay after the last read.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = mTypedArray.getColor(1, 0xFFFF0000);
        circleProgressColor = mTypedArray.getColor(2, 0xFF00FF00);
        textColor = mTypedArray.getColor(5, 0xFF00FF00);
        textSize = mTypedArray.getDimension(7, 15);
        roundWidth = mTypedArray.getDimension(3, 5);
        max = mTypedArray.getInteger(0, 100);
        textVisible = mTypedArray.getBoolean(6, true);
        style = mTypedArray.getInt(4, STROKE);
        mTypedArray.recycle();  //回收typedarray
    }
}
