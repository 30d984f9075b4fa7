/*
 * Fakes a voice-alarm function that starts enabled with no custom flag, a fixed path and empty
 * name fields, and replies after five seconds instead of the base class's one.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;
import com.prinero.auvilink.mirelia.bean.devcie.VoiceAlarmJ;

public class VoiceAlarmTest extends TestDeviceBean<VoiceAlarmJ.VoiceAlarmData> {
    private VoiceAlarmJ.VoiceAlarmData data = new VoiceAlarmJ.VoiceAlarmData();

    public VoiceAlarmTest(DeviceFunBean<VoiceAlarmJ.VoiceAlarmData> deviceFunBean) {
        super(deviceFunBean);
        data.enable = 1;
        data.customFlag = 0;
        data.path = "https://www.baidu.com/deviceid";
        data.nameUsed = "";
        data.nameCustom1 = "";
        data.nameCustom2 = "";
        data.nameCustom3 ="";
        // Takes effect because sendCmd reads responseDelay each time it starts its timer, after
        // construction has finished.
        responseDelay = 5000;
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
    VoiceAlarmJ.VoiceAlarmData getDataModel() {
        return data;
    }
}
