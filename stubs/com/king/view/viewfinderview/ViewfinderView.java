/* Replacement for the jenly ViewfinderView library, which no registry serves: a scan frame drawn on Android's View. */
package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the view outside a centred square frame, 62.5% of its width, and draws the frame's corners.
 * The scan screens put the scan area under the same square.
 */
public class ViewfinderView extends View {
    private final Paint mask = new Paint();
    private final Paint corner = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask.setColor(0x60000000);
        corner.setColor(0xFF1E88E5);
        corner.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int half = (int) (width * 0.625f) / 2;
        int left = width / 2 - half;
        int right = width / 2 + half;
        int top = height / 2 - half;
        int bottom = height / 2 + half;
        canvas.drawRect(0, 0, width, top, mask);
        canvas.drawRect(0, bottom, width, height, mask);
        canvas.drawRect(0, top, left, bottom, mask);
        canvas.drawRect(right, top, width, bottom, mask);
        float length = half / 4f;
        float[] lines = {
                left, top, left + length, top, left, top, left, top + length,
                right, top, right - length, top, right, top, right, top + length,
                left, bottom, left + length, bottom, left, bottom, left, bottom - length,
                right, bottom, right - length, bottom, right, bottom, right, bottom - length};
        canvas.drawLines(lines, corner);
    }
}
