/*
 * Simulated DebugNetInfoJ function whose field only seeds the cached model in TestDeviceFun; after
 * an accepted set, gets return the parsed data instead.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.DebugNetInfoJ

class DebugNetInfoTest(deviceFunBean: BaseDeviceFun<DebugNetInfoJ.DebugNetInfoJData>) :
    TestDeviceFun<DebugNetInfoJ.DebugNetInfoJData>(deviceFunBean) {
    private val data = DebugNetInfoJ.DebugNetInfoJData()

    init {
        data.info = "debug net info: end"
    }

    /**
     * Always reports the function as available.
     */
    override fun functionEnable(): Boolean {
        return true
    }

    /**
     * Returning true makes every set get parsed into the cached model and answered with status
     * byte 0.
     */
    override fun setResult(): Boolean {
        return true
    }

    public override fun getDataModel(): DebugNetInfoJ.DebugNetInfoJData {
        return data
    }
}
