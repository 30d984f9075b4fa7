package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/** The app's pictures and the first frames of its videos, loaded into image views through Glide. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * A picture file decoded at the largest power-of-two reduction that still covers the requested
     * size; null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void loadPathImage(String path, ImageView view) {
        Glide.with(view).load(new File(path)).into(view);
    }

    public static void loadUriImage(Uri uri, ImageView view) {
        Glide.with(view).load(uri).into(view);
    }

    /** A video's first frame, cropped to fill the view. */
    public static void loadTransformedUri(Uri uri, ImageView view) {
        Glide.with(view).asBitmap().load(uri).apply(RequestOptions.frameOf(0)).centerCrop().into(view);
    }

    /** A picture by path or address. */
    public static void loadThumbnail(String path, ImageView view) {
        Glide.with(view).load(path).into(view);
    }

    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadBitmapTarget(String url, ImageView view) {
        Glide.with(view).asBitmap().load(url).into(view);
    }

    public static void loadVideoFrame(String path, ImageView view) {
        Glide.with(view).asBitmap().load(new File(path)).apply(RequestOptions.frameOf(0)).into(view);
    }

    public static void loadVideoFrameUri(Uri uri, ImageView view) {
        Glide.with(view).asBitmap().load(uri).apply(RequestOptions.frameOf(0)).into(view);
    }

    /** A picture or a video's first frame, cropped to a circle. */
    public static void loadCircleBitmap(String path, ImageView view) {
        Glide.with(view).asBitmap().load(new File(path)).apply(RequestOptions.frameOf(0)).circleCrop().into(view);
    }
}
