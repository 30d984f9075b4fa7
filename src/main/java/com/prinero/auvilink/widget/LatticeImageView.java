/*
 * Keeps one int per cell, row by row, in an array sized rows times columns. Resizing the grid
 * replaces that array, so cell states must be loaded after the size is set. A tap flips one cell
 * and reports a copy of all states. Drawing tints the cells set to 1 and draws the grid lines in
 * the same color.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A camera picture under a grid of cells (the detection area): a tap on a cell, when clicks are
 * enabled, switches it between 0 and 1; cells that are 1 are tinted.
 */
public class LatticeImageView extends AppCompatImageView {

    public interface OnLatticeListener {
        /** index: the tapped cell, row by row; states: every cell's state after the tap. */
        void onLatticeChanged(int index, int[] states);
    }

    private final Paint paint = new Paint();
    private int rows = 1;
    private int columns = 1;
    private int[] states = new int[1];
    private int color = Color.RED;
    private boolean clickEnabled;
    private OnLatticeListener listener;

    public LatticeImageView(Context context) {
        super(context);
    }

    public LatticeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGrid(int rows, int columns, int color) {
        this.color = color;
        setGridSize(rows, columns);
    }

    /**
     * Sizes below 1 become 1, and the new array starts with every cell at 0.
     */
    public void setGridSize(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        states = new int[this.rows * this.columns];
        invalidate();
    }

    /** Loads the cells' states, row by row; extra values are ignored, missing ones stay 0. */
    public void setCellStates(int[] cellStates) {
        if (cellStates != null) {
            System.arraycopy(cellStates, 0, states, 0, Math.min(cellStates.length, states.length));
        }
        invalidate();
    }

    /**
     * A copy, so callers cannot change the view's cells.
     */
    public int[] getSelectedArray() {
        return states.clone();
    }

    public void setClickEnable(boolean enable) {
        clickEnabled = enable;
    }

    public void setSomeListener(OnLatticeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With clicks off, or before layout, when a zero size would divide by zero below, touches
        // go to the image view.
        if (!clickEnabled || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        // Only the finger's lift flips a cell; returning true for the press as well keeps the
        // gesture, and so its lift, coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Scales the touch into a cell and clamps it: width 400 with 4 columns puts x 250 at
            // 2.5, which is column 2, and x 400 would give 4, clamped to 3.
            int column = Math.max(0, Math.min(columns - 1, (int) (event.getX() * columns / getWidth())));
            int row = Math.max(0, Math.min(rows - 1, (int) (event.getY() * rows / getHeight())));
            int index = row * columns + column;
            // XOR flips 0 and 1; a cell loaded with another value, such as 2, becomes 3 and is
            // never tinted.
            states[index] ^= 1;
            invalidate();
            if (listener != null) listener.onLatticeChanged(index, states.clone());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = (float) getWidth() / columns;
        float cellHeight = (float) getHeight() / rows;
        paint.setColor(color);
        // Cells are filled at alpha 90 of 255 so the picture shows through; the lines are drawn
        // opaque.
        paint.setAlpha(90);
        for (int i = 0; i < states.length; i++) {
            if (states[i] == 1) {
                // Row by row: with 4 columns, cell 6 sits in column 2 of row 1.
                float left = (i % columns) * cellWidth, top = (i / columns) * cellHeight;
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, paint);
            }
        }
        paint.setAlpha(255);
        // Starting at 1 draws only the inner lines, with no border.
        for (int r = 1; r < rows; r++) canvas.drawLine(0, r * cellHeight, getWidth(), r * cellHeight, paint);
        for (int c = 1; c < columns; c++) canvas.drawLine(c * cellWidth, 0, c * cellWidth, getHeight(), paint);
    }
}
