/*
 * A horizontal, draggable time ruler whose centre line marks the selected time of day.
 * scrollOffset holds the x position of time 0, so every tick, label and recording segment is
 * placed relative to it. Dragging shifts that offset within the configured hour range. Each redraw
 * recomputes the hour, minute and second under the centre, and the listener receives drag start,
 * live time changes and the final selection. setCurrentTime and onSizeChanged recentre the ruler
 * on a given time, and setSegments supplies coloured recording spans to draw over the scale.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.network.ReplaySearchManager;
import com.prinero.util.LogHelper;

import java.util.Calendar;
import java.util.List;

public class TimeRulerView extends View {
    private final static String tag = "VkTimeRulerView";
    // 默认高度、线宽
    private float defaultHeight, lineWidth;
    // 重绘刻度 X 起始坐标
    private float scrollOffset = 0;
    /**
     * Touch-down x position. During a drag the new offset is baseOffset plus the distance moved
     * from this point.
     */
    private float downX;
    // 记录手动滑动的起点，方便恢复到该点
    private float baseOffset;
    // view 高度、宽度、间隔刻度宽度
    private float viewHeight, viewWidth, hourWidth;

    // 是否正在拖动
    private boolean dragging;
    // 画笔
    private Paint handlePaint, baselinePaint, tickPaint, textPaint, centerMarkPaint, circlePaint, backgroundPaint, segmentPaint;
    // 1 小时间隔刻度数量
    private int ticksPerHour;
    // 时间段跨度、刻度绘制开始小时
    private int hourSpan, startHour, resetFlag;
    // 时间刻度数字标记文字尺寸
    private float textSize;
    private Rect textBounds, spareRect;
    private OnRulerSelectListener listener;
    /**
     * Time under the centre line as decimal strings. drawRuler writes them on each frame, and they
     * stay null until the first draw.
     */
    private String currHour, currMinute, currSecond;
    /**
     * Pads hour labels to two digits, so hour 9 shows as "09:00".
     */
    private String labelFormat ="%1$02d:00";
    private RectF arcRect;
    /**
     * Raw list whose elements are cast to ReplaySearchManager.RecordItem in drawSegments, so it
     * must hold only that type.
     */
    private List segments;

    /**
     * 根据时分秒，获取在view中的位置，方便标尺移动到指定时间
     *
     * @param hh 时
     * @param mm 分
     * @param ss 秒
     * @return 指定时间在view中的位置
     */
    public float offsetForTime(int hh, int mm, int ss) {
        // Returns the scrollOffset that puts the given time under the centre. With the defaults
        // (60 px per tick, 6 ticks per hour), one hour is 360 px and one minute is 6 px. For a
        // width of 1080, 10:30:00 gives 540 - 3600 - 180 = -3240.
        return viewWidth / 2.0F - hh * hourWidth * ticksPerHour - mm * (ticksPerHour * hourWidth / 60.0F) - ss / 60.0F * (hourWidth * ticksPerHour / 60.0F);
    }

    public float xForTime(float hh, float mm, float ss) {
        // Returns the x coordinate of a time at the current offset, the inverse of offsetForTime.
        // With scrollOffset -3240 and the defaults, 10:30:00 maps to -3240 + 3600 + 180 = 540, the
        // centre.
        return scrollOffset + hh * hourWidth * ticksPerHour + mm * (ticksPerHour * hourWidth / 60.0F) + ss / 60.0F * (hourWidth * ticksPerHour / 60.0F);
    }

    public void clearSegments(){
        if (segments != null) {
            segments.clear();
        }
        invalidate();
    }
    /**
     * 返回当前选中的时间
     *
     * @return data[0]=时，data[1]=分，data[2]=秒
     */
    public int[] getCurrTimes() {
        // Before the first draw the strings are null, so the result is {0, 0, 0}.
        int hh = currHour == null ? 0 : Integer.valueOf(currHour),
        mm = currMinute == null ? 0 : Integer.valueOf(currMinute),
        ss = currSecond == null ? 0 : Integer.valueOf(currSecond);
        return new int[]{hh, mm, ss};
    }

    /**
     * The list is kept by reference, so later changes to it appear on the next redraw.
     */
    public void setSegments(List segments){
        this.segments=segments;
        invalidate();
    }

    /**
     * 设置当前时间，即直接重画刻度到指定时间的位置即可
     *
     * @param hh 时
     * @param mm 分
     * @param ss 秒
     */
    public void setCurrentTime(int hh, int mm, int ss) {
        // baseOffset is set as well, so the next drag continues from this time instead of jumping
        // back.
        baseOffset = scrollOffset = offsetForTime(hh, mm, ss);
        invalidate();
    }

    /**
     * 绘制尺子底边横线
     *
     * @param canvas Canvas
     */
    private void drawBaseline(Canvas canvas) {
        canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, baselinePaint);
    }

    /**
     * Fills a band from 5/16 to 11/16 of the height for each record, in one of two colours
     * depending on whether the record is an alarm. The rectangle is clipped to 0..viewWidth by the
     * chain of cases below.
     */
    private void drawSegments(Canvas canvas) {
        if (segments != null && segments.size() > 0) {
            for (Object object : segments) {
                ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) object;
                ReplaySearchManager.TimePoint start = recordItem.start;
                ReplaySearchManager.TimePoint end = recordItem.end;
                float left, right;
                if (recordItem.type == ReplaySearchManager.RecordType.ALARM) {
                    segmentPaint.setColor(getResources().getColor(2131100917));
                } else {
                    segmentPaint.setColor(getResources().getColor(2131100930));
                }
                left = xForTime(start.hour, start.minute, start.second);
                // A record that starts in hour 23 and ends in hour 0 has crossed midnight, so its
                // right edge is placed at 24:00 rather than near the start of the ruler.
                if (start.hour == 23 && end.hour == 0) {
                    right = xForTime(24, 0, 0);
                } else {
                    right = xForTime(end.hour, end.minute, end.second);
                }
                // The first case fits fully on screen; the next three clip the left side, the
                // right side, or both to the view edges.
                if (left >= 0 && right > 0 && right <= viewWidth) {
                    canvas.drawRect(left, 5 * viewHeight / 16, right, viewHeight * 11 / 16, segmentPaint);
                } else if (left < 0 && right > 0 && right <= viewWidth) {
                    canvas.drawRect(0, 5 * viewHeight / 16, right, viewHeight * 11 / 16, segmentPaint);
                } else if (left >= 0 && right > viewWidth) {
                    canvas.drawRect(left, 5 * viewHeight / 16, viewWidth, viewHeight * 11 / 16, segmentPaint);
                } else if (left <= 0 && right >= viewWidth) {
                    canvas.drawRect(0, 5 * viewHeight / 16, viewWidth, viewHeight * 11 / 16, segmentPaint);
                } else if (start.day != end.day) {
                    if (left >= 0 && left <= viewWidth && Math.abs(right) >= viewWidth) {
                        canvas.drawRect(left, 5 * viewHeight / 16, viewWidth, viewHeight * 11 / 16, segmentPaint);
                        continue;
                    } else if (left <= 0 && Math.abs(right) >= viewWidth) {
                        canvas.drawRect(0, 5 * viewHeight / 16, viewWidth, viewHeight * 11 / 16, segmentPaint);
                        continue;
                    }
                }
            }
        }
    }

    /**
     * 绘制中心标记
     *
     * @param canvas Canvas
     */
    private void drawCenterMarker(Canvas canvas) {
        // 中心标记
        canvas.drawLine(viewWidth / 2, viewHeight / 4, viewWidth / 2, 3 * viewHeight / 4, centerMarkPaint);
        // Short horizontal caps, viewHeight/8 wide, close the top and bottom of the centre line.
        canvas.drawLine(viewWidth / 2 - viewHeight / 16, viewHeight / 4, viewWidth / 2 + viewHeight / 16, viewHeight / 4, centerMarkPaint);
        canvas.drawLine(viewWidth / 2 - viewHeight / 16, 3 * viewHeight / 4, viewWidth / 2 + viewHeight / 16, 3 * viewHeight / 4, centerMarkPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 18, centerMarkPaint);
        // The ring's stroke width scales with the height, so it is set on each draw rather than in
        // initPaints.
        circlePaint.setStrokeWidth(viewHeight / 12);
        arcRect.set(viewWidth / 2 - viewHeight / 18, viewHeight / 2 - viewHeight / 18, viewWidth / 2 + viewHeight / 18, viewHeight / 2 + viewHeight / 18);
        canvas.drawArc(arcRect, 0, 360, false, circlePaint);

        // The edge handles are inset by half the line width so their full stroke stays inside the
        // view.
        canvas.drawLine(lineWidth / 2, viewHeight / 8, lineWidth / 2, 7 * viewHeight / 8, handlePaint);
        canvas.drawLine(viewWidth - lineWidth / 2, viewHeight / 8, viewWidth - lineWidth / 2, 7 * viewHeight / 8, handlePaint);
    }

    /**
     * 绘制尺子刻度和标记
     *
     * @see #setCurrentTime(int, int, int)
     */
    private void drawRuler(Canvas canvas) {

        canvas.save();
        // Shifts the canvas by the sub-tick part of the offset so ticks line up with time 0.
        // Java's remainder keeps the sign, so -3250 % 60 gives -10.
        canvas.translate(scrollOffset % hourWidth, 0);

        float xc = viewWidth / 2;
        // 中心地带刻度的时间
        String[] occurrence = String.valueOf((xc - scrollOffset) % (ticksPerHour * hourWidth) / (hourWidth * ticksPerHour / 60.0F)).split("\\.");
        String mm = occurrence[0];
        int ss = (int) (Float.parseFloat("0." + occurrence[1]) * 60.0F);
        currHour = String.valueOf((int) ((xc - scrollOffset) / (ticksPerHour * hourWidth)));
        currMinute = mm;
        currSecond = String.valueOf(ss);

        // Index of the first tick drawn at the left edge. With offset -3250 and 60 px ticks,
        // -(int)(-54.17) = 54, which is hour 9 when there are 6 ticks per hour.
        int posInt = -(int) (scrollOffset / hourWidth);

        // One tick is drawn per hourWidth pixels across the view. The compound += truncates the
        // float spacing into the int counter.
        for (int i = 0; i <= viewWidth; i += hourWidth) {
            if ((posInt % ticksPerHour) == 0) {
                // 大刻度：仅在时间范围内绘制时间文字
                if (scrollOffset >= 0f && i < scrollOffset - hourWidth) {
                } else if (scrollOffset + viewWidth / 2 - i <= xForHour(hourSpan) - hourWidth) {
                } else {
                    // Labels are centred on the tick and sit below four fifths of the height.
                    String text = String.format(labelFormat, posInt / ticksPerHour);
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                    canvas.drawText(text, -textBounds.width() / 2.0F, 4 * viewHeight / 5 + textBounds.height(), textPaint);
                }
                // Ticks on a whole hour span half the height; the others span a quarter.
                canvas.drawLine(0, viewHeight / 4, 0, 3 * viewHeight / 4, tickPaint);
            } else {
                // 小刻度
                canvas.drawLine(0, 3 * viewHeight / 8, 0, 5 * viewHeight / 8, tickPaint);
            }
            posInt++;
            // Each step moves the canvas origin one tick to the right, so every tick is drawn at x
            // = 0.
            canvas.translate(hourWidth, 0);
        }
        // The canvas is restored before segments and the marker are drawn, because those use
        // absolute view coordinates.
        canvas.restore();
        drawSegments(canvas);
        drawCenterMarker(canvas);

    }

    /**
     * 指定 hour 在 view 中的位置
     *
     * @param hour 绘制刻度的原点（0） 到 hour 的跨度
     * @return x
     */
    private float xForHour(float hour) {
        // Returns the scrollOffset at which the given hour sits under the centre, counted from
        // startHour. With startHour 0 and hourSpan 24, this is the lowest offset a drag may reach.
        return viewWidth / 2 - hourWidth * ticksPerHour * (hour - startHour);
    }

    /**
     * 设置属性参数
     *
     */
    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeRulerView);
        // Attributes are read by their index in the TimeRulerView styleable. The defaults are
        // start hour 0, span 24 hours, 60 px per tick, 6 ticks per hour, line width 6, height 150
        // and text size 30.
        startHour = typedArray.getInteger(2, 0);
        hourSpan = typedArray.getInteger(1, 24);
        hourWidth = typedArray.getDimension(5, 60);
        lineWidth = typedArray.getDimension(0, 6);
        ticksPerHour = typedArray.getInteger(3, 6);
        defaultHeight = typedArray.getDimension(4, 150);
        textSize = typedArray.getDimension(6, 30);
        typedArray.recycle();
        initPaints();
    }

    /**
     * 初始化，画笔、计算刻度间隔值、图形位置尺寸
     */
    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Color.alpha(0) is 0, which makes this paint fully transparent.
        backgroundPaint.setColor(Color.alpha(0));
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setStrokeWidth(lineWidth);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        baselinePaint = new Paint();
        baselinePaint.setAntiAlias(true);
        baselinePaint.setStrokeWidth(lineWidth / 2);
        baselinePaint.setColor(Color.WHITE);
        baselinePaint.setStyle(Paint.Style.FILL);
        baselinePaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(lineWidth / 2);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        centerMarkPaint = new Paint();
        centerMarkPaint.setAntiAlias(true);
        centerMarkPaint.setStrokeWidth(lineWidth / 2);
        centerMarkPaint.setColor(getResources().getColor(2131100931));
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(getResources().getColor(2131100932));
        segmentPaint = new Paint();
        segmentPaint.setAntiAlias(true);
        segmentPaint.setStyle(Paint.Style.FILL);
        segmentPaint.setColor(getResources().getColor(2131100930));
        spareRect = new Rect();
        textBounds = new Rect();
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline is drawn first so the ticks, segments and marker paint over it.
        drawBaseline(canvas);
        drawRuler(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact or unspecified height uses the spec size; a wrap-style AT_MOST height falls
        // back to defaultHeight. Padding is added on top in both cases, and the width always comes
        // from the spec size.
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                viewHeight = heightSize + getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.AT_MOST:
                viewHeight = defaultHeight + getPaddingBottom() + getPaddingTop();
                break;
        }
        viewWidth = widthSize + getPaddingStart() + getPaddingEnd();
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFlag = 0;
        // On the first layout no time has been drawn yet, so the ruler centres on the current
        // clock time. Later size changes keep the last selected time.
        int hh = currHour == null ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : Integer.valueOf(currHour),
        mm = currMinute == null ? Calendar.getInstance().get(Calendar.MINUTE) : Integer.valueOf(currMinute),
        ss = currSecond == null ? Calendar.getInstance().get(Calendar.SECOND) : Integer.valueOf(currSecond);
        baseOffset = scrollOffset = offsetForTime(hh, mm, ss);
    }

    /**
     * 重画刻度
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                // The new offset is the offset at the end of the last drag plus the finger's
                // travel. It is then clamped: with a width of 1080 and the defaults, it stays
                // between 540 (time 0 at the centre) and 540 - 8640 = -8100 (24:00 at the centre).
                scrollOffset = x - downX + baseOffset;
                LogHelper.logDebug(tag, "ACTION_MOVE: currentX " + x + "  mDownX " + downX + " mLastMoveX " + baseOffset + " mMoveDx " + scrollOffset);
                //滑动到最右或最左端时限位
                if (scrollOffset >= viewWidth / 2)
                    scrollOffset = viewWidth / 2;
                else if (scrollOffset <= xForHour(hourSpan)) {
                    this.scrollOffset = xForHour(hourSpan);
                }
                // The dragging flag makes onDragStart fire once per gesture; ACTION_UP clears it.
                if (!dragging) {
                    if (listener != null) {
                        listener.onDragStart();
                    }
                    dragging = true;
                }
                // Uses the same centre-time arithmetic as drawRuler, so listeners get the time
                // immediately rather than after the next frame.
                float xc = viewWidth / 2;
                // 中心地带刻度的时间
                String hh = String.valueOf((int) ((xc - scrollOffset) / (ticksPerHour * hourWidth)));
                String[] occurrence = String.valueOf((xc - scrollOffset) % (ticksPerHour * hourWidth) / (hourWidth * ticksPerHour / 60.0F)).split("\\.");
                String mm = occurrence[0];
                int ss = (int) (Float.parseFloat("0." + occurrence[1]) * 60.0F);
                if (listener != null) {
                    listener.onTimeChanged(hh, mm, ss + "");
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Saving the offset lets the next drag resume from here. The time reported comes
                // from the strings set by the latest onDraw.
                baseOffset = scrollOffset;
                invalidate();
                dragging = false;
                if (listener != null) {
                    listener.onTimeSelected(currHour, currMinute, currSecond);
                }
                break;
        }
        // Every event is consumed so that MOVE and UP events keep arriving after DOWN.
        return true;
    }

    public void setOnRulerSelectListener(OnRulerSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a drag: onDragStart once when movement begins, onTimeChanged on each move, and
     * onTimeSelected on release. All values are passed as decimal strings.
     */
    public interface OnRulerSelectListener {
        void onTimeSelected(String hour, String minute, String second);

        void onDragStart();

        void onTimeChanged(String hour, String minute, String second);
    }
}
