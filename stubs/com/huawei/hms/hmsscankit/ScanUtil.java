/* Replacement for Huawei HMS ScanKit, which no registry serves: decodes QR and Data Matrix codes with zxing. */
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Decodes a code from a picture. */
public final class ScanUtil {
    private ScanUtil() {
    }

    /** The codes found in the bitmap: one, or none when it holds no readable code. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels), options.scanTypes, options.photoMode);
    }

    static HmsScan[] decode(LuminanceSource source, int scanTypes, boolean tryHarder) {
        List<BarcodeFormat> formats = new ArrayList<>();
        // Only the QR and Data Matrix flags are read, so this stub never finds other code types,
        // unlike HMS ScanKit, which also decodes other formats such as EAN-13 barcodes.
        if ((scanTypes & HmsScanBase.QRCODE_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((scanTypes & HmsScanBase.DATAMATRIX_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
            return new HmsScan[]{new HmsScan(text)};
        } catch (ReaderException e) {
            return new HmsScan[0];
        }
    }
}
