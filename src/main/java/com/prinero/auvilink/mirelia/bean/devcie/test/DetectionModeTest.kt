/*
 * Simulated DetectionModeJ function that accepts every set and seeds TestDeviceFun's cached model
 * from one prepared field.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ

class DetectionModeTest(deviceFunBean: BaseDeviceFun<DetectionModeJ.DetectionModeJData>) : TestDeviceFun<DetectionModeJ.DetectionModeJData>(deviceFunBean) {
    private val data = DetectionModeJ.DetectionModeJData()

    /**
     * Starting state returned by the first get: version 1, support 0x0f and mode 0x0b.
     */
    init {
        data.version = 1
        data.support = 0x0f
        data.mode = 0x0b
    }

    override fun functionEnable(): Boolean {
        return true
    }

    /**
     * true means each set replaces the cached model and is acknowledged with status 0.
     */
    override fun setResult(): Boolean {
        return true
    }

    public override fun getDataModel(): DetectionModeJ.DetectionModeJData {
        return data
    }
}
