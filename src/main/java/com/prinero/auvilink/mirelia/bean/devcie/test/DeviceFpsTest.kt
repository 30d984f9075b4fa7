/*
 * Simulated DeviceFpsJ function that accepts all sets and answers each command after 1000 ms,
 * starting from a zeroed model.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.DeviceFpsJ

class DeviceFpsTest(deviceFunBean: BaseDeviceFun<DeviceFpsJ.DeviceFpsData>) : TestDeviceFun<DeviceFpsJ.DeviceFpsData>(deviceFunBean) {
    private val data: DeviceFpsJ.DeviceFpsData = DeviceFpsJ.DeviceFpsData()

    init {
        data.fps = 0
        // The reserve array holds three zero bytes, so the model starts fully zeroed.
        data.reserve = byteArrayOf(0,0,0)
    }

    /**
     * Replies are scheduled 1000 ms after each command.
     */
    override var responseDelay: Int = 1000

    override fun functionEnable(): Boolean {
        return true
    }

    /**
     * Every set is accepted: parsed into the cached model and acknowledged with status 0.
     */
    override fun setResult(): Boolean {
        return true
    }

    public override fun getDataModel(): DeviceFpsJ.DeviceFpsData {
        return data
    }


}
