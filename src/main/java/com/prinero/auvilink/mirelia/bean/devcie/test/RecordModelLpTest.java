/*
 * Fakes the RecordModeLPJ function with mode 4, duration 2 and version 8; sets always succeed and
 * overwrite the served model, and gets return it after the default one-second delay.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;
import com.prinero.auvilink.mirelia.bean.devcie.RecordModeLPJ;

public class RecordModelLpTest extends TestDeviceBean<RecordModeLPJ.RecordModeLPData> {
    private RecordModeLPJ.RecordModeLPData data = new RecordModeLPJ.RecordModeLPData();

    public RecordModelLpTest(DeviceFunBean<RecordModeLPJ.RecordModeLPData> deviceFunBean) {
        super(deviceFunBean);
        data.mode = 4;
        data.duration = 2;
        data.version = 8;
    }

    @Override
    public boolean functionEnable() {
        return true;
    }

    @Override
    protected boolean setResult() {
        return true;
    }

    @Override
    RecordModeLPJ.RecordModeLPData getDataModel() {
        return data;
    }
}
