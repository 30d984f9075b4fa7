/*
 * Holds one shared status integer, -1 until setResult is called, and getResult returns a new copy
 * each time. Neither method takes a lock; the state is a single int field.
 */
package com.prinero.auvilink.bean;

/**
 * 缓存
 */
public class MyStatusIndicatorInfo {

    public class IndicatorResult {
        public int status = -1;
    }

    private static MyStatusIndicatorInfo mIndicatorInfo = new MyStatusIndicatorInfo();

    public static MyStatusIndicatorInfo Instance() {
        return mIndicatorInfo;
    }

    private IndicatorResult mIndicatorResult = new IndicatorResult();

    public IndicatorResult getResult() {
        IndicatorResult strResult = new IndicatorResult();
        strResult.status = mIndicatorResult.status;
        return strResult;
    }

    public void setResult(int status) {
        mIndicatorResult.status = status;
    }

}
