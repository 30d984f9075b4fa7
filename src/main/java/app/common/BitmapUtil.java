/*
 * Bitmap helpers for camera frames and views. Frame methods hand YUV bytes to the native SDK,
 * which fills an int pixel array that becomes an RGB_565 bitmap, and then scale, crop or split it;
 * methods taking a ByteSlice read its offset and length as frame width and height.
 * applyBlurBackground shares one static buffer, blurBuffer, across calls.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.bytes.ByteSlice;

import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;

import java.lang.ref.WeakReference;

import p2ptran.sdk.p2ptransdk;

/**
 * Bitmap 辅助类
 */
public abstract class BitmapUtil {
    private static final int DEFAULT_BLUR_RADIUS = 8;//模糊度
    private static final int RATIO_BLUR = 24;//在模糊之前对 Bitmap 缩放的倍数
    private static final float RATIO_BLUR_FLOAT = (float) RATIO_BLUR;
    /**
     * Created once from the first target's measured size and afterwards replaced by each blur
     * result; it is not re-created when a later target has another size.
     */
    private static Bitmap blurBuffer;

    public static void applyBlurBackground(Context context, Bitmap bitmap, View target) {
        if (bitmap == null) {
            return;
        }

        // A 1080 by 720 view gives a 45 by 30 buffer; an unmeasured view has size 0, which
        // createBitmap rejects.
        if (blurBuffer == null) {
            blurBuffer = Bitmap.createBitmap(
                    (int) ((float) (target.getMeasuredWidth()) / RATIO_BLUR_FLOAT),
                    (int) ((float) (target.getMeasuredHeight()) / RATIO_BLUR_FLOAT),
                    Bitmap.Config.RGB_565);
        }
        // Drawing through a canvas scaled by 1/24 shrinks the source into the small buffer, and
        // the filter flag smooths that shrink before the blur.
        float scaleFactor = 1.0f / RATIO_BLUR_FLOAT;
        Canvas canvas = new Canvas(blurBuffer);
        canvas.scale(scaleFactor, scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        blurBuffer = BitmapBlur.blur(blurBuffer, DEFAULT_BLUR_RADIUS, true);
        // The background gets its own copy, so a later call drawing into the shared buffer leaves
        // an already set background unchanged.
        Drawable bkg = new BitmapDrawable(blurBuffer.copy(Bitmap.Config.RGB_565, false));
        target.setBackground(bkg);
    }

    /**
     * The first decode reads only the bounds; the sample size is the larger size ratio cut to an
     * int, and the result is stretched to exactly viewWidth by viewHeight. A 4000 by 3000 file for
     * a 1000 by 1000 view decodes at sample 4, 1000 by 750, then returns 1000 by 1000.
     */
    public static Bitmap decodeScaledFile(String imagePath, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imagePath, options);
        float scale = 0f;
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        if (srcWidth > viewWidth || srcHeight > viewHeight) {
            float widthScale = (float) srcWidth / (float) viewWidth;
            float heightScale = (float) srcHeight / (float) viewHeight;
            scale = Math.max(widthScale, heightScale);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) scale;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        WeakReference<Bitmap> ref = new WeakReference<>(bitmap);
        bitmap = Bitmap.createScaledBitmap(ref.get(), viewWidth, viewHeight, true);
        return bitmap;
    }

    /**
     * The slice's offset and length are passed as width and height, not as a range within the
     * data.
     */
    public static Bitmap frameToBitmap(ByteSlice bs) {
        return yuvToBitmap(bs.getData(), bs.getOffset(), bs.getLength());
    }

