/*
 * Fakes a human-shape-box function that starts enabled; get commands serialise this model after
 * the base class's delay, and each set command is accepted and swaps in the parsed request data.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;
import com.prinero.auvilink.mirelia.bean.devcie.HumanShapeBoxJ;

public class HumanShapeBoxTest extends TestDeviceBean<HumanShapeBoxJ.HumanShapeBoxData> {
    private HumanShapeBoxJ.HumanShapeBoxData data = new HumanShapeBoxJ.HumanShapeBoxData();

    public HumanShapeBoxTest(DeviceFunBean<HumanShapeBoxJ.HumanShapeBoxData> deviceFunBean) {
        super(deviceFunBean);
        data.enable = 1;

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
    HumanShapeBoxJ.HumanShapeBoxData getDataModel() {
        return data;
    }
}
