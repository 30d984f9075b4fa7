/*
 * Draws a horizontal battery icon: a rounded outline, a fill bar whose width follows the 0–100
 * level (or a centred charge bitmap while charging), a terminal nub on the right, and optionally a
 * text label after it. The constructor reads sizes from styled attributes, and initPaints turns
 * them once into fixed rectangles. onMeasure measures the current label into textWidth, and onDraw
 * uses that width to place the text. setLevel and setCharge rewrite the label, then either request
 * a new layout or only a redraw, depending on whether the label's width may have changed.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.R;

/**
 * 电池电量绘制控件
 */
public class BatteryLevelView extends View {
  private Paint outlinePaint;

  private Paint fillPaint;

  private Paint textPaint;

  private Paint iconPaint;

  private RectF bodyRect;
  private Rect terminalRect;

  /**
   * 电池电量，范围0-100
   */
  private int level = 35;
  /**
   * 是否正在充电
   */
  private boolean charging = false;
  /**
   * 充电时显示的文字
   */
  private String chargingText = "";
  /**
   * 默认显示内容
   */
  private String displayText = "100%";
  /**
   * 绘制的电池和百分比文字之间的间距
   */
  private float textMargin = 30;
  private int cornerRadius;
  private int borderWidth;
  private int bodyPadding;
  private int bodyWidth;
  private int bodyHeight;
  private int terminalWidth;
  private int levelColor;
  private boolean showText;
  /**
   * Width of displayText as last measured in onMeasure. onDraw positions the label with it, so
   * after a redraw-only update it still holds the previous text's width until the next layout
   * pass.
   */
  private float textWidth;
  private int textSize;

  private Bitmap chargeIcon;
  private ColorFilter colorFilter;

  public BatteryLevelView(Context context) {
    this(context, null);
  }

