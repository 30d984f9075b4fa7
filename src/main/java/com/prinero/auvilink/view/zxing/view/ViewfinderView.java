/*
 * Draws the scanning overlay on the camera preview. The area outside the CameraManager framing
 * rect is darkened. Inside the rect it paints either a result bitmap, or green corner marks, a
 * scan line that moves down and wraps, an optional hint and candidate result points. Points from
 * addPossibleResultPoint are drawn large on the next frame, small and faded on the frame after,
 * and then dropped. While no result bitmap is present, every draw schedules a redraw of the
 * framing rect, which forms the animation loop.
 */
package com.prinero.auvilink.view.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.prinero.auvilink.mirelia.R;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 * 
 */
public final class ViewfinderView extends View {

  /**
   * 刷新界面的时间
   */
  private static final long ANIMATION_DELAY = 10L;

  /**
   * Full alpha for the newest result points. Points from the previous frame use half of it.
   */
  private static final int CURRENT_POINT_OPACITY = 255;

  /**
   * 手机的屏幕密度
   */
  private static float density;

  private final int maskColor;

  private final int resultColor;

  private final int pointColor;

  private Paint paint;
  /**
   * Set on the first draw that has a frame, so the scan line is placed at the frame top only once.
   */
  boolean rectInitialized;

  private TextPaint textPaint;

  private Bitmap resultBitmap;

  /**
   * Current top y of the scan line strip. onDraw advances it by SPEEN_DISTANCE each frame.
   */
  private int scanLineTop;

  private int scanLineBottom;

  /**
   * 四个绿色边角对应的长度
   */
  private int cornerLength;

  /**
   * 每次刷新界面，扫描线往下移动的距离
   */
  private static final int SPEEN_DISTANCE = 5;

  /**
   * 字体大小
   */
  private static final int TEXT_SIZE = 16; //16sp

  private StaticLayout hintLayout;

  /**
   * Points gathered since the last draw. CopyOnWriteArraySet lets addPossibleResultPoint add while
   * onDraw iterates an earlier set, and duplicate points collapse.
   */
  private Collection possibleResultPoints;
  /**
   * Points drawn last frame, redrawn small and faded. null when that frame had none.
   */
  private Collection lastPossibleResults;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray array = context.obtainStyledAttributes(attrs,
            R.styleable.ViewfinderView);
    // Styleable index 0, which defaults to true. It controls whether the hint is drawn and how the
    // framing rect is obtained.
    showHint = array.getBoolean(0, true);

    array.recycle();
    // Initialize these once for performance rather than calling them every time in onDraw().
    density = context.getResources().getDisplayMetrics().density;
    // Each corner arm is 15dp, for example 45px at density 3.
    cornerLength = (int) (15.0f * density);
    paint = new Paint();
    textPaint = new TextPaint();
    textPaint.setColor(Color.WHITE);
    // Scaled by density rather than by a font scale, so at density 3 the text is 48px.
    textPaint.setTextSize(TEXT_SIZE * density);
    textPaint.setTypeface(Typeface.create("System", Typeface.BOLD));
    possibleResultPoints = new CopyOnWriteArraySet<>();

