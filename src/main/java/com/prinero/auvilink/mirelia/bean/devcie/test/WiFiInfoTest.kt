package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.WiFiInfoJ

class WiFiInfoTest(deviceFunBean: BaseDeviceFun<WiFiInfoJ.WiFiInfoData>) :
    TestDeviceFun<WiFiInfoJ.WiFiInfoData>(deviceFunBean) {

    /**
     * Read only on the first command; a later set replaces name, signal and key in replies.
     */
    public override fun getDataModel(): WiFiInfoJ.WiFiInfoData {
        return WiFiInfoJ.WiFiInfoData().apply {
            name = "YXDQ"
            frequency = 0
            signal = 48
            key = 1
        }
    }
}
