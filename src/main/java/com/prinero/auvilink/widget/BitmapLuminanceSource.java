/*
 * Converts an Android Bitmap into the one-byte-per-pixel luminance array that ZXing decoders read.
 * The constructor computes every value once, row by row, and getMatrix and getRow then serve that
 * same array.
 */
package com.prinero.auvilink.widget;

import android.graphics.Bitmap;

public final class BitmapLuminanceSource extends com.google.zxing.LuminanceSource {

    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are stored row-major, so pixel (x, y) sits at y * width + x in both arrays.
        int size = width * height;
        int[] dataArray = new int[size];
        bitmap.getPixels(dataArray, 0, width, 0, 0, width, height);
        luminances = new byte[size];
        for (int row = 0; row < height; row++) {
            int offset = row * width;
            for (int col = 0; col < width; col++) {
                int argb = dataArray[offset + col];
                int r = (argb >> 16) & 0xff;  //bitwise shifting
                int g = (argb >> 8) & 0xff;
                int b = argb & 0xff;
                if (r == g && g == b) {
                    //Image has a greyscale palette
                    luminances[offset + col] = (byte) r;
                } else {
                    // Weights green twice, as (r + 2g + b) / 4; for r=200, g=100, b=0 this gives
                    // 400 >> 2 = 100.
                    luminances[offset + col] = (byte) ((r + g + g + b) >> 2); //Calculate gray scale efficiently
                }
            }
        }
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, so a caller that writes into it changes this source's
        // data.
        return luminances;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A buffer passed in is reused when it holds at least one row; otherwise a new one is
        // allocated and returned.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

}
