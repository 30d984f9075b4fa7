/*
 * Fakes an intelligent-alarm function that starts enabled, accepting set commands about two times
 * in three and serving the current model to get commands.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmJ;

import java.util.Random;

public class IntelliAlarmTest extends TestDeviceBean<IntelliAlarmJ.IntelliAlarmData> {
    private IntelliAlarmJ.IntelliAlarmData data = new IntelliAlarmJ.IntelliAlarmData();

    public IntelliAlarmTest(DeviceFunBean<IntelliAlarmJ.IntelliAlarmData> deviceFunBean) {
        super(deviceFunBean);
        data.enable = 0x01;

    }

    @Override
    public boolean functionEnable() {
        return true;
    }

    @Override
    protected boolean setResult() {
        // Values run 1 to 3; code 1, one case in three, makes the set fail with result 1 and keeps
        // the old model.
        int code = new Random().nextInt(3)+ 1;
        return code != 1 ;
    }

    @Override
    IntelliAlarmJ.IntelliAlarmData getDataModel() {
        return data;
    }
}
