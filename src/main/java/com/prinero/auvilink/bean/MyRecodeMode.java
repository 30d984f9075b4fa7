/*
 * Stores one shared pair of string mode and reserve values behind a lock: setResult writes both
 * together and getResult copies both out, so a reader gets a matching pair and changes to the copy
 * stay local. Both are null until the first setResult.
 */
package com.prinero.auvilink.bean;

public class MyRecodeMode {
    public static MyRecodeMode myRecodeMode = new MyRecodeMode();

    public static MyRecodeMode Instant() {
        return myRecodeMode;
    }

    public class RecodeModeResult {
        public String mode;

        // 保留参数
        public String reserve;
    }

    RecodeModeResult mRecodeModeResult = new RecodeModeResult();

    public RecodeModeResult getResult() {
        RecodeModeResult strResult = new RecodeModeResult();
        synchronized (this) {
            strResult.mode = mRecodeModeResult.mode;
            strResult.reserve = mRecodeModeResult.reserve;
        }
        return strResult;
    }

    public void setResult(String mode, String reserve) {
        synchronized (this) {
            mRecodeModeResult.mode = mode;
            mRecodeModeResult.reserve = reserve;
        }
    }
}
