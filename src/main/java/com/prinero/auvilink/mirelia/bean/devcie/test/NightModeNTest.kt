/*
 * Simulated NightModeNJ function that accepts all sets and seeds the cached model from a prepared
 * field.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.NightModeNJ

class NightModeNTest(deviceFunBean: BaseDeviceFun<NightModeNJ.NightModeNJData>) : TestDeviceFun<NightModeNJ.NightModeNJData>(deviceFunBean) {
    private val data = NightModeNJ.NightModeNJData()

    /**
     * Starting state for the first get: version 1, support 7, mode 1, closeHour 7 and closeMin 30.
     */
    init {
        data.version = 1
        data.support = 7
        data.mode = 1
        data.closeHour = 7
        data.closeMin = 30
    }

    override fun functionEnable(): Boolean {
        return true
    }

    /**
     * true makes each set replace the cached model and return status 0.
     */
    override fun setResult(): Boolean {
        return true
    }

    public override fun getDataModel(): NightModeNJ.NightModeNJData {
        return data
    }
}
