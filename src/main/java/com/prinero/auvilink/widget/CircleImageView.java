/*
 * Draws a BitmapDrawable as a circle of half the shorter measured side, filled through a
 * BitmapShader. Any other drawable, or none, falls back to normal ImageView drawing. The shader is
 * rebuilt on every draw.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

  private Paint shaderPaint = new Paint();

  private Matrix shaderMatrix;
  private int viewWidth;
  private int viewHeight;

  private int radius;

  public CircleImageView(Context context) {
    this(context, null);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    shaderPaint.setAntiAlias(true);
    shaderMatrix = new Matrix();
  }

  private BitmapShader createBitmapShader(BitmapDrawable drawable) {
    Bitmap bitmap = drawable.getBitmap();
    if (bitmap == null) {
      return null;
    }
    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    float drawableWidth = bitmap.getWidth() * 1.0f;
    float drawableHeight = bitmap.getHeight() * 1.0f;
    // The larger ratio makes the image cover the whole view. No translation is applied, so the
    // overflow falls off the right or bottom: a 200x100 bitmap in a 100x100 view gets scale 1.0,
    // and the circle shows its left 100 px.
    float scale = Math.max(viewWidth / drawableWidth, viewHeight / drawableHeight);
    shaderMatrix.setScale(scale, scale);
    shader.setLocalMatrix(shaderMatrix);
    return shader;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      super.onDraw(canvas);
      return;
    }
    if (drawable instanceof BitmapDrawable) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      // A bitmap-less drawable yields a null shader, which clears the paint's shader, so the
      // circle is drawn in the paint's plain colour.
      shaderPaint.setShader(createBitmapShader(bitmapDrawable));
      canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, shaderPaint);
    } else {
      super.onDraw(canvas);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight(); // 获取 viewheight
    radius = Math.min(viewWidth, viewHeight) / 2;
  }
}
