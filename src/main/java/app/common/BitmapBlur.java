package app.common;

import android.graphics.Bitmap;

/** Box blur of a bitmap, a horizontal pass then a vertical one, each averaging 2 * radius + 1 pixels. */
public abstract class BitmapBlur {
    /** Blurs in place when the bitmap may be reused and is mutable, else blurs a copy. */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(source.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (radius < 1 || w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pixels, w, h, radius, 1, w);
        pixels = pass(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages along lines of the given length; step moves along a line, lineStep to the next line. */
    private static int[] pass(int[] in, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
