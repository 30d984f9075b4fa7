/*
 * Integer counterpart of MyRecodeMode: a shared mode and reserve pair, both -1 until setResult
 * runs. Both values are written and copied under the instance lock, so getResult returns a
 * matching pair in a new object that callers may change freely.
 */
package com.prinero.auvilink.bean;

public class MyRecodeMode2 {
    public static MyRecodeMode2 myRecodeMode = new MyRecodeMode2();

    public static MyRecodeMode2 Instant() {
        return myRecodeMode;
    }

    public class RecodeModeResult2 {
        public int mode = -1;

        // 保留参数
        public int reserve = -1;
    }

    RecodeModeResult2 mRecodeModeResult2 = new RecodeModeResult2();

    public RecodeModeResult2 getResult() {
        RecodeModeResult2 strResult = new RecodeModeResult2();
        synchronized (this) {
            strResult.mode = mRecodeModeResult2.mode;
            strResult.reserve = mRecodeModeResult2.reserve;
        }
        return strResult;
    }

    public void setResult(int mode, int reserve) {
        synchronized (this) {
            mRecodeModeResult2.mode = mode;
            mRecodeModeResult2.reserve = reserve;
        }
    }
}
