package app.common;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box of the given radius, run once across and once down. With
 * canReuseInBitmap the given (mutable) bitmap is blurred in place, otherwise a copy.
 */
public final class BitmapBlur {

    private BitmapBlur() {
    }

    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (radius < 1 || w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            pass(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            pass(pixels, x, w, h, radius, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Replaces count pixels from start, step apart, by the mean of those within radius. */
    private static void pass(int[] pixels, int start, int step, int count, int radius, int[] line) {
        for (int i = 0; i < count; i++) {
            line[i] = pixels[start + i * step];
        }
        for (int i = 0; i < count; i++) {
            int from = Math.max(0, i - radius);
            int to = Math.min(count - 1, i + radius);
            int a = 0, r = 0, g = 0, b = 0;
            for (int j = from; j <= to; j++) {
                int c = line[j];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            int n = to - from + 1;
            pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
        }
    }
}
