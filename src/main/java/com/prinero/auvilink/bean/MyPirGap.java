/*
 * Keeps, as a single shared instance, the last status integer read from a device reply, which
 * defaults to -1. setResult(PacketReader) reads one int from the reply and stores it, and
 * getResult hands out a copy, so callers cannot change the stored value. Neither method locks.
 */
package com.prinero.auvilink.bean;

import com.prinero.auvilink.network.PacketReader;
import com.prinero.util.LogHelper;

public class MyPirGap {
    private static final String TAG = "MyPirGap";

    public class IndicatorResult {
        public int status = -1;
    }

    private static MyPirGap mIndicatorInfo = new MyPirGap();

    public static MyPirGap Instance() {
        return mIndicatorInfo;
    }

    private IndicatorResult mIndicatorResult = new IndicatorResult();

    public IndicatorResult getResult() {
        IndicatorResult strResult = new IndicatorResult();
        strResult.status = mIndicatorResult.status;
        return strResult;
    }

    public void setResult(PacketReader reader) {
        if (reader.data != null) {
            int presetId = reader.readInt();
            LogHelper.logInfo(TAG, "获取 PIR间隔 Response：" + presetId);

            setResult(presetId);


        } else {
            // With no reply data nothing is read, and the previous status stays.
            LogHelper.logInfo(TAG, "获取 PIR间隔 response： null");

        }

    }

    public void setResult(int status) {
        mIndicatorResult.status = status;
    }

}
