/* Replacement for Huawei HMS ScanKit, which no registry serves: decodes QR and Data Matrix codes with zxing. */
package com.huawei.hms.ml.scan;

/** One decoded code. */
public class HmsScan extends HmsScanBase {
    /** The text that the code holds. */
    public String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }
}
