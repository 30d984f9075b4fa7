/*
 * Fakes a light-alarm function that starts disabled; get commands return this model, and every set
 * command is accepted, so a later get reflects whatever the last set sent.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;
import com.prinero.auvilink.mirelia.bean.devcie.LightAlarmJ;

public class LightAlarmTest extends TestDeviceBean<LightAlarmJ.LightAlarmData>{
    private LightAlarmJ.LightAlarmData data = new LightAlarmJ.LightAlarmData();

    public LightAlarmTest(DeviceFunBean<LightAlarmJ.LightAlarmData> deviceFunBean) {
        super(deviceFunBean);
        data.enable = 0x00;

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
    LightAlarmJ.LightAlarmData getDataModel() {
        return data;
    }
}
