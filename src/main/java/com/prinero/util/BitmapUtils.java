/*
 * Turns a Base64 string into a Bitmap.
 */
package com.prinero.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public abstract class BitmapUtils {

    /**
     * 将 Base64 字节流解码为位图
     * @param base64String Base64字节流
     * @return  Bitmap | null
     */
    public static Bitmap decodeBase64(String base64String) {
        // Any exception, including malformed Base64, becomes null; BitmapFactory also returns null
        // for bytes it cannot decode as an image.
        try {
            byte[] byteArray = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            return null;
        }
    }

}
