/* Stand-in for the JSX libjpeg wrapper (a native library, not served): decodes through Android's Bitmap. */
package com.jsx.libjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a JPEG into a YUV 4:2:0 planar frame (Y, then U, then V) of the given size. */
public final class JpegUtil {
    private JpegUtil() {
    }

    /** Returns the frame, or an empty array when the data is no JPEG. */
    public static byte[] jpeg2yuv(byte[] jpeg, int length, int width, int height) {
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, length);
        if (decoded == null) {
            return new byte[0];
        }
        Bitmap bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        byte[] yuv = new byte[width * height + 2 * chromaSize];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                yuv[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int i = width * height + (y / 2) * chromaWidth + x / 2;
                    yuv[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[i + chromaSize] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
