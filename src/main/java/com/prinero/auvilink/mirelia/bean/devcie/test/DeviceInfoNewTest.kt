/*
 * Simulated DeviceInfoNewJ function that reports fixed device details until a set replaces them;
 * every set is accepted and answers follow the base 1000 ms delay.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ

class DeviceInfoNewTest(deviceFunBean: BaseDeviceFun<DeviceInfoNewJ.DeviceInfoNewData>) :
    TestDeviceFun<DeviceInfoNewJ.DeviceInfoNewData>(deviceFunBean) {
    private val data = DeviceInfoNewJ.DeviceInfoNewData()

    init {
        data.deviceModel = "fs"
        data.firmVersion = "fsa"
        data.moduleVersion = "fs"
        data.manufacture = "fdaf"
        // totalSpace is 10 * 1024 = 10240 and freeSpace 1024, so the reported free space is one
        // tenth of the total.
        data.totalSpace = 10 * 1024
        data.freeSpace = 1024
        data.battery = 35

        // Flag fields batteryEnable and moduleVerEn are 1, chargeSate 0, and wifiSignal 55.
        data.batteryEnable = 1
        data.chargeSate = 0
        data.moduleVerEn = 1
        data.wifiSignal = 55
        data.reserved = "abcd"
    }

    override fun functionEnable(): Boolean {
        return true
    }

    /**
     * true lets each set overwrite the cached model and return status byte 0.
     */
    override fun setResult(): Boolean {
        return true
    }

    public override fun getDataModel(): DeviceInfoNewJ.DeviceInfoNewData {
        return data
    }

}
