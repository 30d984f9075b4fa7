/*
 * Fakes a gun-ball link function on channel 0 with fixed size and position values; get commands
 * return these values until an always-accepted set command replaces them with the parsed request.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ;

public class GunBallTest extends TestDeviceBean<GunBallLinkJ.GunBallLinkData> {
    private GunBallLinkJ.GunBallLinkData data = new GunBallLinkJ.GunBallLinkData();

    public GunBallTest(DeviceFunBean<GunBallLinkJ.GunBallLinkData> deviceFunBean) {
        super(deviceFunBean);
        data.channel = 0;
        data.enable = 1;
        data.widthNum = 16;
        data.heightNum = 9;
        data.widthPos = 8;
        data.heightPos = 5;
        // Starts empty rather than null when the model is serialised for a get command.
        data.reserve = "";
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
    GunBallLinkJ.GunBallLinkData getDataModel() {
        return data;
    }
}
