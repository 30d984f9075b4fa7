/* Replacement for Huawei HMS ScanKit, which no registry serves: decodes QR and Data Matrix codes with zxing. */
package com.huawei.hms.ml.scan;

/** The code types that a scan can look for, as bit flags. */
public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 1;
}
