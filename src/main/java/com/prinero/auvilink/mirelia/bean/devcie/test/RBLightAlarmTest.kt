/*
 * Simulated RBLightAlarmJ function, enabled at the start, that accepts every set and seeds the
 * base class's cached model from one field.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.RBLightAlarmJ

class RBLightAlarmTest(deviceFunBean: BaseDeviceFun<RBLightAlarmJ.RBLightAlarmJData>) :
    TestDeviceFun<RBLightAlarmJ.RBLightAlarmJData>(deviceFunBean) {
    private val data = RBLightAlarmJ.RBLightAlarmJData()

    /**
     * Starts with enable 1 and a three-byte zero reserve.
     */
    init {
        data.enable = 1
        data.reserve = byteArrayOf(0,0,0)
    }

    override fun functionEnable(): Boolean {
        return true
    }

    /**
     * Each set is parsed into the cached model and acknowledged with status 0.
     */
    override fun setResult(): Boolean {
        return true
    }

    public override fun getDataModel(): RBLightAlarmJ.RBLightAlarmJData {
        return data
    }
}