    /**
     * The rgba array holds one int per pixel and is used with a row stride equal to width; any
     * exception from the conversion returns null.
     */
    public static Bitmap yuvToBitmap(byte[] yuv, int width, int height) {
        try {
            int frameSizeInBytes = width * height;
            int[] rgba = new int[frameSizeInBytes];
            p2ptransdk.P2PYUV2RGB(yuv, rgba, width, height);
            return Bitmap.createBitmap(rgba, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap yuvToBitmapInto(int[] rgba, byte[] yuv, int width, int height) {
        try {
            p2ptransdk.P2PYUV2RGB(yuv, rgba, width, height);
            return Bitmap.createBitmap(rgba, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap frameToRotatedBitmap(ByteSlice bs) {
        int width = bs.getOffset();
        int height = bs.getLength();
        int frameSizeInBytes = width * height;
        int[] rgba = new int[frameSizeInBytes];
        return yuvToScaledBitmap(rgba, bs.getData(), width, height);
    }

    public static Bitmap yuvToScaledBitmap(int[] rgba, byte[] yuv, int width, int height) {
        try {
            p2ptransdk.P2PYUV2RGB(yuv, rgba, width, height);
            Bitmap newBitmap = Bitmap.createBitmap(rgba, 0, width, width, height, Bitmap.Config.RGB_565);
            Matrix matrix = new Matrix();
            // Each branch lands near 192 pixels wide: 1920 times 0.1, 1280 times 0.15 and 640
            // times 0.3 all give 192, and equal x and y factors keep the aspect ratio.
            if (width >= 1920) {//1080P
                matrix.setScale(0.1f, 0.1f);
            } else if (width >= 1280) {//720P
                matrix.setScale(0.15f, 0.15f);
            } else {
                matrix.setScale(0.3f, 0.3f);
            }
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, width, height, matrix, true);
            return newBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap frameToScaledBitmap(ByteSlice bs, int width, int height) {
        Bitmap bitmap = frameToBitmap(bs);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap yuvToSizedBitmap(byte[] yuv, int width, int height, int dstWidth, int dstHeight) {
        Bitmap bitmap = yuvToBitmap(yuv, width, height);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    /**
     * The view must be laid out; the copy is cropped to its measured size, then the cache is
     * destroyed and its bitmap recycled. Any exception, including a null cache, returns null.
     */
    public static Bitmap captureView(View v) {
        Bitmap ret = null;
        try {
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            Bitmap bitmap = v.getDrawingCache();
            ret = Bitmap.createBitmap(bitmap, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.destroyDrawingCache();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
        }

        return ret;
    }

    public static Bitmap toCircleBitmap(String did, Bitmap curBitmap) {
        CameraDevice cameraDevice = CameraManager.getInstance().getCamera(did);
        short fishEyeRadius = cameraDevice.fishEyeConfig.getRadius();
        short x = cameraDevice.fishEyeConfig.getX();
        short y = cameraDevice.fishEyeConfig.getY();

        Bitmap output = Bitmap.createBitmap(curBitmap.getWidth(), curBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        Point pointLeftTop = new Point();
        // Example: centre (640, 360) and radius 300 give a source square from (340, 60) to (940,
        // 660), drawn into a 600 by 600 square centred in the output.
        pointLeftTop.x = x - fishEyeRadius;
        pointLeftTop.y = y - fishEyeRadius;

        Point pointRightBottom = new Point();
        pointRightBottom.x = pointLeftTop.x + fishEyeRadius * 2;
        pointRightBottom.y = pointLeftTop.y + fishEyeRadius * 2;

        Rect rectSrc = new Rect(pointLeftTop.x, pointLeftTop.y, pointRightBottom.x, pointRightBottom.y);
        Rect rectDst = new Rect(curBitmap.getWidth() / 2 - fishEyeRadius,
                curBitmap.getHeight() / 2 - fishEyeRadius, curBitmap.getWidth() / 2 + fishEyeRadius,
                curBitmap.getHeight() / 2 + fishEyeRadius);
        RectF rectFDest = new RectF(rectDst);
        paint.setAntiAlias(true);
        // A transparent output plus the SRC_IN mode below keeps only source pixels that fall
        // inside the oval; the oval's grey is replaced by the image.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawOval(rectFDest, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(curBitmap, rectSrc, rectDst, paint);
        return output;

    }

    /**
     * Index 0 is the whole bottom half; 1 and 2 are ratio-sized windows at the left and right
     * edges, with y offsets counted from the frame's top. For 1280 by 720 at ratio 0.5, the
     * windows are 640 by 180 at y 90, x 0 and x 640.
     */
    public static Bitmap[] splitFrameBottom(ByteSlice bs, float ratio) {
        Bitmap[] zoomBitmaps = new Bitmap[3];
        int width = bs.getOffset();
        int height = bs.getLength();
        int frameSizeInBytes = width * height;
        int[] rgba = new int[frameSizeInBytes];
        p2ptransdk.P2PYUV2RGB(bs.getData(), rgba, width, height);
        Bitmap originBitmap = Bitmap.createBitmap(rgba, 0, width, width, height, Bitmap.Config.RGB_565);
        Bitmap bottomHalf = Bitmap.createBitmap(originBitmap, 0, height / 2, width, height / 2);
        zoomBitmaps[0] = bottomHalf;
        zoomBitmaps[1] = Bitmap.createBitmap(originBitmap, 0,
                (int) (height / 2 * (1f - ratio) / 2), (int) (width * ratio),
                (int) (height / 2 * ratio));
        zoomBitmaps[2] = Bitmap.createBitmap(originBitmap, (int) (width * (1f - ratio)),
                (int) (height / 2 * (1f - ratio) / 2), (int) (width * ratio),
                (int) (height / 2 * ratio));

        return zoomBitmaps;
    }

    /**
     * Three bands of height/3 rows are cut top to bottom and returned as middle, top, bottom; with
     * 721 rows, row 720 falls outside every band.
     */
    public static Bitmap[] splitFrameThirds(ByteSlice bs, float ratio) {
        Bitmap[] zoomBitmaps = new Bitmap[3];
        int width = bs.getOffset();
        int height = bs.getLength();
        int frameSizeInBytes = width * height;
        int[] rgba = new int[frameSizeInBytes];
        p2ptransdk.P2PYUV2RGB(bs.getData(), rgba, width, height);
        Bitmap originBitmap = Bitmap.createBitmap(rgba, 0, width, width, height, Bitmap.Config.RGB_565);

        Bitmap topHalf = Bitmap.createBitmap(originBitmap, 0, 0, width, height / 3);//上半部分
        Bitmap middleHalf = Bitmap.createBitmap(originBitmap, 0, height / 3, width, height / 3);//中间部分
        Bitmap bottomHalf = Bitmap.createBitmap(originBitmap, 0, height * 2 / 3, width, height / 3);//下半部分

        zoomBitmaps[0] = middleHalf;
        zoomBitmaps[1] = topHalf;
        zoomBitmaps[2] = bottomHalf;

        return zoomBitmaps;
    }
}