  public BatteryLevelView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BatteryLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attributes are read by raw index into the BatteryLevelView styleable array, so each index
    // must match the declared attribute order. The second argument is a fallback in pixels, used
    // when the attribute is absent.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryLevelView);
    cornerRadius = (int) typedArray.getDimension(4, 8);
    borderWidth = (int) typedArray.getDimension(6, 4);
    bodyPadding = (int) typedArray.getDimension(3, 8);
    bodyWidth = (int) typedArray.getDimension(1, 70);
    bodyHeight = (int) typedArray.getDimension(0, 40);
    textSize = (int) typedArray.getDimension(0, 40);
    levelColor = typedArray.getColor(2, -1); //默认颜色为白色
    showText = typedArray.getBoolean(5, true);
    // With the label hidden, zeroing textWidth and textMargin removes the label's share from the
    // width that onMeasure computes.
    if (!showText) {
      textWidth = textMargin = 0;
    }
    typedArray.recycle();
    initPaints();
  }

  private void initPaints() {
    outlinePaint = new Paint();
    outlinePaint.setAntiAlias(true);
    fillPaint = new Paint();

    outlinePaint.setAntiAlias(true);

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(textSize);

    iconPaint = new Paint();
    iconPaint.setAntiAlias(true);
    // SRC_IN keeps the icon's alpha shape but paints it in levelColor, so the charge bitmap is
    // tinted to match the battery.
    colorFilter = new PorterDuffColorFilter(levelColor, PorterDuff.Mode.SRC_IN);
    iconPaint.setColorFilter(colorFilter);

    // The nub is one ninth of the body width, using integer division: 70 / 9 = 7 px for the
    // default body.
    terminalWidth = bodyWidth / 9;

    // The nub is half the body height. With the default 40 px body it is 20 px tall and spans y =
    // 10 to 30, centred on the body.
    int dp16 = bodyHeight / 2;
    // Left and top are inset by half the stroke so the outline is not clipped at the view edge.
    // The nub begins at x = bodyWidth, flush with the body's right side.
    bodyRect = new RectF(borderWidth / 2f, borderWidth / 2f, bodyWidth, bodyHeight);
    terminalRect = new Rect(bodyWidth, (bodyHeight - dp16) / 2, (bodyWidth + terminalWidth), dp16 + (bodyHeight - dp16) / 2);

    chargingText = getContext().getString(R.string.charging);
    chargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.png_charge);
  }

  public int getLevel() {
    return level;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // At 20% or less and not charging, the outline, fill and nub all turn red; otherwise they use
    // levelColor.
    if (level <= 20 && !charging) {
      clearAnimation();
      outlinePaint.setColor(Color.RED);
      fillPaint.setColor(Color.RED);
    } else {
      clearAnimation();
      outlinePaint.setColor(levelColor);
      fillPaint.setColor(levelColor);
    }
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setStrokeWidth(borderWidth);
    fillPaint.setStyle(Paint.Style.FILL);

    canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, outlinePaint);

    float j;
    if (charging) {
      canvas.drawBitmap(chargeIcon,
          (bodyRect.right - bodyRect.left) / 2 + bodyRect.left - chargeIcon.getWidth() / 2,
          (bodyRect.bottom - bodyRect.top) / 2 + bodyRect.top - chargeIcon.getHeight() / 2,
          iconPaint);
    } else {
      // The inner span is scaled linearly by level. With the defaults (body 70, padding 8, border
      // 4) at level 50: (70 - 16 - 2) / 100 * 50 = 26 px, so the bar runs from x = 10 to 36 and y
      // = 10 to 32.
      j = (bodyWidth - bodyPadding * 2 - borderWidth / 2) / 100f * level;
      canvas.drawRect(bodyPadding + borderWidth / 2, bodyPadding + borderWidth / 2, bodyPadding + j + borderWidth / 2, bodyHeight - bodyPadding, fillPaint);
    }
    // The nub uses fillPaint, so it turns red together with the fill.
    canvas.drawRect(terminalRect, fillPaint);

    if (showText) {
      textPaint.setColor(levelColor);
      textPaint.setStyle(Paint.Style.FILL);
      textPaint.setTextAlign(Paint.Align.CENTER);
      //绘制时文字垂直居中
      Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
      float baseLineY = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
      // CENTER alignment makes this x the label's midpoint: half the measured width plus a 30 px
      // gap past the nub.
      canvas.drawText(displayText, terminalRect.right + textWidth / 2 + 30, baseLineY - 0.5f, textPaint);
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    //获取文本所占区域的宽高
    int textHeight = 0;
    if (showText) {
      textWidth = textPaint.measureText(displayText);
      Rect rect = new Rect();
      textPaint.getTextBounds(displayText, 0, displayText.length(), rect);
      textHeight = rect.height();
    }

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    //因为我们需要同时绘制电池和文字，所以处理起来稍微麻烦一点
    if (widthMode == MeasureSpec.UNSPECIFIED) {
      widthSize = (int) (bodyWidth + terminalWidth + textWidth + textMargin + getPaddingLeft() + getPaddingRight());
      widthMode = MeasureSpec.EXACTLY;
    }
    if (heightMode == MeasureSpec.UNSPECIFIED) {
      heightSize = getPaddingTop() + Math.max(bodyHeight, textHeight) + getPaddingBottom() + borderWidth;
      heightMode = MeasureSpec.EXACTLY;
    }
    if (widthMode == MeasureSpec.AT_MOST) {
      widthSize = Math.min((int) (bodyWidth + terminalWidth + textWidth + textMargin + getPaddingLeft() + getPaddingRight()), widthSize);
      widthMode = MeasureSpec.EXACTLY;
    }
    if (heightMode == MeasureSpec.AT_MOST) {
      heightSize = Math.min(getPaddingTop() + Math.max(bodyHeight, textHeight) + borderWidth + getPaddingBottom(), heightSize);
      heightMode = MeasureSpec.EXACTLY;
    }
    super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
  }

  public void setCharge(boolean charge) {
    // Flipping charging swaps the label between the charging string and the percentage, so only a
    // real change triggers a new layout; the same state just redraws.
    boolean requestLayout = charging != charge;
    this.charging = charge;
    displayText = charging ? chargingText : level + "%";
    if (requestLayout) {
      requestLayout();
    } else {
      invalidate();
    }
  }

  public void setLevel(int level) {
    // Out-of-range values hide the view and leave the stored level unchanged; the next valid value
    // makes it visible again.
    if (level < 0 || level > 100) {
      setVisibility(GONE);
      return;
    }
    if (getVisibility() == GONE) {
      setVisibility(VISIBLE);
    }
    // Only a change to a level with more digits re-measures, because the text gets wider. Fewer
    // digits only redraws, so the measured width stays as wide as before.
    boolean requestLayout = this.level != level && String.valueOf(level).length() > String.valueOf(this.level).length();
    this.level = level;
    displayText = charging ? chargingText : (this.level + "%");
    if (requestLayout) {
      requestLayout();
    } else {
      invalidate();
    }
  }
}
