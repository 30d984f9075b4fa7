/*
 * Encodes a string as a square QR code with ZXing, using a UTF-8 character set hint and the
 * caller's error correction level. It then copies the matrix into an ARGB_8888 bitmap, opaque
 * black for set cells and opaque white for the rest; an encoding failure is printed and yields
 * null.
 */
package app.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public abstract class QrCodeHelper {
    public static Bitmap createQrBitmap(String deviceSn, ErrorCorrectionLevel errorCorrect) {
        // The default side length is 1000 pixels.
        return createQrBitmap(deviceSn, 1000, errorCorrect);
    }

    public static Bitmap createQrBitmap(String deviceSn, int widthAndHeight, ErrorCorrectionLevel errorCorrect) {

        //根据字符串生成二维码图片。
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //设置字符编码，支持中文
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码容错率
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrect);

            BitMatrix QrCodeBitMatrix;

            //生成二维码矩阵，宽和高都是widthAndHeight。
            QrCodeBitMatrix = new QRCodeWriter().encode(deviceSn, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);

            // Row-major index: with a side of 1000, x 3 and y 2 land at 2003; a 1000-pixel side
            // needs 1,000,000 ints here plus a bitmap with the same pixel count.
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            //二维矩阵转为一维像素数组，（也就是一直横着排了）
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (QrCodeBitMatrix.get(x, y)) {
                        pixels[y * widthAndHeight + x] = 0xff000000;
                    } else {
                        pixels[y * widthAndHeight + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            //通过像素数组生成bitmap,具体参考api
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
