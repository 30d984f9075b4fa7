/*
 * Simulated RBLightJ function that accepts every set and starts disabled, seeding the base class's
 * cached model from one field.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.RBLightJ

class RBLightTest(deviceFunBean: BaseDeviceFun<RBLightJ.RBLightJData>) : TestDeviceFun<RBLightJ.RBLightJData>(deviceFunBean) {
    private val data: RBLightJ.RBLightJData = RBLightJ.RBLightJData()

    /**
     * enable starts at 0, unlike RBLightAlarmTest, which starts at 1; reserve is three zero bytes.
     */
    init {
        data.enable = 0
        data.reserve = byteArrayOf(0,0,0)
    }

    override fun functionEnable(): Boolean {
        return true
    }

    /**
     * Each set replaces the cached model and returns status 0.
     */
    override fun setResult(): Boolean {
        return true
    }

    public override fun getDataModel(): RBLightJ.RBLightJData {
        return data
    }
}