    Resources resources = getResources();
    maskColor = resources.getColor(2131100957);
    resultColor = resources.getColor(2131100880);
    pointColor = resources.getColor(2131100858);


  }

  /**
   * Coordinates are relative to the frame, because onDraw offsets them by frame.left and
   * frame.top.
   */
  public void addPossibleResultPoint(ResultPoint point) {
    possibleResultPoints.add(point);
  }

  private boolean showHint = true;

  @Override
  public void onDraw(Canvas canvas) {
    /**
     * 获取屏幕的宽和高
     */
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    Rect frame;
    // With the hint shown the default framing rect is used. Otherwise the rect is requested for
    // the current canvas size.
    if (showHint) {
      frame = CameraManager.get().getFramingRect();
    } else {
      frame = CameraManager.get().getFramingRect(canvas.getWidth(), canvas.getHeight());
    }
    // A missing frame means nothing is drawn and no redraw is posted, so the animation stops until
    // the view is invalidated again.
    if (frame == null) {
      return;
    }

    if (!rectInitialized) {
      rectInitialized = true;
      scanLineTop = frame.top;
      scanLineBottom = frame.bottom;
    }

    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    // Four bands: above the frame, left of it, right of it and below it. The +1 offsets keep the
    // frame's own right column and bottom row unmasked.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);

    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(CURRENT_POINT_OPACITY);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {

      // 画扫描框边上的角，总共8个部分
      paint.setColor(Color.GREEN);
      // Eight bars form an L at each corner. Each bar is 5px thick and cornerLength long.
      canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 5,
              paint);
      canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.top + cornerLength,
              paint);
      canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 5,
              paint);
      canvas.drawRect(frame.right - 5, frame.top, frame.right, frame.top + cornerLength,
              paint);
      canvas.drawRect(frame.left, frame.bottom - 5, frame.left + cornerLength, frame.bottom,
              paint);
      canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 5, frame.bottom,
              paint);
      canvas.drawRect(frame.right - cornerLength, frame.bottom - 5, frame.right, frame.bottom,
              paint);
      canvas.drawRect(frame.right - 5, frame.bottom - cornerLength, frame.right, frame.bottom,
              paint);

      // Example: with frame top 100 and bottom 400, the line reaches 400 after 60 frames and jumps
      // back to 100.
      scanLineTop += SPEEN_DISTANCE;
      if (scanLineTop >= frame.bottom) {
        scanLineTop = frame.top;
      }

      Rect scanRect = new Rect();
      scanRect.left = frame.left;
      scanRect.right = frame.right;
      scanRect.top = scanLineTop;
      // The scan light bitmap is stretched to the frame width and an 18px strip.
      scanRect.bottom = scanLineTop + 18;

      Drawable scanLight = this.getResources().getDrawable(2131232614);
      Bitmap bitmap = ((BitmapDrawable) scanLight).getBitmap();
      canvas.drawBitmap(bitmap, null, scanRect, paint);

      if (showHint) {
        String hint = getResources().getString(2131953429);
        // Draw hint text
        float hintWidth = width - 40 * density;
        float hintHeight = textPaint.measureText(hint);
        int hintLeft;
        // measureText returns the one-line text width, so dividing it by hintWidth estimates the
        // line count. Example: a ratio of 1.5 at density 2 places the hint (1.5×21+30)×2 = 123px
        // above frame.top.
        int hintTop = (int) (frame.top - (hintHeight / hintWidth * 21 + 30.0f) * density);
        if (hintHeight < hintWidth) {
          hintLeft = (int) (20 * density);
        } else {
          hintLeft = (int) (20 * density);
        }

        // Wraps the hint to hintWidth and centers each line. The layout is rebuilt on every frame.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(hint, 0, hint.length(), textPaint,
                (int) hintWidth);
        builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
        hintLayout = builder.build();
        canvas.save();
        canvas.translate(hintLeft, hintTop);
        hintLayout.draw(canvas);

        canvas.restore();
      }

      // Swaps in a fresh set so that new points collect for the next frame. The current points are
      // drawn at radius 6, then kept as lastPossibleResults for one faded frame at radius 3.
      Collection<ResultPoint> currentPossible = possibleResultPoints;
      Collection<ResultPoint> currentLast = lastPossibleResults;
      if (currentPossible.isEmpty()) {
        // An empty frame clears the faded set, so old points disappear after one quiet frame.
        lastPossibleResults = null;
      } else {
        possibleResultPoints = new CopyOnWriteArraySet<>();
        lastPossibleResults = currentPossible;
        paint.setAlpha(CURRENT_POINT_OPACITY);
        paint.setColor(pointColor);
        for (ResultPoint point : currentPossible) {
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
        }
      }
      if (currentLast != null) {
        paint.setAlpha(CURRENT_POINT_OPACITY / 2);
        paint.setColor(pointColor);
        for (ResultPoint point : currentLast) {
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
        }
      }

      // Request another update at the animation interval, but only repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);


    }

  }

  /**
   * Dropping the result bitmap makes the next draw take the scanning branch again, which restarts
   * the delayed redraw loop.
   */
  public void clearResultBitmap() {
    resultBitmap = null;
    invalidate();
  }

}
