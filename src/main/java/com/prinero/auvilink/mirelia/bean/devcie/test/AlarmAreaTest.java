/*
 * Fakes a device's alarm-area function: get commands return a fixed 8-wide, 6-high byte grid, and
 * set commands succeed only about two times in three.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.AlarmAreaJ;
import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;

import java.util.Random;

public class AlarmAreaTest extends TestDeviceBean<AlarmAreaJ.AlarmAreaData> {
    private AlarmAreaJ.AlarmAreaData data = new AlarmAreaJ.AlarmAreaData();

    public AlarmAreaTest(DeviceFunBean<AlarmAreaJ.AlarmAreaData> deviceFunBean) {
        super(deviceFunBean);
        data.height = 6;
        data.width = 8;
        data.areas = new byte[data.height * data.width];
        data.areas[19] = 1;
        data.areas[20] = 1;
        data.areas[21] = 1;
        data.areas[35] = 1;
        data.areas[36] = 1;
        data.areas[37] = 1;
    }

    @Override
    public boolean functionEnable() {
        return true;
    }

    @Override
    protected boolean setResult() {
        // nextInt(3)+1 yields 1, 2 or 3; only 1 reports failure, which leaves the served grid
        // unchanged.
        int code = new Random().nextInt(3)+ 1;
        return code != 1 ;
    }

    @Override
    AlarmAreaJ.AlarmAreaData getDataModel() {
        return data;
    }
}
