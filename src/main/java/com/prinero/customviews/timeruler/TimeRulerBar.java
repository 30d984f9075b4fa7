package com.prinero.customviews.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Time ruler of the playback screens: ticks with the time of day, the recorded spans of the day in
 * their colors, and the play cursor in the middle. Values are epoch milliseconds.
 */
public class TimeRulerBar extends BaseScaleBar {

    /** The spans to color on the ruler (recordings of a day). */
    public interface SegmentProvider {
        int getSegmentCount();

        long getSegmentStart(int index);

        long getSegmentEnd(int index);

        int getSegmentColor(int index);
    }

    /** The same spans under the name that the SD-card search gives them. */
    public interface SegmentSource extends SegmentProvider {
    }

    private static final Pattern UNIT = Pattern.compile("(\\d+)\\s*minute");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SegmentProvider segments;
    private long unitMillis = 10 * 60_000L;
    private float unitWidth;

    public TimeRulerBar(Context context) {
        this(context, null);
    }

    public TimeRulerBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRulerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        unitWidth = 60 * density;
        paint.setTextSize(10 * density);
        updateScale();
    }

    public void setColorScale(SegmentProvider provider) {
        segments = provider;
        invalidate();
    }

    /** The scale's unit, as "unit N minute": N minutes between two labelled ticks. */
    public void setMode(String mode) {
        Matcher m = UNIT.matcher(mode);
        if (m.find()) {
            unitMillis = Integer.parseInt(m.group(1)) * 60_000L;
            updateScale();
            invalidate();
        }
    }

    private void updateScale() {
        valuePerPixel = unitMillis / unitWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        float w = getWidth();
        long first = cursorValue - (long) (w / 2 * valuePerPixel);
        long last = cursorValue + (long) (w / 2 * valuePerPixel);
        if (segments != null) {
            for (int i = 0; i < segments.getSegmentCount(); i++) {
                long s = Math.max(segments.getSegmentStart(i), first);
                long e = Math.min(segments.getSegmentEnd(i), last);
                if (e <= s) continue;
                paint.setColor(segments.getSegmentColor(i));
                canvas.drawRect(xOf(s), h / 2f, xOf(e), h, paint);
            }
        }
        paint.setColor(Color.GRAY);
        for (long t = first - Math.floorMod(first, unitMillis); t <= last; t += unitMillis) {
            if (t < rangeStart || t > rangeEnd) continue;
            float x = xOf(t);
            canvas.drawLine(x, h / 2f, x, h, paint);
            canvas.drawText(labelFormat.format(new Date(t)), x + 4, h / 2f - 4, paint);
        }
        paint.setColor(Color.rgb(0, 183, 238));
        canvas.drawRect(w / 2 - 1.5f, 0, w / 2 + 1.5f, h, paint);
    }
}
