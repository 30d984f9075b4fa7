/*
 * Fakes a new-style alarm-schedule function with state 0 and three fixed six-byte schedules; every
 * set command is accepted and replaces the model served to later get commands.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.AlarmScheduleNewJ;
import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;

public class AlarmScheduleNewTest extends TestDeviceBean<AlarmScheduleNewJ.AlarmScheduleNewJData> {
    private AlarmScheduleNewJ.AlarmScheduleNewJData data = new AlarmScheduleNewJ.AlarmScheduleNewJData();

    public AlarmScheduleNewTest(DeviceFunBean<AlarmScheduleNewJ.AlarmScheduleNewJData> deviceFunBean) {
        super(deviceFunBean);
        data.state = 0;
        data.schedule0 =new byte[]{1,0,10,23,14,25};
        // The literal 07 is octal in Java, which is still the value 7.
        data.schedule1 =new byte[]{1,0,18,23,07,10};
        // Differs from schedule0 only in its first byte.
        data.schedule2 =new byte[]{0,0,10,23,14,25};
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
    AlarmScheduleNewJ.AlarmScheduleNewJData getDataModel() {
        return data;
    }
}
