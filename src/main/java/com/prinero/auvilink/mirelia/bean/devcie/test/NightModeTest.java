/*
 * Fakes a night-mode function with support value 0x07 and mode 2; every set is accepted and its
 * parsed data replaces the model that later get commands serialise.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;
import com.prinero.auvilink.mirelia.bean.devcie.NightModeJ;

public class NightModeTest extends TestDeviceBean<NightModeJ.NightModeJData> {
    private NightModeJ.NightModeJData data = new NightModeJ.NightModeJData();

    public NightModeTest(DeviceFunBean<NightModeJ.NightModeJData> deviceFunBean) {
        super(deviceFunBean);
        data.support = 0x07;
        data.mode = 2;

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
    NightModeJ.NightModeJData getDataModel() {
        return data;
    }
}
