/*
 * Fakes an intelligent-alarm sensitivity function with support value 0x03 and sensitivity 1; after
 * the base class's one-second delay, gets return this model and every set is accepted and stored.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmSensitivityJ;

public class IntelliAlarmSenTest extends TestDeviceBean<IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData> {
    private IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData data = new IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData();

    public IntelliAlarmSenTest(DeviceFunBean<IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData> deviceFunBean) {
        super(deviceFunBean);
        data.support = 0x03;
        data.sensitivity = 1;
    }

    @Override
    public boolean functionEnable() {
        return true;
    }

    /**
     * Always true, so set requests never get result code 1.
     */
    @Override
    protected boolean setResult() {
        return true;
    }

    @Override
    IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData getDataModel() {
        return data;
    }
}
