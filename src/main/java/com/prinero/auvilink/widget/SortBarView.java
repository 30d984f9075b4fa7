/*
 * Vertical index bar of the letters A to Z and #. dispatchTouchEvent maps the touch's Y to a slot,
 * highlights it, notifies the listener and shows the letter in an optional TextView; lifting or
 * cancelling the touch clears all three. onDraw paints each letter in its slot and uses
 * selectedIndex to pick the highlighted one.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SortBarView extends View {
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#" };

    private OnLetterChangedListener listener;
    private Paint paint = new Paint();
    private TextView textView;
    /**
     * -1 means no letter is selected; any other value is an index into LETTERS.
     */
    private int selectedIndex = -1;

    public SortBarView(Context context) {
        super(context);
    }

    public SortBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY(); 
        final int oldSelected = selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // The height is split into 27 equal slots. With height 540, y = 100 gives 100 / 540 * 27 =
        // 5, the letter F. Truncation toward zero maps a touch slightly above the top to 0, while
        // a y at or past the bottom gives 27 and is rejected below.
        final int selectIndex = (int) (y / getHeight() * LETTERS.length); 

        switch (action) {
        // UP and CANCEL clear the highlight.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            selectedIndex = -1; 
            invalidate();
            if (null != textView) {
                textView.setVisibility(View.INVISIBLE);
            }
            break;

        default:
            setBackgroundDrawable(new ColorDrawable(0x60BEBEBE));
            // Only a change of slot notifies the listener, so sliding within one letter fires
            // once.
            if (oldSelected != selectIndex) {
                if (selectIndex >= 0 && selectIndex < LETTERS.length) {
                    if (null != listener) {
                        listener.onLetterChanged(LETTERS[selectIndex]); 
                    }
                    if (null != textView) {
                        textView.setText(LETTERS[selectIndex]);
                        textView.setVisibility(View.VISIBLE);
                    }

                    selectedIndex = selectIndex; 
                    invalidate();
                }
            }
            break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight(); 
        final int width = getWidth(); 
        // Integer division, so with height 545 each slot is 20 px and the 5 px remainder stays
        // empty at the bottom.
        final int singleHeight = height / LETTERS.length; // 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(155, 154, 154));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(26);
            
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#000000"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2; // x坐标等于中间-字符串宽度的一半
            // The text baseline sits at the bottom of slot i: with 20 px slots, letter 0 is at y
            // 20 and letter 1 at y 40.
            float yPos = singleHeight * i + singleHeight; // y坐标
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Clears the selected letter's black bold style so it does not carry into the next
            // letter.
            paint.reset();
        }
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        public void onLetterChanged(String s);
    }
    public void setTextView(TextView mTextDialog) {
        this.textView = mTextDialog;
    }

}
