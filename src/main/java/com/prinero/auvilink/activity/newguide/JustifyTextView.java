/*
 * Draws the text itself, one line at a time, using the line breaks from the TextView's own Layout,
 * so that wrapped lines reach both edges. onDraw does not call super, so this replaces the normal
 * drawing. Lines ending in a newline and the last line are drawn left-aligned at x 0; every other
 * line goes to drawJustifiedLine, which spreads its characters over the measured width. lineY and
 * measuredWidth carry the current line's state between the two methods.
 */
package com.prinero.auvilink.activity.newguide;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义TextView，使文字两端对齐
 */
public class JustifyTextView extends AppCompatTextView {
    /**
     * Baseline of the line being drawn; reset in each onDraw and read by drawJustifiedLine.
     */
    private int lineY = 0;

    private TextPaint paint;
    private int measuredWidth;

    public JustifyTextView(Context context) {
        super(context);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    //初始化画笔
    private void initPaint() {
        // Uses the TextView's own paint, so size and typeface match the normal text.
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        lineY = 0;
        measuredWidth = this.getMeasuredWidth();
        // The first baseline sits one text size down: 14 px text gives y 14. Each following line
        // adds getLineHeight.
        lineY += getTextSize();

        String text = getText().toString();
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String substring = text.substring(lineStart,
                    lineEnd);
            if (isWrappedLine(substring)) {
                if (i == lineCount - 1) {
                    //当前是最后一行
                    canvas.drawText(substring, 0, lineY, paint);
                } else {
                    //当前不是最后一行，需要两端对齐
                    float desiredWidth = Layout.getDesiredWidth(text, lineStart, lineEnd, paint);
                    drawJustifiedLine(canvas, substring, desiredWidth);
                }
            } else {
                canvas.drawText(substring, 0, lineY, paint);
            }
            // 换行
            lineY += getLineHeight();
        }
    }

    /**
     * 对齐方式处理
     */
    private void drawJustifiedLine(Canvas canvas, String line,
                                   float lineWidth) {
        float x = 0;
        if (startsWithIndent(line)) {
            // Lines that start with two spaces lose their first 2 characters, and two spaces are
            // drawn in their place.
            line = line.substring(2);
            // 设置两个空格缩进
            String tab = "  ";
            canvas.drawText(tab, x, lineY, paint);
            x += Layout.getDesiredWidth(tab, paint);
        }
        // The spare width is split over the gaps between characters: a measured width of 300, a
        // line width of 270 and 11 characters give 30 / 10 = 3 px after each character.
        int length = line.length();
        // 计算每个字符的间距
        float margin = (measuredWidth - lineWidth) / (length - 1);
        for (int i = 0; i < length; i++) {
            String mCurrChar = String.valueOf(line.charAt(i));
            float mCurrCharLen = Layout.getDesiredWidth(mCurrChar, paint);
            canvas.drawText(mCurrChar, x, lineY, paint);
            // 绘制完一个字符，计算下一个字符的位置
            x += mCurrCharLen + margin;
        }
    }

    /**
     * 缩进检查
     */
    private boolean startsWithIndent(String line) {
        // An indent needs more than 3 characters, so the substring(2) in drawJustifiedLine still
        // leaves text.
        return line.length() > 3 && line.charAt(0) == ' '
                && line.charAt(1) == ' ';
    }

    /**
     * 换行换越界检查
     */
    private boolean isWrappedLine(String line) {
        if (line.length() == 0) {
            return false;
        }
        char lastChar = line.charAt(line.length() - 1);
        return lastChar != '\n';
    }
}
