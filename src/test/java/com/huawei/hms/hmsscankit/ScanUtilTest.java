/*
 * Checks the two decode paths used when adding a camera. ScanUtil.decodeWithBitmap reads a whole
 * picture. RemoteView.decodeFrame reads a raw camera frame limited to a bounding box given in
 * rotated view coordinates. Both build their input from a QR code of LABEL drawn by the ZXing
 * writer, so the expected result is the exact encoded text.
 */
package com.huawei.hms.hmsscankit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Adding a camera reads the QR code of its label, from a picked picture or the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanUtilTest {
    private static final String LABEL = "DEVICE:ABC123456;TYPE:1";

    private static BitMatrix qr(int size) throws WriterException {
        // Encodes the same text at the requested square size. A true cell is a dark module.
        return new QRCodeWriter().encode(LABEL, BarcodeFormat.QR_CODE, size, size);
    }

    @Test
    public void aPickedPictureGivesTheTextOfItsCode() throws WriterException {
        BitMatrix code = qr(200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Dark cells become opaque black and light ones opaque white, stored row by row as
                // y*200+x to match setPixels with stride 200.
                pixels[y * 200 + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        picture.setPixels(pixels, 0, 200, 0, 0, 200, 200);
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).setPhotoMode(true).create();

        HmsScan[] scans = ScanUtil.decodeWithBitmap(RuntimeEnvironment.getApplication(), picture, options);
        assertEquals(1, scans.length);
        assertEquals(LABEL, scans[0].originalValue);

        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A blank picture yields an empty array, not null, so length can be checked directly.
        assertEquals(0, ScanUtil.decodeWithBitmap(RuntimeEnvironment.getApplication(), blank, options).length);
    }

    /** A 400x300 sensor frame shown turned by 90 degrees in a 300x400 view. */
    private static byte[] frameWithCodeAt(int left, int top) throws WriterException {
        BitMatrix code = qr(150);
        // One byte per pixel, 400 wide by 300 high. It is filled white so that only the code's
        // cells are dark.
        byte[] luma = new byte[400 * 300];
        java.util.Arrays.fill(luma, (byte) 0xFF);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 150; x++) {
                if (code.get(x, y)) {
                    // Places the code's top-left cell at (left, top) with row stride 400. For
                    // (125, 75) the code covers x 125..274 and y 75..224.
                    luma[(top + y) * 400 + left + x] = 0;
                }
            }
        }
        return luma;
    }

    @Test
    public void aCameraFrameIsReadOnlyUnderTheBoundingBox() throws WriterException {
        Rect box = new Rect(50, 100, 250, 300);   // covers frame x 100..300, y 50..250

        // That placement lies wholly inside frame x 100..300, y 50..250, so the code is read.
        HmsScan[] inside = RemoteView.decodeFrame(frameWithCodeAt(125, 75), 400, 400, 300, 90, box, 300, 400,
                HmsScanBase.QRCODE_SCAN_TYPE);
        assertEquals(1, inside.length);
        assertEquals(LABEL, inside[0].originalValue);

        // At (0, 0) the code covers x 0..149 and y 0..149, only partly inside the box, so nothing
        // is decoded. This shows that pixels outside the box are left out.
        assertEquals(0, RemoteView.decodeFrame(frameWithCodeAt(0, 0), 400, 400, 300, 90, box, 300, 400,
                HmsScanBase.QRCODE_SCAN_TYPE).length);
    }
}
