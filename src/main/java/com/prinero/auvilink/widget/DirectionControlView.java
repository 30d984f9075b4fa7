/*
 * Draws a round four-way pad with an optional centre button and turns each touch into a direction
 * code. Arrow presses are reported through the listener's onProgress, and the end of a gesture
 * through onComplete. The constructor reads colours, icons and a ratio from XML, and onDraw places
 * every ring, arc and arrow by fractions of half the view width. The direction set on ACTION_DOWN
 * drives the listener call and the highlight. A drag begun in the centre can move the view, and
 * its bounds are saved to SharedPreferences and reapplied on each size change.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.callback.StatusListener;

import com.prinero.auvilink.mirelia.R;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DirectionControlView extends View {

    /**
     * May be null; every call site checks it before notifying.
     */
    private StatusListener directionListener;//事件回调
    /**
     * -1 means no press, for which the highlight and the pressed overlay draw nothing.
     */
    private int direction = -1;//操控方向：0中 1左 2右 3上 4下

    private Paint outerPaint;//画笔
    private Paint ringPaint;//画笔
    private Paint centerPaint;//画笔
    private Paint innerRingPaint;//画笔
    /**
     * Reused by drawHighlight on every frame instead of allocating a new RectF.
     */
    private RectF arcBounds;//圆形边界
    private Paint arcPaint;//画笔
    private Paint bitmapPaint;//画笔

    private Bitmap arrowUp, arrowLeft, arrowRight, arrowDown, centerIcon;//箭头资源
    private Bitmap arrowUpPressed, arrowLeftPressed, arrowRightPressed, arrowDownPressed, centerPressed;//箭头按下资源
    private Rect destRect; // 绘制范围

    /**
     * Set on ACTION_DOWN, replaced on each ACTION_MOVE and read on ACTION_UP, so they carry the
     * drag position across one gesture.
     */
    private int left, top, right, bottom; // 存储拖拽时的位置信息
    /**
     * Upper limits for the drag clamp; onSizeChanged replaces the height with the parent's
     * measured height once the view is attached.
     */
    private int screenWidth, screenHeight; // 屏幕宽高
    /**
     * Kept so ACTION_MOVE can subtract them from later raw pointer positions and hold the same
     * point of the view under the finger.
     */
    private float touchOffsetX, touchOffsetY; // 存储拖拽时的偏移量
    private boolean draggable = true;//是否可移动
    /**
     * Also names the preferences file for the saved position; the value PTZ_P makes
     * applyDraggedLayout leave the layout untouched.
     */
    private String sharedFileName = "DirectionControlView";//拖拽数据存储key

    /**
     * Half of the preferred size: AT_MOST measuring asks for 720 pixels plus padding.
     */
    private int defaultSize = 360;//默认size
    private int mainColor, accentColor;// 主色调, 强调色
    private int leftIconId, rightIconId, upIconId, downIconId, centerIconId;//箭头资源

    private boolean autoFade = false;//是否自动渐隐
    private int backgroundAlpha;

    private Paint backgroundPaint;
    /**
     * Read once from attributes (default 0.5) and used as the alpha the view fades to.
     */
    private final float ratio;

    private int backgroundColor;
    /**
     * Pending timer from scheduleFade, disposed on ACTION_DOWN so the pad does not fade while it
     * is being touched.
     */
    private Disposable fadeTimer;


    public DirectionControlView(Context context) {
        this(context, null);
    }

    public DirectionControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectionControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index, and each one that is absent takes the default given here,
        // so a pad without XML uses fixed resource colours and icons.
        TypedArray directionControlView = context.obtainStyledAttributes(attrs, R.styleable.DirectionControlView);
        mainColor = directionControlView.getColor(7, getContext().getResources().getColor(2131099761));
        accentColor = directionControlView.getColor(8, getContext().getResources().getColor(2131099762));
        leftIconId = directionControlView.getResourceId(4, 2131232268);
        rightIconId = directionControlView.getResourceId(5, 2131232270);
        upIconId = directionControlView.getResourceId(6, 2131232272);
        downIconId = directionControlView.getResourceId(1, 2131232266);
        ratio = directionControlView.getFloat(3, 0.5f);
        // With the default ratio of 0.5 this is 128.
        backgroundAlpha = (int) (ratio * 256);
        // -1 marks a pad with no centre icon. That skips the centre bitmaps, the highlights and
        // the centre overlay, and makes onDraw draw the inner ring instead.
        centerIconId = directionControlView.getResourceId(2, -1);
        // -1 leaves backgroundPaint null, so onDraw paints the border, ring and centre circle
        // instead of a filled disc. Opaque white is also -1 as an int, so it reads as unset.
        backgroundColor = directionControlView.getColor(0, -1);

        // The attributes must be read before initViews, because initPaints uses the colours and
        // loadBitmaps uses the icon ids.
        directionControlView.recycle();
        initViews();
    }

    /**
     * Invalidates so that the highlight and overlay drawn for the old direction disappear on the
     * next frame.
     */
    private void resetDirection() {//重置操作方向
        direction = -1;
        invalidate();
    }

    private void saveTouchOffset(MotionEvent event) {//拖拽偏移保存
        // 保存触摸偏移量
        touchOffsetX = event.getRawX() - getLeft();
        touchOffsetY = event.getRawY() - getTop();
    }

    /**
     * Each arrow is drawn at its bitmap's own size, centred at arrowOffset from the view centre
     * along its axis. In a 720-pixel view with an offset of about 254, the left arrow is centred
     * at x 360 - 254 = 106.
     */
    private void drawArrows(Canvas canvas, float arrowOffset) {
        // 4方向
        int dstLeft = (int) ((getWidth() / 2) - arrowOffset - (arrowLeft.getWidth() / 2));
        int dstTop = getHeight() / 2 - arrowLeft.getHeight() / 2;
        int dstRight = (int) ((getWidth() / 2) - arrowOffset + (arrowLeft.getWidth() / 2));
        int dstBottom = getHeight() / 2 + arrowLeft.getHeight() / 2;
        destRect.set(dstLeft, dstTop, dstRight, dstBottom);
        canvas.drawBitmap(arrowLeft, null, destRect, bitmapPaint);
        // 上
        dstLeft = getWidth() / 2 - arrowUp.getWidth() / 2;
        dstRight = getWidth() / 2 + arrowUp.getWidth() / 2;
        dstTop = (int) ((getHeight() / 2) - arrowOffset - arrowUp.getHeight() / 2);
        dstBottom = (int) ((getHeight() / 2) - arrowOffset + arrowUp.getHeight() / 2);
        destRect.set(dstLeft, dstTop, dstRight, dstBottom);
        canvas.drawBitmap(arrowUp, null, destRect, bitmapPaint);
        // 右
        dstLeft = (int) ((getWidth() / 2) + arrowOffset - arrowRight.getWidth() / 2);
        dstRight = (int) ((getWidth() / 2) + arrowOffset + arrowRight.getWidth() / 2);
        dstTop = getHeight() / 2 - arrowRight.getHeight() / 2;
        dstBottom = getHeight() / 2 + arrowRight.getHeight() / 2;
        destRect.set(dstLeft, dstTop, dstRight, dstBottom);
        canvas.drawBitmap(arrowRight, null, destRect, bitmapPaint);
        // 下
        dstLeft = getWidth() / 2 - arrowDown.getWidth() / 2;
        dstRight = getWidth() / 2 + arrowDown.getWidth() / 2;
        dstTop = (int) ((getHeight() / 2) + arrowOffset - arrowDown.getHeight() / 2);
        dstBottom = (int) ((getHeight() / 2) + arrowOffset + arrowDown.getHeight() / 2);
        destRect.set(dstLeft, dstTop, dstRight, dstBottom);
        canvas.drawBitmap(arrowDown, null, destRect, bitmapPaint);
        // The centre bitmap is loaded only when a centre icon is configured, so this check also
        // keeps a null bitmap from being drawn.
        if (centerIconId != -1) {
            // 中
            dstLeft = getWidth() / 2 - centerIcon.getWidth() / 2 + centerIcon.getWidth() / 8;
            dstRight = getWidth() / 2 + centerIcon.getWidth() / 2 - centerIcon.getWidth() / 8;
            dstTop = getHeight() / 2 - centerIcon.getHeight() / 2 + centerIcon.getWidth() / 8;
            dstBottom = getHeight() / 2 + centerIcon.getHeight() / 2 - centerIcon.getWidth() / 8;
            destRect.set(dstLeft, dstTop, dstRight, dstBottom);
            canvas.drawBitmap(centerIcon, null, destRect, bitmapPaint);
        }
    }

    /**
     * Draws the pressed bitmap for the current direction over the normal arrow at the same
     * position; direction -1 draws nothing.
     */
    private void drawPressedArrow(Canvas canvas, float arrowOffset) {
        // 4方向
        int dstLeft, dstTop, dstRight, dstBottom;
        // 左
        if (direction == 1) {
            dstLeft = (int) ((getWidth() / 2) - arrowOffset - (arrowLeftPressed.getWidth() / 2));
            dstTop = getHeight() / 2 - arrowLeftPressed.getHeight() / 2;
            dstRight = (int) ((getWidth() / 2) - arrowOffset + (arrowLeftPressed.getWidth() / 2));
            dstBottom = getHeight() / 2 + arrowLeftPressed.getHeight() / 2;
            destRect.set(dstLeft, dstTop, dstRight, dstBottom);
            canvas.drawBitmap(arrowLeftPressed, null, destRect, bitmapPaint);
        }
        // 上
        if (direction == 3) {
            dstLeft = getWidth() / 2 - arrowUpPressed.getWidth() / 2;
            dstRight = getWidth() / 2 + arrowUpPressed.getWidth() / 2;
            dstTop = (int) ((getHeight() / 2) - arrowOffset - arrowUpPressed.getHeight() / 2);
            dstBottom = (int) ((getHeight() / 2) - arrowOffset + arrowUpPressed.getHeight() / 2);
            destRect.set(dstLeft, dstTop, dstRight, dstBottom);
            canvas.drawBitmap(arrowUpPressed, null, destRect, bitmapPaint);
        }
        // 右
        if (direction == 2) {
            dstLeft = (int) ((getWidth() / 2) + arrowOffset - arrowRightPressed.getWidth() / 2);
            dstRight = (int) ((getWidth() / 2) + arrowOffset + arrowRightPressed.getWidth() / 2);
            dstTop = getHeight() / 2 - arrowRightPressed.getHeight() / 2;
            dstBottom = getHeight() / 2 + arrowRightPressed.getHeight() / 2;
            destRect.set(dstLeft, dstTop, dstRight, dstBottom);
            canvas.drawBitmap(arrowRightPressed, null, destRect, bitmapPaint);
        }
        // 下
        if (direction == 4) {
            dstLeft = getWidth() / 2 - arrowDownPressed.getWidth() / 2;
            dstRight = getWidth() / 2 + arrowDownPressed.getWidth() / 2;
            dstTop = (int) ((getHeight() / 2) + arrowOffset - arrowDownPressed.getHeight() / 2);
            dstBottom = (int) ((getHeight() / 2) + arrowOffset + arrowDownPressed.getHeight() / 2);
            destRect.set(dstLeft, dstTop, dstRight, dstBottom);
            canvas.drawBitmap(arrowDownPressed, null, destRect, bitmapPaint);
        }
        // 中
        if (direction == 0 && centerIconId != -1) {
            dstLeft = getWidth() / 2 - centerPressed.getWidth() / 2 + centerPressed.getWidth() / 8;
            dstRight = getWidth() / 2 + centerPressed.getWidth() / 2 - centerPressed.getWidth() / 8;
            dstTop = getHeight() / 2 - centerPressed.getHeight() / 2 + centerPressed.getWidth() / 8;
            dstBottom = getHeight() / 2 + centerPressed.getHeight() / 2 - centerPressed.getWidth() / 8;
            destRect.set(dstLeft, dstTop, dstRight, dstBottom);
            canvas.drawBitmap(centerPressed, null, destRect, bitmapPaint);
        }
    }

    /**
     * A missing key reads as 0, and onSizeChanged treats that as no saved position.
     */
    private DraggedBounds getDraggedPoint() {//获取拖拽后数据
        SharedPreferences sharedPref = getContext().getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
        int savedLeft = sharedPref.getInt("draggedLeft", 0);
        int savedRight = sharedPref.getInt("draggedRight", 0);
        int savedTop = sharedPref.getInt("draggedTop", 0);
        int savedBottom = sharedPref.getInt("draggedBottom", 0);
        return new DraggedBounds(savedLeft, savedRight, savedTop, savedBottom);
    }

    /**
     * Drawn only for a pad with a centre icon. arcBounds is a square whose half side is inset, the
     * arrow ring radius, and the stroke is as wide as the ring, so each arc covers one quarter of
     * the ring band.
     */
    private void drawHighlight(Canvas canvas, float strokeWidth, float inset) {
        // 4方向和中间高亮显示
        if (centerIconId != -1) {
            float left = getWidth() / 2f - inset;
            float top = getHeight() / 2f - inset;
            arcBounds.set(left, top, getWidth() - left, getHeight() - top);
            arcPaint.setStrokeWidth(strokeWidth);
            if (direction == 3) {
                // Canvas angles start at three o'clock and grow clockwise, so -45 with a sweep of
                // -90 covers -45 to -135. That is the top quarter, the same sector as up in
                // updateDirection.
                canvas.drawArc(arcBounds, -45, -90, false, arcPaint);
            }
            if (direction == 1) {
                // From -135 back to -225, which is 135, giving the left quarter.
                canvas.drawArc(arcBounds, -135, -90, false, arcPaint);
            }
            if (direction == 2) {
                // Right quarter, from -45 to 45.
                canvas.drawArc(arcBounds, -45, 90, false, arcPaint);
            }
            if (direction == 4) {
                // Bottom quarter, from 45 to 135.
                canvas.drawArc(arcBounds, 45, 90, false, arcPaint);
            }
            if (direction == 0) {
                // Recolours the shared fill paint. When there is no background paint, onDraw sets
                // it back to mainColor before drawing its own centre circle on the next frame.
                centerPaint.setColor(accentColor);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f * 0.3529412f, centerPaint);
            }
        }
    }

    /**
     * BitmapFactory cannot decode vector drawables, so those are rendered into a bitmap at their
     * intrinsic size, and other resources are decoded directly. A vector resource is inflated
     * twice, once for the type test and once for rendering.
     */
    private Bitmap loadBitmap(Resources resources, int resourceId) {
        if (isVectorResource(resources, resourceId)) {
            VectorDrawable drawable = (VectorDrawable) ResourcesCompat.getDrawable(resources, resourceId, null);
            // Throws NullPointerException at once if the resource yields no drawable.
            Objects.requireNonNull(drawable);
            return vectorToBitmap(drawable);
        }
        return BitmapFactory.decodeResource(getResources(), resourceId);
    }

    private void initViews() {
        initPaints();
        loadBitmaps();
        // This is the display size. onSizeChanged later refreshes the width and, when the view has
        // a parent, takes the height from that parent.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Starts the idle fade only when autoFade is on.
        scheduleFade();
    }

    /**
     * The pressed images are decoded with BitmapFactory alone, not through loadBitmap, so they
     * have to be raster resources.
     */
    private void loadBitmaps() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowUp = loadBitmap(getResources(), upIconId);
        arrowLeft = loadBitmap(getResources(), leftIconId);
        arrowRight = loadBitmap(getResources(), rightIconId);
        arrowDown = loadBitmap(getResources(), downIconId);
        if (centerIconId != -1) {
            centerIcon = loadBitmap(getResources(), centerIconId);
        }
        arrowUpPressed = BitmapFactory.decodeResource(getResources(), 2131231712);
        arrowLeftPressed = BitmapFactory.decodeResource(getResources(), 2131231708);
        arrowRightPressed = BitmapFactory.decodeResource(getResources(), 2131231710);
        arrowDownPressed = BitmapFactory.decodeResource(getResources(), 2131231704);
        if (centerIconId != -1) {
            centerPressed = BitmapFactory.decodeResource(getResources(), 2131231706);
        }
        // A single Rect is shared by every drawBitmap call and set before each use.
        destRect = new Rect();
    }

    private void initPaints() {
        // 背景色在最外层
        if (backgroundColor != -1) {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStyle(Paint.Style.FILL);
        }
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(mainColor);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(2);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(mainColor);
        // The ring's stroke width is set in onDraw, because it depends on the current width.
        ringPaint.setStyle(Paint.Style.STROKE);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // centerPaint has no fixed colour; onDraw and drawHighlight set one before each use.
        centerPaint.setStyle(Paint.Style.FILL);
        innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerRingPaint.setColor(accentColor);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(7);
        arcBounds = new RectF();
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(accentColor);
        arcPaint.setStyle(Paint.Style.STROKE);
    }

    private boolean isVectorResource(Resources resources, int resourceId) {
        String resourceType = resources.getResourceTypeName(resourceId);
        // Only drawable-type resources are inflated for the check. getResourceTypeName throws
        // Resources.NotFoundException for an unknown id.
        if (resourceType.equals("drawable")) {
            Drawable drawable = ResourcesCompat.getDrawable(resources, resourceId, null);
            return drawable instanceof VectorDrawable;
        }
        return false;
    }

    private void updateDirection(MotionEvent event) {
        // This is half the width times 8/17. In a 720-pixel view that is 360 * 8/17 ≈ 169.4, the
        // inner edge of the arrow ring, and touches inside it count as the centre.
        float centerRadius = getWidth() / 2f - getWidth() / 2f * 0.5294118f;
        float eventX = event.getX();
        float eventY = event.getY();
        double distance = Math.sqrt(Math.pow(eventX - (getWidth() / 2f), 2) + Math.pow(eventY - (getHeight() / 2f), 2));
        // atan2 of dy and dx, in degrees from -180 to 180. Because y grows downward, up is near
        // -90. A touch at (360, 50) in a 720 view gives dx 0, dy -310, a distance of 310 > 169.4
        // and an angle of -90, so direction 3.
        double angle = Math.atan2(event.getY() - (getHeight() / 2f), event.getX() - (getWidth() / 2f)) * 180 / Math.PI;

        if (distance > centerRadius) {// 箭头
            if (angle < -45 && angle > -135) {
                direction = 3;
                if (directionListener != null) {
                    directionListener.onProgress(3);
                }
            } else if (angle > -45 && angle < 45) {
                direction = 2;
                if (directionListener != null) {
                    directionListener.onProgress(2);
                }
            } else if (angle > 45 && angle < 135) {
                direction = 4;
                if (directionListener != null) {
                    directionListener.onProgress(4);
                }
            } else {
                // Everything else counts as left, including |angle| >= 135 and the exact
                // boundaries ±45 and ±135, so a touch on a perfect diagonal reports 1.
                direction = 1;
                if (directionListener != null) {
                    directionListener.onProgress(1);
                }
            }
        } else {//中间点
            // A centre press updates the state and redraws, but sends no onProgress.
            direction = 0;
        }
        invalidate();
    }

    /**
     * AT_MOST returns 720 plus vertical padding whatever the given limit. UNSPECIFIED takes the
     * larger of 720 and the given size, plus padding. EXACTLY returns the given size.
     */
    private int measureHeight(int heightMeasureSpec) {
        int preferred;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                preferred = defaultSize * 2 + getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.UNSPECIFIED:
                preferred = Math.max(defaultSize * 2, heightSize) + getPaddingTop() + getPaddingBottom();
                break;
            default:
                preferred = heightSize;
                break;
        }
        return preferred;
    }

    /**
     * Works like measureHeight, except that UNSPECIFIED adds no padding.
     */
    private int measureWidth(int widthMeasureSpec) {
        int preferred;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                preferred = defaultSize * 2 + getPaddingStart() + getPaddingEnd();
                break;
            case MeasureSpec.UNSPECIFIED:
                preferred = Math.max(defaultSize * 2, widthSize);
                break;
            default:
                preferred = widthSize;
                break;
        }
        return preferred;
    }

    /**
     * Each key goes through its own edit and apply, so four separate asynchronous writes are
     * queued.
     */
    private void saveDraggedPoint(int left, int right, int top, int bottom) {
        SharedPreferences sharedPref = getContext().getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
        sharedPref
                .edit()
                .putInt("draggedLeft", left)
                .apply();
        sharedPref
                .edit()
                .putInt("draggedRight", right)
                .apply();
        sharedPref
                .edit()
                .putInt("draggedTop", top)
                .apply();
        sharedPref
                .edit()
                .putInt("draggedBottom", bottom)
                .apply();
    }

    /**
     * After five minutes the callback runs on the main thread. With no background paint it drops
     * the view alpha to ratio. The Disposable is kept so the next ACTION_DOWN can cancel the fade.
     */
    private void scheduleFade() {
        if (autoFade) {
            fadeTimer = Observable.timer(5, TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (backgroundPaint != null) {
                                backgroundAlpha = (int) (ratio * 256);
                            } else {
                                setAlpha(ratio);
                            }
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * layout() moves the view at once, and the new layout params apply the margins on the next
     * layout pass. For a FrameLayout parent the gravity is cleared first, so gravity no longer
     * positions the view.
     */
    private void applyDraggedLayout(int left, int top, int right, int bottom) {
        if (sharedFileName.equals("PTZ_P")) {
            LogHelper.logInfo("itl-p", "竖屏PTZ不处理");
            return;
        } else {
            LogHelper.logInfo("itl-p", "全屏PTZ");
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {//具体实现跟外层包裹的控件有关
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            frameLayoutParams.gravity = Gravity.NO_GRAVITY;
            layout(left, top, right, bottom);
            frameLayoutParams.setMargins(left, top, right, bottom);
            setLayoutParams(frameLayoutParams);
        } else {
            // Any other parent must supply MarginLayoutParams, or this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            layout(left, top, right, bottom);
            marginLayoutParams.setMargins(left, top, right, bottom);
            setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Bitmap.createBitmap throws IllegalArgumentException if the drawable has no positive
     * intrinsic width or height.
     */
    private Bitmap vectorToBitmap(VectorDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 外环宽度
        float outerArcRingDiameter = getWidth() / 2f * 0.47058824f;
        // The middle of the ring band is the radius minus half the ring width minus a 1/17 margin.
        // At width 720 that is 360 - 84.7 - 21.2 ≈ 254.1, so the band spans 169.4 to 338.8. This
        // radius also sets the arrow offset and the highlight arc.
        float outerArrowRingRadius = getWidth() / 2f - outerArcRingDiameter / 2 - getWidth() / 2f / 17;
        if (backgroundPaint != null) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, backgroundPaint); // 绘制最外部背景
        } else {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - getPaddingStart() - 1, outerPaint); // 绘制最外部边框
            ringPaint.setStrokeWidth(outerArcRingDiameter);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, outerArrowRingRadius, ringPaint); // 绘制外环边框

            // Reset on every frame because drawHighlight recolours centerPaint for a centre press.
            centerPaint.setColor(mainColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f * 0.3529412f, centerPaint); // 绘制圆心

            if (centerIconId == -1) {//部分Ptz没有中心操作项
                // 内环
                float innerRingRadius = getWidth() / 2f - getWidth() / 2f * 0.5294118f - 3;
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, innerRingRadius, innerRingPaint);//绘制内环
            }
        }


        // 绘制按下方向的高亮
        drawHighlight(canvas, outerArcRingDiameter, outerArrowRingRadius);

        // 绘制方向箭头
        drawArrows(canvas, outerArrowRingRadius);

        // 绘制按下状态
        drawPressedArrow(canvas, outerArrowRingRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured separately, while every radius comes from the width. The
        // drawing therefore lines up only when both specs resolve to the same size.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, so a saved drag position is reapplied after each relayout
        // that changes the size.
        DraggedBounds lastBounds = getDraggedPoint();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // The drag clamp thus uses the display width but the parent's height.
            screenHeight = parent.getMeasuredHeight();
        }
        // A saved right or bottom edge of 0 counts as unset. A saved position always has both above
        // 0, so a position flush with the top or left edge is still restored.
        if (lastBounds.bottom == 0 || lastBounds.right == 0) {
            return;
        }
        applyDraggedLayout(lastBounds.left, lastBounds.top, lastBounds.right, lastBounds.bottom);
    }

    /**
     * False by default, so dragging stays off until setCanTouchMove(true), even though draggable
     * starts true.
     */
    boolean canTouchMove = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-pointer actions match no case. They and every
        // other action are still consumed by the true return, which keeps the rest of the gesture
        // coming here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogHelper.logInfo("itl-ptz", "ACTION_DOWN");
                // Touching cancels a pending fade and restores full opacity.
                if (autoFade && fadeTimer != null) {
                    fadeTimer.dispose();
                    if (backgroundPaint != null) {
                        backgroundAlpha = 256;
                    } else {
                        setAlpha(1);
                    }
                }

                // The direction is decided only here. ACTION_MOVE never calls updateDirection, so
                // sliding onto another arrow keeps the first direction.
                updateDirection(event);
                // Only a press that starts in the centre can begin a drag.
                if (direction == 0) {
                    if (draggable && canTouchMove) {
                        saveTouchOffset(event);
                        left = getLeft();
                        top = getTop();
                        right = getRight();
                        bottom = getBottom();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogHelper.logInfo("itl-ptz", "ACTION_MOVE");
                if (direction == 0) {
                    if (draggable && canTouchMove) {
                        // Keeps the grab offset and the size, then clamps into 0..screenWidth and
                        // 0..screenHeight. Take width 720, screen 1080, raw x 1000 and offset 360:
                        // left is 640, right 1360 is cut to 1080, and left becomes 360.
                        left = (int) (event.getRawX() - touchOffsetX);
                        top = (int) (event.getRawY() - touchOffsetY);
                        right = left + getWidth();
                        bottom = top + getHeight();
                        if (left < 0) {
                            left = 0;
                            right = getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = getHeight();
                        }
                        // Right and bottom are checked after left and top, so a view larger than
                        // the bounds ends with a negative left or top.
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - getWidth();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - getHeight();
                        }
                        // Moves the view at once; the position is applied through layout params
                        // and saved only on ACTION_UP.
                        layout(left, top, right, bottom);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (directionListener != null) {
                    LogHelper.logInfo("itl-ptz", "ACTION_CANCEL");
                    directionListener.onComplete();
                }
                // Cancel both ends the press for the listener and clears the highlight.
                resetDirection();
                break;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                if (directionListener != null) {
                    LogHelper.logInfo("itl-ptz", "ACTION_BUTTON_RELEASE");
                    directionListener.onComplete();
                }
                // A button release only reports completion; the direction and highlight stay until
                // UP or CANCEL.
                break;
            case MotionEvent.ACTION_UP:
                // The idle fade restarts when the finger lifts.
                scheduleFade();
                LogHelper.logInfo("itl-ptz", "ACTION_UP");
                if (direction == 0) {
                    if (draggable && canTouchMove) {
                        // The position from the last MOVE is applied and then saved. A tap on the
                        // centre with no MOVE reuses the bounds taken at ACTION_DOWN.
                        applyDraggedLayout(left, top, right, bottom);
                        // Saved even for a PTZ_P instance, where applyDraggedLayout has just
                        // returned without changes.
                        saveDraggedPoint(left, right, top, bottom);
                    }
                }
                resetDirection();
                // onComplete is sent on every UP, including one that ends a centre press or a
                // drag.
                if (directionListener != null) {
                    directionListener.onComplete();
                }
                break;
        }
        return true; // 表示事件已被处理
    }

    public void setCanTouchMove(boolean flag) {
        // Dragging needs this and draggable both true, with the press starting in the centre.
        canTouchMove = flag;
    }

    public void setDraggable(boolean isDraggable) {
        draggable = isDraggable;
    }

    public void setOnDirectionChangeListener(StatusListener listener) {
        this.directionListener = listener;
    }

    public void setSharedFileName(String fileName) {
        // Takes effect for the next save and for the next onSizeChanged restore; the name PTZ_P
        // stops saved bounds from being applied.
        sharedFileName = fileName;
    }

    /**
     * Holds the four saved edges. The constructor takes left, right, top, bottom in that order,
     * the same order as saveDraggedPoint.
     */
    static class DraggedBounds {
        int left;
        int right;
        int top;
        int bottom;

        DraggedBounds(int left, int right, int top, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }
}
